package com.borland.dx.dataset;

/**
 * Where the rows of data sets are kept.
 */
public interface Store {
  StoreInternals getStoreInternals();
}
