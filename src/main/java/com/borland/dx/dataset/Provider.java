/*
 * Abstract base for objects that load rows into a StorageDataSet. Subclasses must implement
 * provideData. The close, fetch-more, master-link and busy hooks here do nothing, and hasMoreData
 * and isAccumulateResults return false until a subclass overrides them.
 */
package com.borland.dx.dataset;

import java.io.Serializable;

public abstract class Provider
  implements Designable, Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Stored by reference: setParameterRow keeps the caller's row object and does not copy it.
   */
  private ReadWriteRow parameterRow;

  public void setParameterRow(ReadWriteRow parameterRow) {
    this.parameterRow = parameterRow;
  }

  public ReadWriteRow getParameterRow() {
    return this.parameterRow;
  }

  public boolean isAccumulateResults() {
    return false;
  }

  public void close(StorageDataSet dataSet, boolean clearData) {}

  public void provideMoreData(StorageDataSet dataSet) {}

  public boolean hasMoreData(StorageDataSet dataSet) {return false;}

  public void checkMasterLink(StorageDataSet dataSet,
                              MasterLinkDescriptor link) {}

  public void checkIfBusy(StorageDataSet dataSet) {}

  abstract public void provideData(StorageDataSet dataSet, boolean append);
}
