package com.borland.dx.memorystore;

import com.borland.dx.dataset.Variant;

/**
 * A sort key whose slot 0 holds the value searched for; internal rows start at 1.
 */
abstract class ColumnKey extends ColumnCompare {
  abstract void setValue(int slot, Variant value);
}
