package com.borland.dx.dataset;

import com.borland.dx.memorystore.MemoryData;
import com.borland.dx.memorystore.MemoryStore;

/**
 * A data set that owns its columns and rows. The rows are kept in a MemoryStore, its own unless
 * setStore gives one to share; a provider fills them on open and a resolver saves their changes.
 * Aggregate and lookup columns are calculated on reading.
 */
public class StorageDataSet extends DataSet {
  MemoryData matrix;
  AggManager aggManager;
  DataRow aggRow;
  CalcAggFieldsListener calcAggFieldsListener;
  String tableName;
  String schemaName;
  int structureAge;
  boolean providerPropertyChanged = true;
  private boolean open;
  private InternalRow reader;
  private SortDescriptor sort;
  private Provider provider;
  private Resolver resolver;
  private MasterLinkDescriptor masterLink;
  private NavigationListener masterListener;
  private String[] resolveOrder;
  private Store store;

  public StorageDataSet() {
    columnList = new ColumnList();
    storageDataSet = this;
  }

  public void setColumns(Column[] columns) {
    ProviderHelp.failIfOpen(this);
    ColumnList list = new ColumnList(columns.length);
    for (int i = 0; i < columns.length; i++)
      list.addColumn(this, columns[i], false, false);
    list.reindexColumns();
    columnList = list;
    columnsChanged();
  }

  public Column addColumn(String columnName, int dataType) {
    Column column = new Column(columnName, columnName, dataType);
    addColumn(column);
    return column;
  }

  public void addColumn(Column column) {
    ProviderHelp.failIfOpen(this);
    columnList.addColumn(this, column, false, true);
    columnsChanged();
  }

  private void columnsChanged() {
    for (int i = 0; i < columnList.columnCount; i++)
      columnList.columns[i].r = i;
    structureAge++;
    dropStorage();
  }

  Column[] cloneColumns() {
    return columnList.cloneColumns();
  }

  ColumnList getColumnList() {
    return columnList;
  }

  MatrixData getMatrixData() {
    return matrix;
  }

  /**
   * A row reader over the stored rows, shared by the data set's helpers.
   */
  InternalRow getInternalRow() {
    return reader;
  }

  public Store getStore() {
    if (store == null)
      store = new MemoryStore();
    return store;
  }

  /**
   * Data sets that share a store share its savepoints. The store is a MemoryStore, the only one
   * here.
   */
  public void setStore(Store store) {
    ProviderHelp.failIfOpen(this);
    dropStorage();
    this.store = store;
  }

  private void createStorage() {
    matrix = ((MemoryStore) getStore()).open(this);
    reader = new InternalRow(this);
    matrix.openIndex(sort, masterFilter(), reader);
  }

  private void dropStorage() {
    if (matrix != null) {
      ((MemoryStore) getStore()).release(matrix);
      matrix = null;
      reader = null;
    }
  }

  public boolean isOpen() {
    return open;
  }

  public void open() {
    if (open)
      return;
    if (masterLink != null)
      masterLink.getMasterDataSet().open();
    if (provider != null && providerPropertyChanged) {
      providerPropertyChanged = false;
      if (!provider.isAccumulateResults())
        dropStorage();
      if (masterLink == null || !fetchesDetails() || masterLink.getMasterDataSet().getRow() >= 0)
        provider.provideData(this, false);
    }
    if (matrix == null)
      createStorage();
    columnList.openColumns();
    if (calcAggFieldsListener != null)
      aggRow = new DataRow(this, null, false);
    aggManager = AggManager.init(this);
    if (aggManager != null) {
      for (int pos = 0; pos < matrix.getIndexCount(); pos++) {
        reader.setInternalRow(matrix.getIndexRow(pos));
        aggManager.add(reader, matrix.getIndexRow(pos));
      }
    }
    open = true;
    attachMaster();
    currentRow = matrix.getIndexCount() > 0 ? 0 : -1;
    loadRow();
    fireNavigated();
  }

  public void close() {
    if (!open)
      return;
    post();
    if (aggManager != null)
      aggManager.close();
    columnList.closeColumns();
    aggManager = null;
    open = false;
    if (masterListener != null) {
      masterLink.getMasterDataSet().removeNavigationListener(masterListener);
      masterListener = null;
    }
  }

  /**
   * Adds a row as loaded, taking the values of the columns row has and defaults for the others.
   */
  public void addRow(ReadRow row) {
    if (open)
      post();
    if (matrix == null)
      createStorage();
    RowVariant[] values = new RowVariant[columnList.columnCount];
    for (int i = 0; i < values.length; i++) {
      Column column = columnList.columns[i];
      values[i] = new RowVariant(column.getDataType());
      int index = row.columnList.findOrdinal(column.getColumnName());
      if (index >= 0)
        values[i].setAsVariant(row.getVariantStorage(index));
      else
        column.getDefault(values[i]);
    }
    long added = matrix.insertRow(values, -1, row, true);
    if (aggManager != null) {
      reader.setInternalRow(added);
      aggManager.add(reader, added);
    }
    if (open)
      resync();
  }

  /**
   * Finds the current row again after the rows were ordered or put back anew.
   */
  private void resync() {
    int pos = currentRow < 0 ? -1 : matrix.findPosition(internalRow);
    currentRow = pos >= 0 ? pos : matrix.getIndexCount() > 0 ? 0 : -1;
    loadRow();
    fireNavigated();
  }

  void rowsRestored() {
    if (open)
      resync();
  }

  public void setSort(SortDescriptor sort) {
    if (sort != null)
      sort.validate();
    this.sort = sort;
    if (matrix != null) {
      if (open)
        post();
      matrix.openIndex(sort, masterFilter(), reader);
      if (open)
        resync();
    }
  }

  /**
   * Creates the data set that keeps one row of aggregates per group; the caller adds its columns.
   */
  StorageDataSet b(String[] groupColumns) {
    StorageDataSet aggregates = new StorageDataSet();
    aggregates.store = getStore();
    return aggregates;
  }

  /**
   * Reads column ordinal of the row whose columns equal those of row into value, leaving value
   * as it is when there is no such row.
   */
  void a(DataSet dataSet, Column[] columns, ReadRow row, int ordinal, Variant value, int options) {
    MemoryData data = dataSet.storageDataSet.matrix;
    int pos = data.locate(columns, row, 0, options);
    if (pos >= 0)
      data.getVariant(data.getIndexRow(pos), ordinal, value);
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public void setSchemaName(String schemaName) {
    this.schemaName = schemaName;
  }

  /**
   * The tables the rows are resolved to, in order; null to take them from the columns.
   */
  public String[] getResolveOrder() {
    return resolveOrder;
  }

  public void setResolveOrder(String[] tableNames) {
    resolveOrder = tableNames;
  }

  public void setCalcAggFieldsListener(CalcAggFieldsListener listener) {
    calcAggFieldsListener = listener;
  }

  public void setProvider(Provider provider) {
    this.provider = provider;
    providerPropertyChanged = true;
  }

  public void setResolver(Resolver resolver) {
    this.resolver = resolver;
  }

  public Resolver getResolver() {
    return resolver;
  }

  public void saveChanges(DataSet dataSet) {
    post();
    if (resolver != null)
      resolver.resolveData(dataSet);
  }

  /**
   * Provides the rows again.
   */
  public void refresh() {
    providerPropertyChanged = true;
    close();
    open();
  }

  public void closeProvider(boolean loadRemainingRows) {
    if (provider != null)
      provider.close(this, loadRemainingRows);
  }

  /**
   * Shows only the rows whose detail link columns equal the master's link columns in its
   * current row; with fetch as needed, the provider is asked for those rows instead each time
   * the master moves.
   */
  public void setMasterLink(MasterLinkDescriptor masterLink) {
    ProviderHelp.failIfOpen(this);
    this.masterLink = masterLink;
    providerPropertyChanged = true;
    dropStorage();
  }

  public MasterLinkDescriptor getMasterLink() {
    return masterLink;
  }

  private boolean fetchesDetails() {
    return masterLink.isFetchAsNeeded() && provider != null;
  }

  private RowFilterListener masterFilter() {
    if (masterLink == null || fetchesDetails())
      return null;
    return new RowFilterListener() {
      public boolean filterRow(ReadRow row) {
        DataSet master = masterLink.getMasterDataSet();
        if (!master.isOpen() || master.getRow() < 0)
          return false;
        String[] masterColumns = masterLink.getMasterLinkColumns();
        String[] detailColumns = masterLink.getDetailLinkColumns();
        for (int i = 0; i < detailColumns.length; i++) {
          if (!row.getVariantStorage(detailColumns[i]).equals(master.getVariantStorage(masterColumns[i])))
            return false;
        }
        return true;
      }
    };
  }

  /**
   * Gives a new detail row the master's link values.
   */
  void copyMasterLink(Variant[] values) {
    if (masterLink == null || masterLink.getMasterDataSet().getRow() < 0)
      return;
    String[] masterColumns = masterLink.getMasterLinkColumns();
    String[] detailColumns = masterLink.getDetailLinkColumns();
    for (int i = 0; i < detailColumns.length; i++)
      values[columnList.getColumnIndex(detailColumns[i])].setAsVariant(masterLink.getMasterDataSet().getVariantStorage(masterColumns[i]));
  }

  private void attachMaster() {
    if (masterLink != null && masterListener == null) {
      masterListener = new NavigationListener() {
        public void navigated(NavigationEvent event) {
          masterNavigated();
        }
      };
      masterLink.getMasterDataSet().addNavigationListener(masterListener);
    }
  }

  private void masterNavigated() {
    if (fetchesDetails())
      refresh();
    else {
      post();
      matrix.openIndex(sort, masterFilter(), reader);
      resync();
    }
  }

  /**
   * Rows deleted since the changes were last resolved, with the values they were loaded with.
   */
  public StorageDataSet getDeletedRows() {
    return changes(MemoryData.DELETED, true);
  }

  public StorageDataSet getInsertedRows() {
    return changes(MemoryData.INSERTED, false);
  }

  public StorageDataSet getUpdatedRows() {
    return changes(MemoryData.UPDATED, false);
  }

  /**
   * The values the updated rows were loaded with, in the order of getUpdatedRows.
   */
  public StorageDataSet getOriginalRows() {
    return changes(MemoryData.UPDATED, true);
  }

  private StorageDataSet changes(int status, boolean original) {
    post();
    Column[] columns = cloneColumns();
    for (int i = 0; i < columns.length; i++) {
      columns[i].setCalcType(0);
      columns[i].setPickList(null);
    }
    StorageDataSet changes = new StorageDataSet();
    changes.setColumns(columns);
    for (int r = 1; r <= matrix.getRowCount(); r++) {
      if (matrix.getStatus(r) == status) {
        long source = original && matrix.getOriginalRow(r) != 0 ? matrix.getOriginalRow(r) : r;
        reader.setInternalRow(source);
        changes.addRow(reader);
      }
    }
    changes.open();
    return changes;
  }

  /**
   * Makes the changes part of the loaded rows, once they are resolved.
   */
  public void resetPendingStatus() {
    matrix.resetPendingStatus();
  }

  /**
   * Checks that the referencing columns of this data set's rows name rows of the referenced data
   * set, and applies the key's delete action when a referenced row is deleted or rekeyed.
   */
  public void addForeignKey(ForeignKeyDescriptor foreignKey) {
    ReferencedForeignKey referencing = new ReferencedForeignKey();
    referencing.setDataSet(this);
    referencing.setDescriptor(foreignKey);
    referencing.setStore(getStore());
    addEditListener(referencing);
    StorageDataSet referencedDataSet = foreignKey.getReferencedDataSet();
    ReferencingForeignKey referenced = new ReferencingForeignKey();
    referenced.setDataSet(referencedDataSet);
    referenced.setDescriptor(foreignKey.reverse(this));
    referenced.setStore(referencedDataSet.getStore());
    referencedDataSet.addEditListener(referenced);
  }
}
