package com.borland.dx.memorystore;

import com.borland.dx.dataset.Variant;

/**
 * The key of a sort as inserted: each row gets an order number that places it where it was
 * inserted. Numbers leave gaps, so a row inserted between two others takes a number between
 * theirs; when there is no gap left the rows are numbered anew.
 */
class IndexPage extends ColumnKey {
  private static final long GAP = 1 << 16;
  private long[] order = new long[16];
  private long last;

  int compare(int row1, int row2) {
    return Long.compare(order[row1], order[row2]);
  }

  void setValue(int slot, Variant value) {
    order[slot] = value.getLong();
  }

  void removeRow(int row) {
    order[row] = 0;
  }

  /**
   * Numbers row so that it sorts at insertPos among the count rows of rows, or after all of them
   * when insertPos is -1 or past the end.
   */
  void insertRow(int[] rows, int row, int insertPos, int count) {
    if (order.length <= row) {
      long[] grown = new long[Math.max(row + 1, order.length * 2)];
      System.arraycopy(order, 0, grown, 0, order.length);
      order = grown;
    }
    if (insertPos < 0 || insertPos >= count) {
      last += GAP;
      order[row] = last;
      return;
    }
    long low = insertPos == 0 ? 0 : order[rows[insertPos - 1]];
    long high = order[rows[insertPos]];
    if (high - low < 2) {
      renumber(rows, count);
      low = insertPos == 0 ? 0 : order[rows[insertPos - 1]];
      high = order[rows[insertPos]];
    }
    order[row] = (low + high) / 2;
  }

  /**
   * Numbers the rows anew in their present order, with full gaps.
   */
  void renumber(int[] rows, int count) {
    last = 0;
    for (int i = 0; i < count; i++) {
      last += GAP;
      order[rows[i]] = last;
    }
  }

  void clear() {
    last = 0;
  }
}
