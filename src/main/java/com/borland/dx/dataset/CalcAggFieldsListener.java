package com.borland.dx.dataset;

/**
 * Computes custom aggregates: writes into aggRow what a row adds to, or takes from, the
 * aggregate columns of its group.
 */
public interface CalcAggFieldsListener {
  void calcAggAdd(ReadRow row, ReadWriteRow aggRow);

  void calcAggDelete(ReadRow row, ReadWriteRow aggRow);
}
