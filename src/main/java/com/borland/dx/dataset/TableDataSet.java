package com.borland.dx.dataset;

/**
 * A storage data set for rows that are entered or added directly, without a provider.
 */
public class TableDataSet extends StorageDataSet {
  public TableDataSet() {
  }
}
