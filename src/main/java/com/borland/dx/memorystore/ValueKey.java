/*
 * Holds each column value by slot in an Object array and its null state in two bits of a shared
 * NullBitmap, chosen by the shift given at construction. setValue and copyValue keep the value and
 * its bits in step. compare puts nulls first, orders strings by cached collation keys when a
 * collator is set, and compares mixed number types as BigDecimal. compareIgnoreCase uses a
 * secondary-strength copy of the collator.
 */
package com.borland.dx.memorystore;

import java.math.BigDecimal;
import java.text.CollationKey;
import java.text.Collator;

import com.borland.dx.dataset.Variant;

/**
 * The values of one column, by internal row, and their order. Null flags are kept in a NullBitmap
 * shared with three other columns. Nulls sort first.
 */
class ValueKey extends ColumnKey implements ResettableKey {
  Object[] values = new Object[16];
  private final int dataType;
  private final NullBitmap nulls;
  private final int mask;
  private final int assignedFlag;
  private final int unassignedFlag;
  private Collator collator;
  private Collator caselessCollator;
  private CollationKey[] collationKeys;

  ValueKey(int dataType, NullBitmap nulls, int shift) {
    this.dataType = dataType;
    this.nulls = nulls;
    // Two null bits per column at shift; for example, shift 2 gives mask 12, assigned flag 4 and
    // unassigned flag 8.
    mask = 3 << shift;
    assignedFlag = 1 << shift;
    unassignedFlag = 2 << shift;
  }

  void ensureCapacity(int size) {
    if (values.length < size) {
      Object[] grown = new Object[size];
      System.arraycopy(values, 0, grown, 0, values.length);
      values = grown;
    }
  }

  /**
   * Orders strings by the given locale's rules, or by their characters when null.
   */
  void setCollator(Collator collator) {
    this.collator = collator;
    collationKeys = null;
    caselessCollator = null;
    if (collator != null) {
      caselessCollator = (Collator) collator.clone();
      // Secondary strength ignores case (tertiary) differences, so this copy gives the
      // case-insensitive locate; a weaker strength set by the caller is kept.
      if (caselessCollator.getStrength() > Collator.SECONDARY)
        caselessCollator.setStrength(Collator.SECONDARY);
    }
  }

  void setValue(int slot, Variant value) {
    if (value.isNull()) {
      values[slot] = null;
      nulls.setBits(slot, 1, mask, value.isUnassignedNull() ? unassignedFlag : assignedFlag, 0);
    }
    else {
      values[slot] = value.getObject();
      nulls.setBits(slot, 0, mask, 0, 0);
    }
    // Drops the cached key for this slot so the next compare builds it from the new string.
    if (collationKeys != null && slot < collationKeys.length)
      collationKeys[slot] = null;
  }

  void getValue(int slot, Variant value) {
    if (!nulls.applyNullFlag(slot, value, mask, assignedFlag))
      value.setAsObject(values[slot], dataType);
  }

  void copyValue(int from, int to) {
    values[to] = values[from];
    nulls.copyBits(from, to, mask);
  }

  public void reset() {
    collationKeys = null;
  }

  int compare(int row1, int row2) {
    Object a = values[row1];
    Object b = values[row2];
    if (a == null || b == null)
      return a == null ? (b == null ? 0 : -1) : 1;
    if (collator != null && a instanceof String)
      return collationKey(row1).compareTo(collationKey(row2));
    // Different Number classes are compared by their decimal text; Integer 3 against Long 3 gives
    // 0.
    if (a instanceof Number && a.getClass() != b.getClass())
      return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
    return ((Comparable) a).compareTo(b);
  }

  int compareIgnoreCase(int row1, int row2) {
    Object a = values[row1];
    Object b = values[row2];
    if (a instanceof String && b instanceof String && collator == null)
      return ((String) a).compareToIgnoreCase((String) b);
    if (a instanceof String && b instanceof String)
      return caselessCollator.compare(a, b);
    return compare(row1, row2);
  }

  private CollationKey collationKey(int row) {
    // A cache shorter than values would index past its end after the values grew, so every cached
    // key is dropped.
    if (collationKeys == null || collationKeys.length < values.length)
      collationKeys = new CollationKey[values.length];
    // Slot 0 holds the changing locate value, so its key is rebuilt on every call.
    if (row == 0 || collationKeys[row] == null)
      collationKeys[row] = collator.getCollationKey((String) values[row]);
    return collationKeys[row];
  }
}
