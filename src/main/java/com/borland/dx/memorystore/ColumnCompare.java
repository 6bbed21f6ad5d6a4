package com.borland.dx.memorystore;

/**
 * Compares the values of one column at two internal rows. prepare selects the row that stepLow
 * and stepHigh scan the row array against.
 */
abstract class ColumnCompare {
  /** true asks the sorter to report rows equal in every column through recordDuplicate */
  boolean trackDuplicates;
  /** result of the last compare made by stepLow or stepHigh */
  int lastResult;
  private int[] rows;
  private int row;

  abstract int compare(int row1, int row2);

  int compareIgnoreCase(int row1, int row2) {
    return compare(row1, row2);
  }

  void prepare(int[] rows, int row) {
    this.rows = rows;
    this.row = row;
  }

  /**
   * Steps pos up while the row there sorts before the prepared row.
   */
  int stepLow(int pos, boolean caseInsensitive, boolean descending) {
    do {
      pos++;
      lastResult = caseInsensitive ? compareIgnoreCase(rows[pos], row) : compare(rows[pos], row);
    }
    while (descending ? lastResult > 0 : lastResult < 0);
    return pos;
  }

  /**
   * Steps pos down while the row there sorts after the prepared row.
   */
  int stepHigh(int pos, boolean caseInsensitive, boolean descending) {
    do {
      pos--;
      lastResult = caseInsensitive ? compareIgnoreCase(rows[pos], row) : compare(rows[pos], row);
    }
    while (descending ? lastResult < 0 : lastResult > 0);
    return pos;
  }

  /**
   * Told of two rows equal in every column when trackDuplicates is set; no key here tracks them.
   */
  void recordDuplicate(int higherRow, int lowerRow) {
  }
}
