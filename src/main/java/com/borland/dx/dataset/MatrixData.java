package com.borland.dx.dataset;

/**
 * The stored rows of a storage data set, read by internal row number and column ordinal.
 */
public abstract class MatrixData {
  private final StorageDataSet dataSet;

  protected MatrixData(StorageDataSet dataSet) {
    this.dataSet = dataSet;
  }

  public abstract void getVariant(long row, int column, Variant value);

  /**
   * Tells the data set that its rows were put back as they were at a savepoint.
   */
  protected final void rowsRestored() {
    dataSet.rowsRestored();
  }

  /**
   * Identifiers such as index names match ignoring case.
   */
  static boolean identifierEquals(String name1, String name2) {
    return name1.equalsIgnoreCase(name2);
  }
}
