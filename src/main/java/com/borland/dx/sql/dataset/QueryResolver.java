package com.borland.dx.sql.dataset;

import java.sql.Connection;
import java.sql.SQLException;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Resolver;
import com.borland.dx.dataset.StorageDataSet;

/**
 * Saves the deletes, updates and inserts of a data set's rows to the tables of a database in one
 * transaction. The update mode says which columns find the row to change: 1 every searchable
 * column, 3 the row id columns and the changed searchable columns, 2 the row id columns only.
 */
public class QueryResolver extends Resolver {
  private static final long serialVersionUID = 1L;

  private Database database;
  private int updateMode = 1;
  private int resolverQueryTimeout;
  private transient ResourceMap resolvers = new ResourceMap();

  public QueryResolver(Database database) {
    this.database = database;
  }

  public Database getDatabase() {
    return database;
  }

  public int getUpdateMode() {
    return updateMode;
  }

  public void setUpdateMode(int updateMode) {
    this.updateMode = updateMode;
  }

  public int getResolverQueryTimeout() {
    return resolverQueryTimeout;
  }

  public void resolveData(DataSet dataSet) {
    StorageDataSet storage = (StorageDataSet) dataSet;
    dataSet.post();
    ResolverBase resolver = resolvers.lookup(storage);
    if (resolver == null) {
      resolver = new ChangeResolver(this, storage);
      resolvers.register(storage, resolver);
    }
    Connection connection = database.getJdbcConnection();
    try {
      boolean autoCommit = connection.getAutoCommit();
      connection.setAutoCommit(false);
      try {
        StorageDataSet rows = storage.getDeletedRows();
        for (boolean more = rows.first(); more; more = rows.next())
          resolver.resolveDeletes(rows);
        rows = storage.getUpdatedRows();
        StorageDataSet originals = storage.getOriginalRows();
        for (boolean more = rows.first(); more; more = rows.next()) {
          originals.goToRow(rows.getRow());
          resolver.resolveUpdates(originals, rows);
        }
        rows = storage.getInsertedRows();
        for (boolean more = rows.first(); more; more = rows.next())
          resolver.resolveInserts(rows);
        connection.commit();
      }
      catch (RuntimeException e) {
        connection.rollback();
        throw e;
      }
      finally {
        connection.setAutoCommit(autoCommit);
      }
    }
    catch (SQLException e) {
      DataSetException.SQLException(e);
    }
    storage.resetPendingStatus();
  }

  /**
   * Releases the statements kept for the data set.
   */
  public void close(StorageDataSet dataSet) {
    resolvers.release(dataSet);
  }

  void closeResolvers() {
    resolvers.closeAll();
  }
}
