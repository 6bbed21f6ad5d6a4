package com.borland.dx.dataset;

/**
 * Converts a column's value into the value sent to the server.
 */
public interface CoerceFromListener {
  void coerceFromColumn(DataSet dataSet, Column column, Variant from, Variant to);
}
