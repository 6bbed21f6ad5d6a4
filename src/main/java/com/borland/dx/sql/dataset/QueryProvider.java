package com.borland.dx.sql.dataset;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.StorageDataSet;

/**
 * Fills a data set with the rows of a query, binding its parameters from the query's parameter
 * row and the data set's master link. A query on one table, not aggregated, also names the table
 * and the primary key columns the changes are saved with.
 */
public class QueryProvider extends JdbcProvider {
  private static final long serialVersionUID = 1L;

  private QueryDescriptor query;
  private boolean accumulateResults;
  private transient ParamStatement statement;

  public QueryProvider() {
  }

  public QueryDescriptor getQuery() {
    return query;
  }

  public void setQuery(QueryDescriptor query) {
    closeStatement();
    this.query = query;
  }

  public void setAccumulateResults(boolean accumulateResults) {
    this.accumulateResults = accumulateResults;
  }

  /**
   * Keeps the rows of earlier executions, adding those of the next.
   */
  public boolean isAccumulateResults() {
    return accumulateResults;
  }

  public void closeStatement() {
    if (statement != null) {
      try {
        statement.closeStatement();
      }
      catch (SQLException e) {
        DataSetException.SQLException(e);
      }
    }
  }

  public void close(StorageDataSet dataSet, boolean loadRemainingRows) {
    closeStatement();
  }

  /**
   * The query as it is executed, without line breaks.
   */
  public String getQueryString(StorageDataSet dataSet) {
    return query == null ? null : query.getSanitizedQueryString();
  }

  public void provideData(StorageDataSet dataSet, boolean append) {
    if (query == null || query.getDatabase() == null)
      DataSetException.badQueryProperties();
    Database database = query.getDatabase();
    String sql = getQueryString(dataSet);
    try {
      if (statement == null)
        statement = new ParamStatement();
      statement.resetForRow(database, sql, dataSet.getMasterLink(), query.getParameterRow());
      ResultSet rs = statement.executeQuery();
      try {
        loadRows(database, dataSet, rs);
      }
      finally {
        statement.closeResultSet(rs);
      }
      if (dataSet.getTableName() == null)
        findTable(database, dataSet, sql);
    }
    catch (SQLException e) {
      DataSetException.SQLException(e);
    }
  }

  private static void findTable(Database database, StorageDataSet dataSet, String sql) throws SQLException {
    IdentifierResolver identifiers = new IdentifierResolver(database, sql);
    if (!identifiers.parse() || identifiers.parser.isAggregated())
      return;
    Vector tables = identifiers.getReferenceElements();
    if (tables.size() != 1)
      return;
    SQLElement table = (SQLElement) tables.elementAt(0);
    dataSet.setTableName(table.getNormalizedName());
    dataSet.setSchemaName(table.getNormalizedQualifier());
    ResultSet keys = database.getMetaData().getPrimaryKeys(null, dataSet.getSchemaName(), dataSet.getTableName());
    try {
      while (keys.next()) {
        Column column = dataSet.hasColumn(keys.getString("COLUMN_NAME"));
        if (column != null)
          column.setRowId(true);
      }
    }
    finally {
      keys.close();
    }
  }
}
