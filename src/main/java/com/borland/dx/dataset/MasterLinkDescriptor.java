package com.borland.dx.dataset;

import java.io.Serializable;

/**
 * Link from a detail dataset to a master dataset. Serializing it also serializes masterDataSet,
 * which fails unless that object is serializable.
 */
public class MasterLinkDescriptor
  implements Serializable {

  /**
   * Keep this value unchanged so that previously serialized descriptors still deserialize.
   */
  private static final long serialVersionUID = 1L;

  private boolean cascadeDeletes;
  private boolean cascadeUpdates;

  private boolean fetchAsNeeded;
  private String[] detailLinkColumns;
  private String[] masterLinkColumns;
  private DataSet masterDataSet;

  public boolean isCascadeDeletes() {
    return cascadeDeletes;
  }

  public boolean isCascadeUpdates() {
    return cascadeUpdates;
  }

  public boolean isFetchAsNeeded() {
    return fetchAsNeeded;
  }

  public String[] getDetailLinkColumns() {
    return detailLinkColumns;
  }

  public String[] getMasterLinkColumns() {
    return masterLinkColumns;
  }

  public DataSet getMasterDataSet() {
    return masterDataSet;
  }

  /**
   * Links match on fetchAsNeeded and both column lists only; masterDataSet and the cascade flags
   * are ignored, so links to different masters can match.
   */
  final boolean matchesLink(MasterLinkDescriptor that) {
    // Identity shortcut; it also covers a descriptor compared with itself.
    if (that == this) {
      return true;
    }
    else if (this.fetchAsNeeded != that.fetchAsNeeded) {
      return false;
    }
    else if (! SortDescriptor.keysMatch(this.masterLinkColumns, that.masterLinkColumns)) {
      return false;
    }
    else if (! SortDescriptor.keysMatch(this.detailLinkColumns, that.detailLinkColumns)) {
      return false;
    }
    // else
    return true;
  }
    /**
     * Object to store link criteria for master link.
     *
     * @param masterDataSet com.borland.dx.dataset.DataSet Master dataset
     * @param masterLinkColumnNames String[] names of column in masterDataSet
     * @param detailLinkColumnNames String[] names of columns in detail dataset
     * @param fetchAsNeeded whether detail rows are fetched as needed
     * @param cascadeUpdates whether updates cascade to the detail dataset
     * @param cascadeDeletes whether deletes cascade to the detail dataset
     */
  public MasterLinkDescriptor(DataSet masterDataSet,
                              String[] masterLinkColumnNames,
                              String[] detailLinkColumnNames,
                              boolean fetchAsNeeded,
                              boolean cascadeUpdates,
                              boolean cascadeDeletes) {
    this.masterDataSet = masterDataSet;
    // The arrays are kept by reference, not copied, and the getters return them as is. A caller
    // changing them changes this link.
    this.masterLinkColumns = masterLinkColumnNames;
    this.detailLinkColumns = detailLinkColumnNames;
    this.fetchAsNeeded = fetchAsNeeded;
    this.cascadeUpdates = cascadeUpdates;
    this.cascadeDeletes = cascadeDeletes;
  }
    /**
     * Object to store link criteria for master link.
     *
     * @param masterDataSet com.borland.dx.dataset.DataSet Master dataset
     * @param masterLinkColumnNames String[] names of column in masterDataSet
     * @param detailLinkColumnNames String[] names of columns in detail dataset
     * @param fetchAsNeeded whether detail rows are fetched as needed
     */
  public MasterLinkDescriptor(DataSet masterDataSet,
                              String[] masterLinkColumnNames,
                              String[] detailLinkColumnNames,
                              boolean fetchAsNeeded) {
    // Both cascade flags keep Java's default of false.
    this.masterDataSet = masterDataSet;
    this.masterLinkColumns = masterLinkColumnNames;
    this.detailLinkColumns = detailLinkColumnNames;
    this.fetchAsNeeded = fetchAsNeeded;
  }

  /**
   * Object to store link criteria for master link, with fetchAsNeeded set.
   *
   * @param masterDataSet com.borland.dx.dataset.DataSet Master dataset
   * @param masterLinkColumnNames String[] names of column in masterDataSet
   * @param detailLinkColumnNames String[] names of columns in detail dataset
   */
  public MasterLinkDescriptor(DataSet masterDataSet,
                              String[] masterLinkColumnNames,
                              String[] detailLinkColumnNames) {
    this.masterDataSet = masterDataSet;
    this.masterLinkColumns = masterLinkColumnNames;
    this.detailLinkColumns = detailLinkColumnNames;
    // fetchAsNeeded defaults to true; both cascade flags stay false.
    this.fetchAsNeeded = true;
  }
}
