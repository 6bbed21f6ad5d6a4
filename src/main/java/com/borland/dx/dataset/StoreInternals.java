package com.borland.dx.dataset;

/**
 * Savepoints of a store: rollback puts every row of the store back as it was at the savepoint.
 */
public interface StoreInternals {
  Object setSavepoint(String name);

  void rollback(Object savepoint);
}
