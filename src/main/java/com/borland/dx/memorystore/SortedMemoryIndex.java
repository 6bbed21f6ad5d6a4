/*
 * Keeps the rows array of a memory-backed data set ordered by the index's key columns, and serves
 * lookups, uniqueness checks, inserts, updates and moves against that order. Sorting runs
 * quickSort on all rows, then either insertion sort or duplicate removal, and reverses the array
 * for descending order. Searches load the search values into slot 0 of the key columns and binary
 * search over rows, with matchedColumns controlling how many leading keys compareKey compares.
 * prepareUpdate must come before updateStore, because updateStore reads the position it saves in
 * pendingPos. When the descriptor is sort-as-inserted, the last key doubles as the IndexPage that
 * records insertion order.
 */
package com.borland.dx.memorystore;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.InternalRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowVariant;
import com.borland.dx.dataset.SortDescriptor;
import com.borland.dx.dataset.ValidationException;

class SortedMemoryIndex extends MemoryIndex {
  private Column[] indexColumns;
  private ColumnKey[] keyColumns;
  private RowComparator sorter;
  private boolean descending;
  private boolean caseInsensitive;
  private int columnCount;
  /**
   * Position of the row saved by prepareUpdate; updateStore resets it to -1.
   */
  private int pendingPos;
  /**
   * Number of leading key columns compareKey compares; set before each search.
   */
  private int matchedColumns;
  /**
   * Target position handed to pageIndex.insertRow; moveRow sets it around the reinsert and then
   * resets it to -1.
   */
  private int insertPos;
  private IndexPage pageIndex;

  /**
   * Clamps the move to the index range, e.g. row=5, offset=10, lastRow=8 gives offset=3. With
   * several keys, it also stops at the edge of the run of rows sharing every key but the last. It
   * returns the offset actually applied.
   */
  public int moveRow(int row, int offset) {
    int newRow = row + offset;
    if (newRow > lastRow)offset = lastRow - row;
    if (newRow < 0)offset = -row;
    newRow = row + offset;
    // Comparing all keys but the last keeps the move inside the group of equal leading keys, so
    // only the last key's order changes.
    if (keyColumns.length > 1) {
      matchedColumns = keyColumns.length - 1;
      int pos;
      if (newRow < row) {
        pos = binarySearch(rows[row], true);
        if (newRow < pos)offset = pos - row;
      }
      else {
        pos = binarySearch(rows[row], false);
        if (newRow > pos)offset = pos - row;
      }
    }
    if (offset != 0) {
      // The row is dropped from the page index and the store, then added back with insertPos set
      // so it lands at row + offset.
      long row0 = rows[row];
      // remove the row
      pageIndex.removeRow((int) row0);
      // remove the row from main storage index
      deleteStore(row0);
      // add the row back in
      insertPos = row + offset;
      addStore(row0);
      insertPos = -1;
    }
    return offset;
  }

  /**
   * Sets the position at which the next row is inserted.
   */
  public void setInsertPos(int insertPos) {
    this.insertPos = insertPos;
  }

  /**
   * Called to check for uniqueness on the index.
   * @param row the row to check for uniqueness
   * @param rowFields the variant fields
   * @param onlyChanged true if we should check on only changed values
   */
  public void uniqueCheck(long row, RowVariant[] rowFields, boolean onlyChanged) {
    // If onlyChanged is set and no index column changed, the scan runs past columnCount and no
    // check is made.
    if (descriptor.isUnique() && lastRow > -1) {
      int ord = 0;
      while ((ord < columnCount) && onlyChanged && !rowFields[indexColumns[ord].getOrdinal()].changed)ord++;
      if (ord < columnCount) {
        for (int k = 0; k < columnCount; k++) {
          // Slot 0 of each key column holds the search values that binarySearch(0, ...) compares
          // against.
          keyColumns[k].setValue(0, rowFields[indexColumns[k].getOrdinal()]);
        }
        matchedColumns = columnCount;
        binarySearch(0, true);
        if (compareResult == 0)ValidationException.duplicateKey(store.row, descriptor);
      }
    }
  }

  /**
   * With a partial locate, only pos itself is tested; otherwise it walks backward through rows
   * whose key equals the search key and returns the first one matching all locate columns, or -1.
   */
  private final int findLastMatch(int pos) {
    if (locatePartialIndex != -1) {
      if (matchesRow(pos))return pos;
    }
    else {
      while ((pos > -1) && (compareKey(0, rows[pos]) == 0)) {
        if (columnCount == locateColumnCount || matchesRow(pos))return pos;
        pos--;
      }
    }
    return -1;
  }

  /**
   * Forward counterpart of findLastMatch; in partial mode it first skips rows that sort below the
   * search key.
   */
  private final int findFirstMatch(int pos) {
    int max = lastRow + 1;
    if (locatePartialIndex != -1) {
      while ( (compareKey(0, rows[pos]) > 0) && (pos < max))pos++;
      if (matchesRow(pos))return pos;
    }
    else {
      while ((compareKey(0, rows[pos]) == 0) && (pos < max)) {
        if (columnCount == locateColumnCount || matchesRow(pos))return pos;
        pos++;
      }
    }
    return -1;
  }

  /**
   * Returns the first (bStart) or last position equal to the search key; if none is equal, it
   * returns the last probed position and leaves compareResult nonzero. For keys [1,2,2,2,3] and
   * key 2, bStart=true gives 1 and false gives 3.
   */
  final int binarySearch(int row, boolean bStart) {
    int posLow = 0;
    int posHigh = lastRow;
    int pos = -1;

    while (1 == 1) {
      pos = (posLow + posHigh) / 2;
      compareKey(row, rows[pos]);
      if (compareResult == 0) {
        if (bStart) {
          if (posHigh == pos)return pos;
          posHigh = pos;
        }
        else {
          // With low and high adjacent, the high end is checked separately, because the midpoint
          // rounds down and would never reach it.
          if (posLow == pos) {
            if (posLow == posHigh)return pos;
            compareKey(row, rows[posHigh]);
            if (compareResult == 0)return posHigh;
            // Restores the match result that the failed check at posHigh overwrote.
            compareResult = 0;
            return pos;
          }
          else {
            posLow = pos;
          }
        }
      }
      else if (compareResult > 0) {
        if (posLow >= posHigh)return pos;
        posLow = pos + 1;
      }
      else if (compareResult < 0) {
        if (posHigh <= posLow)return pos;
        posHigh = pos - 1;
      }
    }
  }

  public int locate(int row, int options) {
    if (row > lastRow)return -1;
    int colCount = 0;
    // Counts the leading index columns that match the locate columns; the index can serve the
    // locate only if they cover all of them.
    if (columnCount <= locateColumnCount) {
      while (colCount < columnCount) {
        if (indexColumns[colCount].getOrdinal() != locateColumns[colCount].getOrdinal())break;
        colCount++;
      }
    }
    matchedColumns = colCount;
    // if options has the case insensitive bit (8) then the isCaseInsensitive flags must be the same
    // if the OPTIONS differ from this index, this index cannot be used
    if ( (matchedColumns != locateColumnCount) ||
        ( ( (options & 8) != 0) != caseInsensitive)) {
      return super.locate(row, options);
    }

    // scan forward or backward from the given row
    if ( (options & 2) != 0) {
      return findFirstMatch(row);
    }
    if ( (options & 4) != 0) {
      return findLastMatch(row);
    }
    // descend selects the first match (binary search toward the start) rather than the last.
    boolean descend = (options & 0x40) == 0;
    if ( (options & 0x20) != 0)descend = true;

    int pos = binarySearch(0, descend);
    // Partial locates still use the nearest position, which findFirstMatch or findLastMatch then
    // test.
    if ( (compareResult != 0) && (locatePartialIndex == -1))return -1;
    if ( (columnCount == locateColumnCount) && (locatePartialIndex == -1))return pos;
    else {
      if (descend)pos = findFirstMatch(pos);
      else pos = findLastMatch(pos);
    }
    return pos;
  }

  public void sort() {
    if (keyColumns[0] instanceof ResettableKey) {
      ((ResettableKey) keyColumns[0]).reset();
    }
    sorter.clearRecording();
    // quickSort leaves short ranges unsorted; insertionSortRows or compactUnique then finishes the
    // ordering.
    quickSort(0, lastRow);
    if (!caseInsensitive) {
      sorter.updateRecording();
    }
    if (descriptor.isUnique()) {
      compactUnique();
    }
    else {
      insertionSortRows();
    }
    if (descending) {
      reverseRows();
    }
  }

  /**
   * Call this method to reverse the row[] data.
   */
  private final void reverseRows() {
    int i;
    int stop;
    // Example: lastRow=4 gives stop=2, swapping 0 with 4 and 1 with 3, while 2 stays in place.
    stop = (lastRow + 1) / 2;
    for (i = 0; i < stop; i++) {
      int temp = rows[i];
      rows[i] = rows[lastRow - i];
      rows[lastRow - i] = temp;
    }
  }

  /**
   * Removes all but one row of duplicates.
   */
  private final void compactUnique() {
    // offset is minus the number of duplicates removed so far, so i + offset is the compacted slot
    // for row i; lastRow shrinks by the same amount at the end.
    int max = lastRow + 1;
    int offset = 0;
    int lower;
    for (int i = 0; ++i < max; ) {
      lower = sorter.scanDownward(i, offset, false);
      if ( (sorter.result == 0) && (lower > -1))offset--;
      if (sorter.result == 0) {
        // "delete" the row
        store.deleteRow(rows[i]);
        continue;
      }
      else {
        // Shifts the rows from lower upward by one to insert this row at lower, sorting while it
        // compacts.
        if (lower < i + offset) {
          int row = rows[i];
          int dst = i + offset;
          while (lower < dst) {
            rows[dst] = rows[--dst];
          }
          rows[dst] = row;
        }
        else if (offset < 0) {
          rows[i + offset] = rows[i];
        }
        continue;
      }
    }
    lastRow += offset;
  }

  /**
   * Insertion sort rows.
   */
  private final void insertionSortRows() {
    int i, j, temp, max;
    int lower;

    max = lastRow + 1;
    for (i = 0; ++i < max; ) {
      lower = sorter.scanDownward(i, 0, true);
      if (lower < i) {
        temp = rows[i];
        j = i;
        while (lower < j)rows[j] = rows[--j];
        rows[j] = temp;
      }
    }
  }

  /**
   * Median of three orders posL, k and posR, then places the pivot at posR - 1 before
   * partitioning. It recurses into the smaller part and loops on the larger, which keeps the
   * recursion shallow. Ranges of five or fewer rows are left for insertion sort.
   */
  private final void quickSort(int posL, int posR) {
    int i, j, k;
    int temp;

    while (posR - posL > 4) {
      k = (posL + posR) / 2;
      if (sorter.compareValues(rows[posL], rows[k]) > 0) {
        temp = rows[posL];
        rows[posL] = rows[k];
        rows[k] = temp;
      }
      if (sorter.compareValues(rows[posL], rows[posR]) > 0) {
        temp = rows[posL];
        rows[posL] = rows[posR];
        rows[posR] = temp;
      }
      if (sorter.compareValues(rows[k], rows[posR]) > 0) {
        temp = rows[k];
        rows[k] = rows[posR];
        rows[posR] = temp;
      }
      i = posL; // does scan from i++ and j--
      j = posR - 1;
      temp = rows[k];
      rows[k] = rows[j];
      rows[j] = temp;
      sorter.selectRow(j);

      sorter.narrowRange(i, j);
      i = sorter.lowIndex;
      j = sorter.position;

      while (i < j) {
        temp = rows[i];
        rows[i] = rows[j];
        rows[j] = temp;
        sorter.narrowRange(i, j);
        i = sorter.lowIndex;
        j = sorter.position;
      }
      temp = rows[i];
      rows[i] = rows[posR - 1];
      rows[posR - 1] = temp;
      if (i - posL > posR - i) {
        quickSort(i + 1, posR);
        posR = i - 1;
      }
      else {
        quickSort(posL, i - 1);
        posL = i + 1;
      }
    }
  }

  /**
   * The result is negated for descending indexes so searches follow the order that reverseRows
   * gives.
   */
  final int compareKey(int pos1, int pos2) {
    sorter.compareRows(matchedColumns, pos1, pos2);
    if (descending) {
      compareResult = 0 - sorter.result;
    }
    else {
      compareResult = sorter.result;
    }
    return compareResult;
  }

  final void compareValue(int pos1, int pos2) {
    sorter.compareValues(pos1, pos2);
    if (descending) {
      compareResult = 0 - sorter.result;
    }
    else {
      compareResult = sorter.result;
    }
  }

  /**
   * If the row still qualifies and now sorts at or before its previous neighbour, or at or after
   * its next one, it is removed and reinserted. Otherwise it stays where it is. A row that no
   * longer qualifies is removed.
   */
  public final void updateStore(long row0) {
    int pos1 = (int) row0;
    if (containsRow(pos1)) {
      // compare against previous and next rows
      if (pendingPos > 0) {
        // compare against the previous row
        compareValue(pos1, rows[pendingPos - 1]);
        if (compareResult <= 0) {
          removeAt(pendingPos);
          addStore(pos1);
          pendingPos = -1;
          return;
        }
      }
      if (pendingPos < lastRow) {
        compareValue(pos1, rows[pendingPos + 1]);
        if (compareResult >= 0) {
          removeAt(pendingPos);
          addStore(pos1);
          pendingPos = -1;
          return;
        }
      }
    }
    else {
      removeAt(pendingPos);
    }
    pendingPos = -1;
  }

  public final void prepareUpdate(long lRow) {
    pendingPos = findClosest(lRow);
  }

  public final boolean addStore(long lRow) {
    int pos1 = (int) lRow;
    if (containsRow(pos1)) {
      if (pageIndex != null) {
        // The page is flushed first once the store reaches pageSize rows.
        if (store.getRowCount() >= pageSize)flushPage();
        pageIndex.insertRow(rows, pos1, insertPos, lastRow + 1);
      }
      int pos2 = findClosest(lRow);
      // A negative closest position means inserting at the front.
      if (pos2 < 0)pos2 = 0;
      insertAt(pos2, pos1);
      return true;
    }
    return false;
  }

  void clearIndex(int rowCount) {
    super.clearIndex(rowCount);
    if (pageIndex != null) {
      store.releaseIndex(pageIndex);
    }
    // The comparator keeps its own reference to the rows array, so it is pointed at the current
    // one again.
    sorter.setRows(rows);
  }

  SortedMemoryIndex(SortDescriptor sort,
                    RowFilterListener linker, InternalRow row, MemoryData store,
                    ColumnKey[] keys, int resolver, int pageSize, IndexPage pageIndex,
                    ColumnKey[] indexKeys, Column[] indexColumns) {
    super(sort, linker, row, store, resolver, pageSize, pageIndex);
    this.caseInsensitive = sort.isCaseInsensitive();
    this.sorter = new RowComparator(rows, indexKeys, sort);
    this.keyColumns = indexKeys;
    this.indexColumns = indexColumns;
    this.columnCount = indexColumns.length;
    // For sort-as-inserted, the last key is the insertion-order IndexPage and is left out of
    // columnCount, so uniqueness and locates ignore it.
    if (sort.isSortAsInserted()) {
      columnCount--;
      this.pageIndex = (IndexPage) indexKeys[indexKeys.length - 1];
    }
    this.descending = sort.isDescending();
  }

}
