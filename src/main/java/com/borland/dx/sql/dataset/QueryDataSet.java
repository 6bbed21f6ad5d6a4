package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Provider;
import com.borland.dx.dataset.ProviderHelp;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.StorageDataSet;

import java.sql.SQLException;

/**
 * A data set whose rows come from a query executed on a database server.
 *
 * This dataset type supports refetching rows and uses a query provider whose query can be changed.
 */
public class QueryDataSet extends StorageDataSet {
  
  private static final long serialVersionUID = 1L;
  /**
   * Transient, so after deserialization this is null until setQuery or setProvider installs a
   * provider, and refresh then fails.
   */
  private transient QueryProvider queryProvider;
  private transient String originalQueryString;
  private boolean accumulateResults;
  private QueryDescriptor query;

  
  private void assignProvider(QueryProvider provider) {
    super.setProvider(provider);
    this.queryProvider = provider;
  }

  
  public void setProvider(Provider provider) {
    // Only QueryProvider instances are accepted. Null passes the check and clears the provider,
    // but query and accumulateResults keep their last values.
    if (provider != null && !(provider instanceof QueryProvider)) {
      DataSetException.needQueryProvider();
    }
    this.assignProvider((QueryProvider)provider);
    if (this.queryProvider != null) {
      // Mirror the provider's query and accumulate flag so the getters report what the provider
      // holds.
      this.query = this.queryProvider.getQuery();
      this.accumulateResults = this.queryProvider.isAccumulateResults();
    }

  }

  
  public void refetchRow(ReadWriteRow row) {
    if (!this.isOpen()) {
      DataSetException.dataSetNotOpen();
    }
    try {
      String queryString = this.getQueryString(this);
      // The row is refetched by its row-id columns, using the current executable query string. An
      // SQLException is rethrown through DataSetException.
      RowIdStatement statement = new RowIdStatement(this.getDatabase(),queryString,0,JdbcProvider.getCoercer(this));
      statement.prepareRowIdQuery(this,row);
      statement.fetchRow(row);
    }
    catch (SQLException e) {
      DataSetException.throwException(66,e);
    }
  }

  
  /**
   * Only builds and returns the WHERE clause for the current row. No statement is run here.
   */
  String executeRowQuery() {
    String queryString = this.getQueryString(this);
    RowIdStatement statement = new RowIdStatement(this.getDatabase(),queryString,0,JdbcProvider.getCoercer(this));
    return statement.buildWhereClause((ReadRow)this);
  }

  
  public void saveChanges(DataSet set) {
    if (this.getResolver() == null) {
      Database database = this.getDatabase();
      // Without a resolver, changes go straight to the database, and only while the data set is
      // open and has a database. Otherwise the call does nothing.
      if (database != null && this.isOpen()) {
        this.closeProvider(false);
        database.saveChanges(set);
      }
    }
    else {
      super.saveChanges(set);
    }

  }

  
  public boolean refreshSupported() {
    return true;
  }

  
  public boolean saveChangesSupported() {
    return true;
  }

  
  public void refresh() {
    if (this.queryProvider == null) {
      DataSetException.badQueryProperties();
    }
    super.refresh();
  }

  
  public final void executeQuery() {
    this.refresh();
  }

  
  public final void setAccumulateResults(boolean accumulateResults) {
    this.accumulateResults = accumulateResults;
    // Marked changed even when no provider exists yet. The local field keeps the value for a
    // provider that setQuery creates later.
    ProviderHelp.setProviderPropertyChanged(this,true);
    if (this.queryProvider != null) {
      this.queryProvider.setAccumulateResults(accumulateResults);
    }
  }

  
  public final boolean isAccumulateResults() {
    return this.accumulateResults;
  }

  /**
   * Gets the parameter row for this data set's query, or null if no query is set.
   *
   * @see QueryDescriptor#getParameterRow()
   * @see #setQuery(QueryDescriptor query)
   * @return The parameter row, or null if no query is set.
   */
  public ReadWriteRow getParameterRow() {
    return this.query != null ? this.query.getParameterRow() : null;
  }

  
  public final Database getDatabase() {
    return this.query != null ? this.query.getDatabase() : null;
  }

  
  public final String getOriginalQueryString() {
    return this.query != null ? this.query.getQueryString() : null;
  }

  /**
   * Closes the statement held by this data set's query provider, if there is a provider.
   */
  public void closeStatement() {
    if (this.queryProvider != null) {
      this.queryProvider.closeStatement();
    }
  }

  /**
   * Gets the executable query string for this QueryDataSet from its query provider.
   *
   * @param set The query data set
   * @return The executable query string, or null if there is no query provider
   */
  public final String getQueryString(StorageDataSet set) {
    return this.queryProvider != null ? this.queryProvider.getQueryString(this) : null;
  }

  
  public final QueryDescriptor getQuery() {
    return this.query;
  }

  /**
   * Assigns or changes the query for this data set.
   *
   * @param query query descriptor 
   */
  public final void setQuery(QueryDescriptor query) {
    // The query can only be replaced while the data set is closed.
    ProviderHelp.failIfOpen(this);
    this.query = query;
    ProviderHelp.setProviderPropertyChanged(this,true);
    if (this.queryProvider == null) {
      // Created on the first query. It receives the locally stored accumulate flag, so a value set
      // earlier is not lost.
      this.assignProvider(new QueryProvider());
      this.queryProvider.setAccumulateResults(this.accumulateResults);

    }
    // A null query is passed on as well.
    this.queryProvider.setQuery(query);
  }
}
