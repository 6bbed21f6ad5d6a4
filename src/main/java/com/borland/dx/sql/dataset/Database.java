package com.borland.dx.sql.dataset;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.StorageDataSet;

/**
 * A JDBC connection, opened on first use from its connection descriptor, with what the data sets
 * need to know about the database it reaches.
 */
public class Database {
  private ConnectionDescriptor connection;
  private Connection jdbcConnection;
  private RuntimeMetaData runtimeMetaData;
  private QueryResolver saveResolver;
  private boolean useCaseSensitiveId;
  private boolean useCaseSensitiveQuotedId = true;
  private boolean useSetObjectForStreams;
  private boolean useSetObjectForStrings;
  private boolean useSpacePadding;
  private boolean useStatementCaching = true;
  private boolean useTableName;
  private boolean reuseSaveStatements = true;

  public Database(ConnectionDescriptor connection) {
    this.connection = connection;
  }

  /**
   * The JDBC connection, opened with the descriptor's driver, URL, user, password and
   * properties the first time it is asked for.
   */
  public Connection getJdbcConnection() {
    if (jdbcConnection == null) {
      try {
        if (connection.getDriver() != null)
          Class.forName(connection.getDriver());
        Properties properties = connection.getProperties();
        if (properties == null)
          properties = new Properties();
        if (connection.getUserName() != null)
          properties.put("user", connection.getUserName());
        if (connection.getPassword() != null)
          properties.put("password", connection.getPassword());
        jdbcConnection = DriverManager.getConnection(connection.getConnectionURL(), properties);
      }
      catch (ClassNotFoundException e) {
        throw new DataSetException("Driver " + connection.getDriver() + " not found", e);
      }
      catch (SQLException e) {
        DataSetException.SQLException(e);
      }
    }
    return jdbcConnection;
  }

  public void closeConnection() {
    if (saveResolver != null)
      saveResolver.closeResolvers();
    if (jdbcConnection != null) {
      try {
        jdbcConnection.close();
      }
      catch (SQLException e) {
        DataSetException.SQLException(e);
      }
      finally {
        jdbcConnection = null;
        if (runtimeMetaData != null)
          runtimeMetaData.connectionClosed();
      }
    }
  }

  public PreparedStatement createPreparedStatement(String sql) {
    try {
      return getJdbcConnection().prepareStatement(sql);
    }
    catch (SQLException e) {
      DataSetException.SQLException(e);
      return null;
    }
  }

  RuntimeMetaData getRuntimeMetaData() {
    return runtimeMetaData;
  }

  void setRuntimeMetaData(RuntimeMetaData runtimeMetaData) {
    this.runtimeMetaData = runtimeMetaData;
  }

  /**
   * The character the database quotes identifiers with, 0 if none.
   */
  public char getIdentifierQuoteChar() {
    return RuntimeMetaData.getRuntimeMetaData(this).getIdentifierQuoteChar();
  }

  public DatabaseMetaData getMetaData() {
    return RuntimeMetaData.getRuntimeMetaData(this).getJdbcMetaData();
  }

  public int getSQLDialect() {
    return RuntimeMetaData.getRuntimeMetaData(this).getIntValue(RuntimeMetaData.INT_SQLDIALECT);
  }

  public boolean storesLowerCaseIdentifiers() {
    return RuntimeMetaData.getRuntimeMetaData(this).isFlagSet(RuntimeMetaData.IDX_LOWERCASE_IDS);
  }

  public boolean storesLowerCaseQuotedIdentifiers() {
    return RuntimeMetaData.getRuntimeMetaData(this).isFlagSet(RuntimeMetaData.IDX_LOWER_QUOTED);
  }

  public boolean isUseCaseSensitiveId() {
    return useCaseSensitiveId;
  }

  public boolean isUseCaseSensitiveQuotedId() {
    return useCaseSensitiveQuotedId;
  }

  public boolean isUseSetObjectForStreams() {
    return useSetObjectForStreams;
  }

  public boolean isUseSetObjectForStrings() {
    return useSetObjectForStrings;
  }

  public boolean isUseSpacePadding() {
    return useSpacePadding;
  }

  /**
   * Keeps query statements prepared between executions.
   */
  public boolean isUseStatementCaching() {
    return useStatementCaching;
  }

  /**
   * Qualifies column names with their table name in saved changes.
   */
  public boolean isUseTableName() {
    return useTableName;
  }

  public boolean isReuseSaveStatements() {
    return reuseSaveStatements;
  }

  /**
   * Copies every row of rs into a new data set, which is closed.
   */
  public StorageDataSet resultSetToDataSet(ResultSet rs) throws SQLException {
    StorageDataSet dataSet = new StorageDataSet();
    JdbcProvider.loadRows(this, dataSet, rs);
    return dataSet;
  }

  /**
   * Writes the inserts, updates and deletes of the data set's rows to its tables, in one
   * transaction.
   */
  public void saveChanges(DataSet dataSet) {
    if (saveResolver == null)
      saveResolver = new QueryResolver(this);
    saveResolver.resolveData(dataSet);
  }

  /**
   * The table name qualified by its catalog and schema, each part quoted.
   */
  public String makeTableIdentifier(String catalog, String schema, String table) {
    char quote = getIdentifierQuoteChar();
    StringBuffer sb = new StringBuffer();
    String[] parts = {catalog, schema, table};
    for (int i = 0; i < parts.length; i++) {
      if (parts[i] == null || parts[i].length() == 0)
        continue;
      if (sb.length() > 0)
        sb.append('.');
      if (quote != 0 && parts[i].charAt(0) != quote)
        sb.append(quote).append(parts[i]).append(quote);
      else
        sb.append(parts[i]);
    }
    return sb.toString();
  }
}
