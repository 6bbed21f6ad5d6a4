package com.borland.dx.dataset;

import java.util.Vector;

import com.borland.jb.util.ErrorResponse;

/**
 * A cursor over the rows of a storage data set. The data set itself is its current row: reading
 * gives the current row's values, and writing edits them until post stores the row. Navigating
 * posts a pending edit first.
 */
public abstract class DataSet extends ReadWriteRow {
  StorageDataSet storageDataSet;

  /** position of the current row in the view, -1 when there is none */
  int currentRow = -1;
  /** internal row number of the current row */
  long internalRow;
  /** the current row's values */
  RowVariant[] rowValues;
  private int editState;
  private static final int EDITING = 1;
  private static final int INSERTING = 2;
  private int insertPosition;
  private int rowBeforeInsert;
  private final Vector<EditListener> editListeners = new Vector<EditListener>();
  private final Vector<NavigationListener> navigationListeners = new Vector<NavigationListener>();

  public abstract void open();

  public abstract void close();

  public abstract boolean isOpen();

  public void addEditListener(EditListener listener) {
    editListeners.addElement(listener);
  }

  public void addNavigationListener(NavigationListener listener) {
    navigationListeners.addElement(listener);
  }

  public void removeNavigationListener(NavigationListener listener) {
    navigationListeners.removeElement(listener);
  }

  private void checkOpen() {
    if (!isOpen())
      DataSetException.dataSetNotOpen();
  }

  public Variant getVariantStorage(int index) {
    checkOpen();
    if (currentRow < 0 && editState != INSERTING)
      DataSetException.noCurrentRow();
    AggManager aggManager = storageDataSet.aggManager;
    if (aggManager != null && aggManager.isCalc(index)) {
      if (editState == 0)
        aggManager.getVariant(internalRow, index, rowValues[index]);
      else
        aggManager.getVariant(this, index, rowValues[index]);
    }
    return rowValues[index];
  }

  /**
   * Writing a value starts editing the current row.
   */
  Variant getWritableStorage(int index) {
    checkOpen();
    if (editState == 0) {
      if (currentRow < 0)
        DataSetException.noCurrentRow();
      editState = EDITING;
    }
    rowValues[index].changed = true;
    return rowValues[index];
  }

  /**
   * Reads the current row out of storage, or clears the row buffer when there is no row.
   */
  void loadRow() {
    StorageDataSet s = storageDataSet;
    int count = s.matrix.getIndexCount();
    if (currentRow >= count)
      currentRow = count - 1;
    if (rowValues == null || rowValues.length != s.columnList.columnCount)
      rowValues = new RowVariant[s.columnList.columnCount];
    for (int i = 0; i < rowValues.length; i++) {
      if (rowValues[i] == null)
        rowValues[i] = new RowVariant(s.columnList.columns[i].getDataType());
      rowValues[i].changed = false;
      if (currentRow < 0)
        rowValues[i].setUnassignedNull();
    }
    if (currentRow >= 0) {
      internalRow = s.matrix.getIndexRow(currentRow);
      for (int i = 0; i < rowValues.length; i++)
        s.matrix.getVariant(internalRow, i, rowValues[i]);
    }
  }

  void fireNavigated() {
    NavigationEvent event = new NavigationEvent(this);
    Object[] listeners = navigationListeners.toArray();
    for (int i = 0; i < listeners.length; i++)
      ((NavigationListener) listeners[i]).navigated(event);
  }

  private EditListener[] editListeners() {
    return editListeners.toArray(new EditListener[editListeners.size()]);
  }

  private static DataSetException toDataSetException(Exception e) {
    if (e instanceof DataSetException)
      return (DataSetException) e;
    return new DataSetException(e.getMessage(), e);
  }

  /**
   * The values of the current row as stored, before any pending edit.
   */
  private DataRow storedRow() {
    DataRow row = new DataRow(this, null, false);
    InternalRow stored = storageDataSet.getInternalRow();
    stored.setInternalRow(internalRow);
    stored.copyTo(row);
    return row;
  }

  /**
   * Stores the row being inserted or edited.
   */
  public void post() {
    if (editState == 0)
      return;
    StorageDataSet s = storageDataSet;
    EditListener[] listeners = editListeners();
    AggManager aggManager = s.aggManager;
    InternalRow stored = s.getInternalRow();
    if (editState == INSERTING) {
      try {
        for (int i = 0; i < listeners.length; i++)
          listeners[i].adding(this, this);
        internalRow = s.matrix.insertRow(rowValues, insertPosition, this, false);
      }
      catch (Exception e) {
        throw toDataSetException(e);
      }
      editState = 0;
      if (aggManager != null) {
        stored.setInternalRow(internalRow);
        aggManager.add(stored, internalRow);
      }
      moveToInternalRow(insertPosition);
      for (int i = 0; i < listeners.length; i++)
        listeners[i].added(this);
    }
    else {
      DataRow old = storedRow();
      try {
        for (int i = 0; i < listeners.length; i++)
          listeners[i].updating(this, this, old);
        s.matrix.updateRow(internalRow, rowValues, this);
      }
      catch (Exception e) {
        DataSetException error = toDataSetException(e);
        for (int i = 0; i < listeners.length; i++)
          listeners[i].updateError(this, this, error, new ErrorResponse());
        throw error;
      }
      editState = 0;
      if (aggManager != null) {
        stored.setInternalRow(internalRow);
        aggManager.update(old, stored, internalRow);
      }
      moveToInternalRow(currentRow);
      for (int i = 0; i < listeners.length; i++)
        listeners[i].updated(this);
    }
  }

  /**
   * Makes the current row the one at internalRow, or the row near fallback when the view does
   * not show it.
   */
  private void moveToInternalRow(int fallback) {
    int pos = storageDataSet.matrix.findPosition(internalRow);
    currentRow = pos >= 0 ? pos : fallback;
    loadRow();
    fireNavigated();
  }

  /**
   * Drops a pending edit or insert.
   */
  public void cancel() {
    if (editState == INSERTING)
      currentRow = rowBeforeInsert;
    editState = 0;
    loadRow();
    fireNavigated();
  }

  /**
   * Starts a new row before or after the current one; post stores it.
   */
  public void insertRow(boolean before) {
    checkOpen();
    post();
    int count = storageDataSet.matrix.getIndexCount();
    rowBeforeInsert = currentRow;
    insertPosition = currentRow < 0 ? count : before ? currentRow : currentRow + 1;
    currentRow = insertPosition;
    editState = INSERTING;
    storageDataSet.columnList.applyDefaults(rowValues);
    storageDataSet.copyMasterLink(rowValues);
    for (int i = 0; i < rowValues.length; i++)
      rowValues[i].changed = false;
    fireNavigated();
  }

  public void deleteRow() {
    checkOpen();
    if (editState == INSERTING) {
      cancel();
      return;
    }
    if (currentRow < 0)
      DataSetException.noCurrentRow();
    editState = 0;
    StorageDataSet s = storageDataSet;
    EditListener[] listeners = editListeners();
    DataRow old = storedRow();
    try {
      for (int i = 0; i < listeners.length; i++)
        listeners[i].deleting(this);
      s.matrix.removeRow(internalRow);
    }
    catch (Exception e) {
      DataSetException error = toDataSetException(e);
      for (int i = 0; i < listeners.length; i++)
        listeners[i].deleteError(this, error, new ErrorResponse());
      throw error;
    }
    if (s.aggManager != null)
      s.aggManager.delete(old, internalRow);
    loadRow();
    for (int i = 0; i < listeners.length; i++)
      listeners[i].deleted(this);
    fireNavigated();
  }

  /**
   * Moves to the row at position pos of the view; false if there is none.
   */
  public boolean goToRow(int pos) {
    checkOpen();
    post();
    if (pos < 0 || pos >= storageDataSet.matrix.getIndexCount())
      return false;
    if (pos != currentRow) {
      currentRow = pos;
      loadRow();
      fireNavigated();
    }
    return true;
  }

  public boolean first() {
    return goToRow(0);
  }

  public boolean next() {
    return goToRow(currentRow + 1);
  }

  /**
   * The position of the current row, -1 if there is none.
   */
  public int getRow() {
    return currentRow;
  }

  public int getRowCount() {
    return isOpen() ? storageDataSet.matrix.getIndexCount() : 0;
  }

  /**
   * The data set's columns named like the columns of row, in row's order.
   */
  final Column[] columnsOf(ReadRow row) {
    Column[] columns = new Column[row.getColumnCount()];
    for (int i = 0; i < columns.length; i++)
      columns[i] = getColumn(row.getColumn(i).getColumnName());
    return columns;
  }

  /**
   * The position of the row whose columns equal those of key, without moving; the options are
   * those of MemoryIndex.locate, and 0x08 ignores case.
   */
  final int find(ReadRow key, int options) {
    checkOpen();
    int start = 0;
    if ((options & 0x02) != 0)
      start = currentRow + 1;
    else if ((options & 0x04) != 0)
      start = currentRow - 1;
    return storageDataSet.matrix.locate(columnsOf(key), key, start, options);
  }

  /**
   * Moves to the row whose columns equal those of key: the first (0x20), the last (0x40), the next
   * after the current one (0x02) or the one before it (0x04).
   */
  public boolean locate(ReadRow key, int options) {
    checkOpen();
    post();
    int pos = find(key, options);
    return pos >= 0 && goToRow(pos);
  }

  /**
   * Copies the row whose columns equal those of key into result, without moving.
   */
  public boolean lookup(ReadRow key, DataRow result, int options) {
    int pos = find(key, options);
    if (pos < 0)
      return false;
    getDataRow(pos, result);
    return true;
  }

  /**
   * Copies the stored row at position pos into row.
   */
  public void getDataRow(int pos, DataRow row) {
    InternalRow stored = storageDataSet.getInternalRow();
    stored.setInternalRow(storageDataSet.matrix.getIndexRow(pos));
    stored.copyTo(row);
  }

  public Variant[] allocateValues() {
    Variant[] values = new Variant[getColumnCount()];
    for (int i = 0; i < values.length; i++)
      values[i] = new Variant();
    return values;
  }

  public String getTableName() {
    return storageDataSet.tableName;
  }

  public String getSchemaName() {
    return storageDataSet.schemaName;
  }
}
