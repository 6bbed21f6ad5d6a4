package com.borland.dx.memorystore;

import java.text.Collator;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.InternalRow;
import com.borland.dx.dataset.MatrixData;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowVariant;
import com.borland.dx.dataset.SortDescriptor;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;

/**
 * The rows of one data set, held in memory column by column and numbered from 1, with the index
 * that orders the rows the data set shows. Each row has a status; an updated row keeps a hidden
 * copy of the values it was loaded with, and a deleted row stays until its change is resolved.
 */
public class MemoryData extends MatrixData {
  public static final int LOADED = 1;
  public static final int INSERTED = 2;
  public static final int UPDATED = 4;
  public static final int DELETED = 8;
  public static final int ORIGINAL = 16;
  private static final int SHOWN = LOADED | INSERTED | UPDATED;
  private static final int PAGE_SIZE = 1024;

  /** the row being written, named by a duplicate key error */
  Object row;
  private final StorageDataSet dataSet;
  private final ValueKey[] keys;
  private final NullBitmap[] nulls;
  private byte[] status = new byte[16];
  private int[] originals = new int[16];
  private int capacity = 16;
  private int rowCount;
  private SortedMemoryIndex index;
  private SortDescriptor sort;
  private RowFilterListener filter;
  private InternalRow filterRow;

  MemoryData(StorageDataSet dataSet, Column[] columns) {
    super(dataSet);
    this.dataSet = dataSet;
    keys = new ValueKey[columns.length];
    nulls = new NullBitmap[(columns.length + 3) / 4];
    for (int i = 0; i < nulls.length; i++) {
      nulls[i] = new NullBitmap();
      nulls[i].ensureCapacity(capacity);
    }
    for (int i = 0; i < keys.length; i++)
      keys[i] = new ValueKey(columns[i].getDataType(), nulls[i / 4], (i % 4) * 2);
  }

  public void getVariant(long row, int column, Variant value) {
    keys[column].getValue((int) row, value);
  }

  /**
   * The number of rows stored, whatever their status.
   */
  public int getRowCount() {
    return rowCount;
  }

  public int getStatus(long row) {
    return status[(int) row];
  }

  /**
   * The hidden row holding the loaded values of an updated row, or 0.
   */
  public long getOriginalRow(long row) {
    return originals[(int) row];
  }

  int status(int row) {
    return status[row];
  }

  ValueKey key(Column column) {
    return keys[column.getOrdinal()];
  }

  /**
   * Drops a row that a unique sort found to be a duplicate.
   */
  void deleteRow(int row) {
    status[row] = 0;
  }

  void releaseIndex(IndexPage page) {
    page.clear();
  }

  /**
   * Orders the shown rows by sort, or as inserted when sort is null or has no keys, keeping only
   * those filter accepts. Rows keep their present order where the new sort leaves it open.
   */
  public void openIndex(SortDescriptor sort, RowFilterListener filter, InternalRow filterRow) {
    this.sort = sort;
    this.filter = filter;
    this.filterRow = filterRow;
    if (sort == null || (sort.keyCount() == 0 && !sort.isSortAsInserted()))
      sort = new SortDescriptor(sort == null ? null : sort.getIndexName(), null, null, null, 0x10);
    String[] names = sort.getKeys();
    int count = names.length + (sort.isSortAsInserted() ? 1 : 0);
    ColumnKey[] indexKeys = new ColumnKey[count];
    Column[] indexColumns = new Column[count];
    Collator collator = sort.getLocale() == null ? null : Collator.getInstance(sort.getLocale());
    for (int i = 0; i < keys.length; i++)
      keys[i].setCollator(null);
    for (int i = 0; i < names.length; i++) {
      indexColumns[i] = dataSet.getColumn(names[i]);
      indexKeys[i] = key(indexColumns[i]);
      key(indexColumns[i]).setCollator(collator);
    }
    IndexPage page = null;
    if (sort.isSortAsInserted()) {
      page = new IndexPage();
      indexKeys[count - 1] = page;
    }
    SortedMemoryIndex previous = index;
    index = new SortedMemoryIndex(sort, filter, filterRow, this, keys, SHOWN, PAGE_SIZE, page, indexKeys, indexColumns);
    index.clearIndex(rowCount);
    boolean[] added = new boolean[rowCount + 1];
    if (previous != null) {
      for (int pos = 0; pos <= previous.lastRow; pos++) {
        if (previous.rows[pos] <= rowCount)
          addToIndex(previous.rows[pos], page, added);
      }
    }
    for (int r = 1; r <= rowCount; r++)
      addToIndex(r, page, added);
    index.sort();
  }

  private void addToIndex(int r, IndexPage page, boolean[] added) {
    if (!added[r] && index.containsRow(r)) {
      added[r] = true;
      index.rows[++index.lastRow] = r;
      if (page != null)
        page.insertRow(index.rows, r, -1, index.lastRow);
    }
  }

  public int getIndexCount() {
    return index.lastRow + 1;
  }

  public long getIndexRow(int position) {
    return index.rows[position];
  }

  /**
   * The position of an internal row in the index, or -1 if the index does not show it.
   */
  public int findPosition(long row) {
    int pos = index.findClosest(row);
    if (pos <= index.lastRow && index.rows[pos] == row)
      return pos;
    for (pos = 0; pos <= index.lastRow; pos++) {
      if (index.rows[pos] == row)
        return pos;
    }
    return -1;
  }

  private int newRow() {
    int r = ++rowCount;
    if (r >= capacity) {
      capacity *= 2;
      for (int i = 0; i < keys.length; i++)
        keys[i].ensureCapacity(capacity);
      for (int i = 0; i < nulls.length; i++)
        nulls[i].ensureCapacity(capacity);
      byte[] grownStatus = new byte[capacity];
      System.arraycopy(status, 0, grownStatus, 0, status.length);
      status = grownStatus;
      int[] grownOriginals = new int[capacity];
      System.arraycopy(originals, 0, grownOriginals, 0, originals.length);
      originals = grownOriginals;
    }
    originals[r] = 0;
    return r;
  }

  /**
   * Stores a new row, loaded or inserted, placing it at position in a sort as inserted (-1 for
   * the end).
   */
  public long insertRow(RowVariant[] values, int position, Object current, boolean loaded) {
    this.row = current;
    index.uniqueCheck(0, values, false);
    int r = newRow();
    for (int i = 0; i < keys.length; i++)
      keys[i].setValue(r, values[i]);
    status[r] = (byte) (loaded ? LOADED : INSERTED);
    index.setInsertPos(position);
    index.addStore(r);
    index.setInsertPos(-1);
    return r;
  }

  public void updateRow(long row, RowVariant[] values, Object current) {
    this.row = current;
    int r = (int) row;
    index.uniqueCheck(r, values, true);
    if (status[r] == LOADED) {
      int original = newRow();
      for (int i = 0; i < keys.length; i++)
        keys[i].copyValue(r, original);
      status[original] = ORIGINAL;
      originals[r] = original;
      status[r] = UPDATED;
    }
    index.prepareUpdate(r);
    for (int i = 0; i < keys.length; i++)
      keys[i].setValue(r, values[i]);
    index.updateStore(r);
  }

  /**
   * Takes a row out of the index; an inserted row is dropped, any other is kept as deleted.
   */
  public void removeRow(long row) {
    int r = (int) row;
    index.deleteStore(r);
    status[r] = (byte) (status[r] == INSERTED ? 0 : DELETED);
  }

  /**
   * The position of the row whose columns equal the values of key, column i of key matching
   * columns[i]; see MemoryIndex.locate for start and options.
   */
  public int locate(Column[] columns, ReadRow key, int start, int options) {
    for (int i = 0; i < columns.length; i++)
      key(columns[i]).setValue(0, key.getVariantStorage(i));
    index.locateColumns = columns;
    index.locateColumnCount = columns.length;
    index.locateCaseInsensitive = (options & 0x08) != 0;
    if (index.lastRow < 0)
      return -1;
    if (columns.length == 0)
      return locateAny(start, options);
    return index.locate(start, options);
  }

  /**
   * With no columns to match, every row matches.
   */
  private int locateAny(int start, int options) {
    if ((options & 0x06) != 0)
      return start >= 0 && start <= index.lastRow ? start : -1;
    return (options & 0x40) != 0 && (options & 0x20) == 0 ? index.lastRow : 0;
  }

  /**
   * Makes every change part of the loaded rows, after it was resolved.
   */
  public void resetPendingStatus() {
    for (int r = 1; r <= rowCount; r++) {
      if (status[r] == INSERTED || status[r] == UPDATED)
        status[r] = LOADED;
      else if (status[r] == DELETED || status[r] == ORIGINAL)
        status[r] = 0;
      originals[r] = 0;
    }
  }

  Object[] snapshot() {
    Object[] saved = new Object[keys.length + nulls.length + 3];
    for (int i = 0; i < keys.length; i++)
      saved[i] = keys[i].values.clone();
    for (int i = 0; i < nulls.length; i++)
      saved[keys.length + i] = nulls[i].bytes.clone();
    saved[saved.length - 3] = status.clone();
    saved[saved.length - 2] = originals.clone();
    saved[saved.length - 1] = new int[] {rowCount};
    return saved;
  }

  /**
   * Puts the rows back as they were at the snapshot; arrays only grow, so the saved ones fit.
   */
  void restore(Object[] saved) {
    for (int i = 0; i < keys.length; i++)
      restore(saved[i], keys[i].values);
    for (int i = 0; i < nulls.length; i++)
      restore(saved[keys.length + i], nulls[i].bytes);
    restore(saved[saved.length - 3], status);
    restore(saved[saved.length - 2], originals);
    rowCount = ((int[]) saved[saved.length - 1])[0];
    openIndex(sort, filter, filterRow);
    rowsRestored();
  }

  private static void restore(Object saved, Object current) {
    int length = java.lang.reflect.Array.getLength(saved);
    System.arraycopy(saved, 0, current, 0, length);
  }
}
