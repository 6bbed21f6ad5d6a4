package com.borland.dx.dataset;

/**
 * The holder of one cell of a row buffer; changed tells that the cell was written since the row
 * was read. The value brings its own type.
 */
public class RowVariant extends Variant {
  public boolean changed;

  public RowVariant(int dataType) {
  }
}
