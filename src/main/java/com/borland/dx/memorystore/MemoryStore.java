package com.borland.dx.memorystore;

import java.util.ArrayList;

import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Store;
import com.borland.dx.dataset.StoreInternals;

/**
 * Keeps the rows of the data sets that use it in memory. A savepoint covers every data set of the
 * store, so data sets that change together, such as the two ends of a foreign key, should share
 * one.
 */
public class MemoryStore implements Store, StoreInternals {
  private final ArrayList<MemoryData> data = new ArrayList<MemoryData>();

  public MemoryData open(StorageDataSet dataSet) {
    MemoryData d = new MemoryData(dataSet, dataSet.getColumns());
    data.add(d);
    return d;
  }

  public void release(MemoryData d) {
    data.remove(d);
  }

  public StoreInternals getStoreInternals() {
    return this;
  }

  public Object setSavepoint(String name) {
    MemoryData[] saved = data.toArray(new MemoryData[data.size()]);
    Object[][] snapshots = new Object[saved.length][];
    for (int i = 0; i < saved.length; i++)
      snapshots[i] = saved[i].snapshot();
    return new Object[] {saved, snapshots};
  }

  public void rollback(Object savepoint) {
    MemoryData[] saved = (MemoryData[]) ((Object[]) savepoint)[0];
    Object[][] snapshots = (Object[][]) ((Object[]) savepoint)[1];
    for (int i = 0; i < saved.length; i++) {
      if (data.contains(saved[i]))
        saved[i].restore(snapshots[i]);
    }
  }
}
