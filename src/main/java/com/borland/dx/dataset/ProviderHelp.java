package com.borland.dx.dataset;

/**
 * Lets providers and resolvers of other packages reach the state a storage data set keeps for
 * them.
 */
public class ProviderHelp {

  /**
   * A count that grows whenever the data set's columns change.
   */
  public static int getStructureAge(StorageDataSet dataSet) {
    return dataSet.structureAge;
  }

  public static void failIfOpen(StorageDataSet dataSet) {
    if (dataSet.isOpen())
      DataSetException.dataSetOpen();
  }

  /**
   * Marks that the provider must provide the rows again on the next open.
   */
  public static void setProviderPropertyChanged(StorageDataSet dataSet, boolean changed) {
    dataSet.providerPropertyChanged = changed;
  }

  /**
   * A coercer for the data set's columns that have coerce listeners; null if none has.
   */
  public static Coercer getCoercer(StorageDataSet dataSet) {
    Column[] columns = dataSet.getColumns();
    Variant[] cached = null;
    for (int i = 0; i < columns.length; i++) {
      if (columns[i].coerceFromListener != null || columns[i].coerceToListener != null) {
        if (cached == null)
          cached = new Variant[columns.length];
        cached[i] = new Variant();
      }
    }
    return cached == null ? null : new Coercer(dataSet, cached, 0, columns.length);
  }
}
