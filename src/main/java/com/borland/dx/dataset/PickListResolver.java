/*
 * Resolves pick-list lookups for a column by mapping between a data set's destination columns and
 * a display column in a pick-list data set described by a PickListDescriptor. Every lookup method
 * calls prepareLookup first. On its first call it reads the descriptor, opens the pick-list data
 * set and builds the reusable DataRows; on each call it rebuilds those rows if a column list
 * changed and calls closeProvider(true). lookupInto maps a display value to destination values,
 * while lookupFromRow and lookupAtRow map a row's destination values to the display value.
 */
package com.borland.dx.dataset;

class PickListResolver {
  private PickListDescriptor pickListDescriptor;
  private Column column;

  private String[] destinationColumns;
  private String[] pickListColumns;
  private DataSet dataSet;
  private DataSet pickListDataSet;
  /**
   * True when the column's calc type is 3, as set by the constructor.
   */
  boolean calcLookup;

  private DataRow sourceRow;
  private DataRow pickListRow;
  private DataRow keyRow;
  private DataRow resultRow;

  /**
   * Ordinal of the lookup display column within the pick-list data set, found by prepareLookup.
   */
  private int displayColumnOrdinal;

  /**
   * Looks up the given display value in the pick list data set and copies
   * the matching pick list columns into the destination columns of dataSet.
   *
   * @param dataSet DataSet
   * @param v Variant
   */
  final void lookupInto(DataSet dataSet, Variant v) {

    prepareLookup();

    // keyRow and resultRow are created on first use, and again whenever keyRow is not compatible
    // with the passed data set.
    if (keyRow == null || !keyRow.isCompatibleList(dataSet)) {
      String displayColumnName = pickListDataSet.getColumn(displayColumnOrdinal).getColumnName();
      keyRow = new DataRow(pickListDataSet, displayColumnName);
      resultRow = new DataRow(pickListDataSet, pickListColumns);
    }

    // The display value goes into the single key column at slot 0.
    keyRow.setVariant(0, v);

    // On a miss nothing is copied, so the destination columns keep their previous values.
    if (pickListDataSet.storageDataSet.lookup(keyRow, resultRow, 32)) {
      ReadRow.copyTo(pickListColumns, resultRow, destinationColumns, dataSet);
    }
  }

  /**
   * Looks up the display value for the destination columns of the given row.
   *
   * @param row ReadRow
   * @param v Variant
   */
  void lookupFromRow(ReadRow row, Variant v) {
    prepareLookup();
    ReadRow.copyTo(destinationColumns, row, pickListColumns, pickListRow);
    // v is cleared first, so if the call below sets nothing it stays an unassigned null.
    v.setUnassignedNull();
    pickListDataSet.storageDataSet.a(pickListDataSet, pickListRow.columnList.getViewOrAllColumns(),
                         pickListRow, displayColumnOrdinal, v, 32);
  }

  void lookupAtRow(DataSet dataSet, int row, Variant v) {
    prepareLookup();
    // Loads the destination columns of the given row into sourceRow, which is then copied into the
    // pick-list key row.
    dataSet.getDataRow(row, sourceRow);
    ReadRow.copyTo(destinationColumns, sourceRow, pickListColumns, pickListRow);
    v.setUnassignedNull();
    pickListDataSet.storageDataSet.a(pickListDataSet, pickListRow.columnList.getViewOrAllColumns(),
                         pickListRow, displayColumnOrdinal, v, 32);
  }

  private final void prepareLookup() {
    // A null destinationColumns marks the first call, so the descriptor is read and the rows are
    // built only then.
    if (destinationColumns == null) {
      destinationColumns = pickListDescriptor.getDestinationColumns();
      pickListColumns = pickListDescriptor.getPickListColumns();
      pickListDataSet = pickListDescriptor.getPickListDataSet();
      pickListDataSet.open();

      pickListRow = new DataRow(pickListDataSet, pickListColumns);
      sourceRow = new DataRow(dataSet, destinationColumns);
      String lookupDisplayColumn = pickListDescriptor.getLookupDisplayColumn();
      Column lookupColumn = pickListDataSet.getColumn(lookupDisplayColumn);
      displayColumnOrdinal = lookupColumn.getOrdinal();
    }

    // Rebuilds the cached rows when a data set's column list has changed since they were made.
    if (!pickListRow.isCompatibleList(pickListDataSet)) {
      pickListRow = new DataRow(pickListDataSet, pickListColumns);
    }

    if (!sourceRow.isCompatibleList(dataSet)) {
      sourceRow = new DataRow(dataSet, destinationColumns);
    }

    pickListDataSet.storageDataSet.closeProvider(true);
  }

  PickListResolver(StorageDataSet dataSet, Column paramColumn, PickListDescriptor descriptor) {
    pickListDescriptor = descriptor;
    column = paramColumn;
    this.dataSet = dataSet;
    calcLookup = (paramColumn.getCalcType() == 3);
  }
}
