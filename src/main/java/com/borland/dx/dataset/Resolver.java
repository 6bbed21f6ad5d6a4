/*
 * Abstract base for resolvers: subclasses implement resolveData, while close and checkIfBusy do
 * nothing by default.
 */
package com.borland.dx.dataset;

import java.io.Serializable;

public abstract class Resolver implements Designable, Serializable {

  private static final long serialVersion = 1L;

  public Resolver() {
  }

  public void close(StorageDataSet ds) {}

  public void checkIfBusy(StorageDataSet ds) {}

  public abstract void resolveData(DataSet ds);

}
