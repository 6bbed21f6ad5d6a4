package com.borland.dx.dataset;

import java.io.Serializable;

/**
 * Settings for a picklist: the source dataset, the columns matched and shown, and the columns that
 * receive picked values. Fields are set only in the constructor, but the arrays are shared with
 * callers.
 */
public class PickListDescriptor
  implements Serializable {
  private static final long serialVersionUID = 1L;

  private boolean enforceIntegrity;

  private String lookupDisplayColumn;
  private String[] destinationColumns;
  private String[] pickListColumns;
  private String[] pickListDisplayColumns;
  private DataSet pickListDataSet;

  /**
   * Test if integrity is enforced for this PickListDescriptor.
   * @return true if integrity is enforced
   */
  public boolean isEnforceIntegrity() {
    return enforceIntegrity;
  }

  /**
   * Get the name of the lookup display column of this PickListDescriptor.
   * @return the name of the lookup display column
   */
  public final String getLookupDisplayColumn() {
    return lookupDisplayColumn;
  }

  /**
   * Get the name of the destination columns whose values are to be set when using this PickListDescriptor.
   * @return the names of the destination columns
   */
  public final String[] getDestinationColumns() {
    return destinationColumns;
  }

  /**
   * Get the name of the columns in the picklist dataset which are linked to the destination columns.
   * @return the names of the picklist columns
   */
  public final String[] getPickListColumns() {
    return pickListColumns;
  }

  /**
   * Get the name of the columns in the picklist dataset to show.
   * @return the names of the display columns
   */
  public final String[] getPickListDisplayColumns() {
    return pickListDisplayColumns;
  }

  /**
   * Get the picklist dataset.
   * @return the picklist dataset
   */
  public final DataSet getPickListDataSet() {
    return pickListDataSet;
  }
  /**
   * This constructor takes no lookupDisplayColumn.
   */
  public PickListDescriptor(DataSet name,
                            String[] pickListColumns,
                            String[] pickListDisplayColumns,
                            String[] destinationColumns,
                            boolean enforceIntegrity) {
    // Delegates with a null lookupDisplayColumn. The cast only makes the null's type explicit; no
    // other six-argument constructor exists.
    this(name,pickListColumns,
         pickListDisplayColumns,destinationColumns,
         (String)null, enforceIntegrity);
  }

  /**
   * @param pickListDataSet the DataSet to get the contents of the picklist from
   *
   * @param pickListColumns String[] the columns of this DataSet get matched against.
   * @param pickListDisplayColumns String[] The columns of this DataSet to show to the user.
   * @param lookupDisplayColumn String The column to show the displayed data in.
   * @param destinationColumns String[] the names of the columns to get the picked data.
   * @param enforceIntegrity boolean whether integrity is enforced
   *
   */
  public PickListDescriptor(DataSet pickListDataSet,
                            String[] pickListColumns,
                            String[] pickListDisplayColumns,
                            String[] destinationColumns,
                            String lookupDisplayColumn,
                            boolean enforceIntegrity) {
    // Positional order is destinationColumns before lookupDisplayColumn. Swapping two String[] or
    // two String arguments still compiles, so check call sites when reordering. Arrays are stored
    // and returned by reference, not copied.
    this.pickListDataSet = pickListDataSet;
    this.pickListColumns = pickListColumns;
    this.pickListDisplayColumns = pickListDisplayColumns;
    this.destinationColumns = destinationColumns;
    this.enforceIntegrity = enforceIntegrity;
    this.lookupDisplayColumn = lookupDisplayColumn;
  }
}
