package com.borland.dx.dataset;

/**
 * Row reader that fetches one row's column values from the dataset's matrix data into RowVariant
 * holders, one per column.
 */
public class InternalRow extends ReadRow {
   /**
    * Storage holder
    */
   private RowVariant[] variantStorage;
   /**
    * The current row.
    * No validation is performed on this value.
    */
  private long internalRow;
  private MatrixData matrixData;

  /**
   * Get access to the specified column's RowVariant holder.
   * @param columnName String Name of column
   * @return RowVariant holder of the current row's column value
   */
  public final RowVariant getVariantStorage(String columnName) {
    int column = columnList.getColumnIndex(columnName);
    // The holder is reused: each call overwrites the same RowVariant, so a holder returned earlier
    // for this column now holds this row's value.
    matrixData.getVariant(internalRow, column, variantStorage[column]);
    return variantStorage[column];
  }

  /**
   * Get access to the specified column's RowVariant holder.
   * @param columnIndex int Zero based index of column position
   * @return RowVariant holder of the current row's column value
   */
  public final RowVariant getVariantStorage(int columnIndex) {
    matrixData.getVariant(internalRow, columnIndex, variantStorage[columnIndex]);
    return this.variantStorage[columnIndex];
  }

  /**
   * Set the current row which gets column values from.
   * @param row long the row number
   */
  public void setInternalRow(long row) {
    // No range check here; later reads use whatever row is set.
    internalRow = row;
  }

  /**
   * Constructor needs a binding
   * @param dataSet StorageDataSet to bind to
   */
  public InternalRow(StorageDataSet dataSet) {
    matrixData = dataSet.getMatrixData();
    columnList = dataSet.getColumnList();

    int size = columnList.columnCount;
    // Sized to the column count at construction; an index at or beyond it throws
    // ArrayIndexOutOfBoundsException.
    variantStorage = new RowVariant[size];
    for (int i = 0; i < size; i++)
      variantStorage[i] = new RowVariant(columnList.columns[i].getDataType());
  }
}
