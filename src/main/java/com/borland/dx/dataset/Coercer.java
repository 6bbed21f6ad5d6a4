/*
 * Converts values between a dataset's columns and a set of cached variants indexed by column,
 * where a non-null entry marks a column to convert. coerceFromColumn turns an incoming value into
 * the cached variant, and init builds an array that substitutes the cached variants.
 * coerceToColumn writes the cached values back; each step uses the column's listener when present
 * and setAsVariant otherwise.
 */
package com.borland.dx.dataset;

public class Coercer {
  private transient StorageDataSet dataSet;
  private transient Variant[] cachedValues;
  private transient Variant[] resultValues;
  private transient int startIndex;
  private transient int endIndex;

  /**
   * Returns the shared cached variant, which the next call for this column overwrites; a column
   * without a cached entry gets to back unchanged.
   */
  public Variant coerceFromColumn(Column column, Variant to) {
    int index = column.listIndex;

    if (this.cachedValues[index] != null) {
      if (column.coerceFromListener != null) {
        column.coerceFromListener.coerceFromColumn(this.dataSet, column, to, this.cachedValues[index]);
      } else {
        this.cachedValues[index].setAsVariant(to);
      }
      return this.cachedValues[index];
    } else {
      return to;
    }
  }

  public void coerceToColumn(Column[] columns, Variant[] from) {
    // endIndex is exclusive; columns outside startIndex..endIndex-1 are skipped.
    for (int i = this.startIndex; i < this.endIndex; i++) {
      if (this.cachedValues[i] != null) {
        Column c = columns[i];
        if (c.coerceToListener != null) {
          c.coerceToListener.coerceToColumn(this.dataSet, c, this.cachedValues[i], from[i]);
        } else {
          from[i].setAsVariant(this.cachedValues[i]);
        }
      }
    }
  }

  public Variant[] init(Variant[] to) {
    // Works on a copy, so the caller's array stays unchanged and only the returned array holds the
    // substitutions.
    this.resultValues = new Variant[to.length];
    System.arraycopy(to, 0, this.resultValues, 0, this.resultValues.length);

    for (int i = this.startIndex; i < this.endIndex; i++) {
      if (this.cachedValues[i] != null) {
        this.resultValues[i] = this.cachedValues[i];
      }
    }

    return this.resultValues;
  }

  public Coercer(StorageDataSet ds, Variant[] cachedValues, int startIndex, int endIndex) {
    this.dataSet = ds;
    this.cachedValues = cachedValues;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }
}
