package com.borland.dx.memorystore;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.InternalRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.SortDescriptor;

/**
 * The rows of a store that a view shows, as internal row numbers in the view's order. A row is
 * shown when its status is one the index takes and the filter, if any, accepts it.
 */
abstract class MemoryIndex {
  int[] rows;
  int lastRow = -1;
  int compareResult;
  SortDescriptor descriptor;
  MemoryData store;
  /** the columns a locate matches, with their values in slot 0 of the store's keys */
  Column[] locateColumns;
  int locateColumnCount;
  int locatePartialIndex = -1;
  boolean locateCaseInsensitive;
  int pageSize;
  private final RowFilterListener filter;
  private final InternalRow filterRow;
  private final int statusMask;
  private final IndexPage page;

  /**
   * @param resolver the row statuses the index shows
   */
  MemoryIndex(SortDescriptor sort, RowFilterListener linker, InternalRow row, MemoryData store,
              int resolver, int pageSize, IndexPage pageIndex) {
    descriptor = sort;
    filter = linker;
    filterRow = row;
    this.store = store;
    statusMask = resolver;
    this.pageSize = pageSize;
    page = pageIndex;
    rows = new int[16];
  }

  /**
   * Finds the position of the first row matching the locate columns, scanning forward from row
   * (option 0x02), back from row (0x04), back from the last row (0x40 alone) or forward from the
   * first (otherwise); -1 if none matches.
   */
  public int locate(int row, int options) {
    int pos = 0;
    int step = 1;
    if ((options & 0x02) != 0)
      pos = row;
    else if ((options & 0x04) != 0) {
      pos = row;
      step = -1;
    }
    else if ((options & 0x40) != 0 && (options & 0x20) == 0) {
      pos = lastRow;
      step = -1;
    }
    for (; pos >= 0 && pos <= lastRow; pos += step) {
      if (matchesRow(pos))
        return pos;
    }
    return -1;
  }

  /**
   * Empties the index, with room for rowCount rows.
   */
  void clearIndex(int rowCount) {
    rows = new int[rowCount + 16];
    lastRow = -1;
  }

  void deleteStore(long row) {
    for (int pos = 0; pos <= lastRow; pos++) {
      if (rows[pos] == row) {
        removeAt(pos);
        return;
      }
    }
  }

  /**
   * The position of an internal row in the index, or where it would be inserted.
   */
  int findClosest(long row) {
    int low = 0;
    int high = lastRow;
    while (low <= high) {
      int mid = (low + high) >>> 1;
      compareValue((int) row, rows[mid]);
      if (compareResult == 0)
        return mid;
      if (compareResult < 0)
        high = mid - 1;
      else
        low = mid + 1;
    }
    return low;
  }

  /**
   * Orders two internal rows; here by row number.
   */
  void compareValue(int row1, int row2) {
    compareResult = row1 - row2;
  }

  /**
   * Numbers the rows of a sort as inserted anew once the store outgrows the page size.
   */
  void flushPage() {
    if (page != null)
      page.renumber(rows, lastRow + 1);
    pageSize *= 2;
  }

  /**
   * Keeps one spare slot after the last row, which the match scans may read.
   */
  void insertAt(int pos, int row) {
    if (lastRow + 2 >= rows.length) {
      int[] grown = new int[rows.length * 2];
      System.arraycopy(rows, 0, grown, 0, lastRow + 1);
      rows = grown;
    }
    System.arraycopy(rows, pos, rows, pos + 1, lastRow + 1 - pos);
    rows[pos] = row;
    lastRow++;
  }

  void removeAt(int pos) {
    System.arraycopy(rows, pos + 1, rows, pos, lastRow - pos);
    lastRow--;
  }

  boolean containsRow(int row) {
    if ((store.status(row) & statusMask) == 0)
      return false;
    if (filter == null)
      return true;
    filterRow.setInternalRow(row);
    return filter.filterRow(filterRow);
  }

  /**
   * True when the row at pos equals the locate values in every locate column.
   */
  boolean matchesRow(int pos) {
    for (int i = 0; i < locateColumnCount; i++) {
      ColumnCompare key = store.key(locateColumns[i]);
      int result = locateCaseInsensitive ? key.compareIgnoreCase(0, rows[pos]) : key.compare(0, rows[pos]);
      if (result != 0)
        return false;
    }
    return true;
  }
}
