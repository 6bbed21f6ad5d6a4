package com.borland.dx.dataset;

/**
 * Converts a value read from the server into the column's value.
 */
public interface CoerceToListener {
  void coerceToColumn(DataSet dataSet, Column column, Variant from, Variant to);
}
