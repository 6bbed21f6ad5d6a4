package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.Coercer;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ProviderHelp;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.jb.util.FastStringBuffer;

import java.sql.SQLException;
import java.util.Vector;

/**
*
* ChangeResolver.java
*
* A class that constructs UPDATE, INSERT, and DELETE statements
* from a data set.
*
*/

class ChangeResolver extends ResolverBase {
  private UpdateStatement updateStatement;
  private InsertStatement insertStatement;
  private DeleteStatement deleteStatement;
  private Variant[] newValues;
  private Variant[] oldValues;
  private int tableCount;
  private int[] columnsPerTable;
  private byte[] columnTableIndex;
  private String[] tableNames;
  private Column[] columns;
  private DataSet sourceDataSet;
  private int structureAge;
  private StorageDataSet storageDataSet;
  private QueryResolver resolver;

  private static final int NULL_FLAG = 1; // marks a table that has a row id column
  /**
   * construct a list of tables that all the columns of the storage data set
   * are referring to.
   * @exception DataSetException if none of the columns names a table.
   */
  private void buildTableList() {
    Database database = resolver.getDatabase();
    char quote = database.getIdentifierQuoteChar();
    Vector v = new Vector(5, 5);
    for (int i = 0, len = this.columns.length; i < len; i++) {
      Column col = columns[i];
      String name = col.getTableName();
      String schema = col.getSchemaName();
      if (name == null || name.length() <= 0) {
        continue;  // table name not provided. Ignore as best we can.
      }
      if (quote != 0x0000 && database.isUseTableName() == false) {
        name = new StringBuffer().append(quote).append(name).append(quote).toString();
      }
      if (schema != null && schema.length() > 0) {
        if (quote != 0x0000) {
          name = new StringBuffer().append(quote).append(schema).append(quote).append(".").append(name).toString();
        }
        else {
          name = new StringBuffer().append(schema).append(".").append(name).toString();
        }
      }
      if (!v.contains(name)) {
        v.addElement(name);
      }
    }
    tableCount = v.size();
    if (tableCount == 0) {
      DataSetException.dataSetHasNoTable();
    }
    tableNames = new String[tableCount];
    v.copyInto(tableNames);

  }
  /**
   * Return the index of the earliest occurrance of a table name, in an array
   * of table names.  Note that the match is case-insensitive.
   * @param tables the array of table names.
   * @param table the table name to match.
   * @return the index, or -1 if the table was not found.
   */
  private int indexOfTable(String[] tables, String table) {
    for (int i = 0, len = tables.length; i < len; i++) {
      if (table.equalsIgnoreCase(tables[i])) {
        return i;
      }
    }
    return -1;
  }
  /**
   * Create a new array of strings, from which the quote character from each
   * string has been removed.  This is not an in-place operation.
   */
  private String[] stripQuoteChar(char quote, String[] from) {
    String nonQuotedName;
    int index;
    int newLen = from.length;
    // this is quite possibly a terrible way to do this.
    String[] to = new String[newLen];
    for (int i = 0; i < newLen; i++) {
      String oldName = from[i];
      if (oldName == null) {
        continue;
      }
      index = oldName.indexOf(quote);
      nonQuotedName = oldName;
      while (index >= 0) {
        if (index == 0) {
          nonQuotedName = nonQuotedName.substring(1);
        } else if (index + 1 == nonQuotedName.length()) {
          nonQuotedName = nonQuotedName.substring(0, index);
        } else if (index > 0) {
          nonQuotedName =
          new StringBuffer().append(nonQuotedName.substring(0, index))
                            .append(nonQuotedName.substring(index + 1))
                            .toString();
        }
        index = nonQuotedName.indexOf(quote);
      }
      to[i] = nonQuotedName;
    }
    return to;
  }
  /**
   * Create the statements and map the columns to the tables they resolve to,
   * when the structure of the storage data set has changed.  Tables without
   * a row id column are left out of the resolution.
   */
  private void prepareResolution() {

    int age = ProviderHelp.getStructureAge(storageDataSet);
    if (age != this.structureAge || columns == null) {
      Database database = resolver.getDatabase();
      int queryTimeout = resolver.getResolverQueryTimeout();
      Coercer coercer = JdbcProvider.getCoercer(storageDataSet);
      deleteStatement = new DeleteStatement(database, queryTimeout, coercer);
      insertStatement = new InsertStatement(database, queryTimeout, coercer);
      updateStatement = new UpdateStatement(database, queryTimeout, coercer);
      this.structureAge = age;
      this.columns = storageDataSet.getColumns();
      this.columnTableIndex = new byte[columns.length];
      this.oldValues = storageDataSet.allocateValues();
      this.newValues = storageDataSet.allocateValues();

      if (storageDataSet.getTableName() != null) {
        char quote = database.getIdentifierQuoteChar();
        String name =
        database.makeTableIdentifier(null,
                                 storageDataSet.getSchemaName(),
                                 storageDataSet.getTableName());
        this.tableCount = 1;
        this.tableNames = new String[1];
        tableNames[0] = name;
        columnsPerTable = new int[1];
        columnsPerTable[0] = columns.length;
      } else {

        /**
         * Use the resolve order if one is set, else build the table list
         * from the columns.
         */
        tableNames = storageDataSet.getResolveOrder();
        if (tableNames == null) {
          buildTableList();
        } else {
          tableCount = tableNames.length;
        }
  
        /**
         * tableNames may contain tables qualified by the schema, with
         * quote marks.  We have to remove these quote marks.
         */
        char quote = database.getIdentifierQuoteChar();
        String[] from = stripQuoteChar(quote, tableNames);
        /*
         *  Build our columnTableIndex, mapping the columns of our result set
         *  to the tables we are resolving back to (-1 if a column does not map
         *  to a table), count the columns per table and mark the tables that
         *  have a row id column.
         */
        int columnCount = columns.length;
        byte[] hasRowId = new byte[tableCount];
        for (int i = 0; i < columnCount; i++) {
          Column col = columns[i];
          String name = col.getTableName();
          String schema = col.getSchemaName();
          if (name == null || name.length() <= 0) {
            columnTableIndex[i] = -1;
            continue;  // table name not provided.
          }
          if (schema != null && schema.length() > 0) {
            name = new StringBuffer().append(schema).append(".").append(name).toString();
          }
          int index = indexOfTable(from, name);
          columnTableIndex[i] = (byte) index;
          if (index >= 0 && col.isRowId()) {
            hasRowId[index] |= NULL_FLAG;
          }
        }
        columnsPerTable = new int[tableCount];
        for (int i = 0; i < columnCount; i++) {
          byte tableIndex = columnTableIndex[i];
          if (tableIndex >= 0) {
            columnsPerTable[tableIndex]++;
          }
        }
        for (int i = 0; i < tableCount; i++) {
          if (hasRowId[i] != NULL_FLAG) {
            // we are about to change the array, so if it was taken from the
            // persistent storage, make a private copy.
            if (tableNames == storageDataSet.getResolveOrder()) {
              tableNames = new String[tableNames.length];
              System.arraycopy(storageDataSet.getResolveOrder(), 0, tableNames, 0, tableNames.length);
            }
            tableNames[i] = null;
          }
        }
      }
    }
  }
  /**
   * Delete the current row of the given data set from each table, in reverse
   * table order.
   * @param dataSet the data set positioned on the row to delete.
   */

  void resolveDeletes(DataSet dataSet) {
    prepareResolution();
    for (int i = tableCount - 1; i >= 0; i--) {
      if (tableNames[i] == null) {
        continue;
      }
      try {
        int updatableColumns = 0;
        deleteStatement.clearColumns();
        deleteStatement.configure(storageDataSet, tableCount, columnsPerTable, i);
        for (int j = 0; j < this.oldValues.length; j++) {
          int status = 0;
          if (columnTableIndex[j] != i) {
            continue;
          }
          dataSet.getVariant(j, oldValues[j]);
          if (columns[j].isRowId() || (resolver.getUpdateMode() == 1 &&
              columns[j].isSearchable() && columns[j].isResolvable())) {
            status |= StatementBuilder.FLAG_ROW_ID;
            if (oldValues[j].isNull()) {
              status |= StatementBuilder.FLAG_NULL;
            }
            updatableColumns++;
            deleteStatement.addColumn(columns[j], status);
          }
        }
        if (updatableColumns < 1) {
          DataSetException.noUpdatableColumns();
        }
        deleteStatement.prepareDelete(tableNames[i], oldValues);
        int rows = deleteStatement.executeUpdate();
        if (rows == 0) {
          reportNoRowsAffected(dataSet, deleteStatement.getSqlText());
        } else if (rows != 1) {
          DataSetException.multipleRowsAffected(deleteStatement.getSqlText());
        }
      } catch (SQLException sqle) {
        ResolutionException.resolveDeleteError(dataSet, tableNames[i], sqle);
      }
    }
  }
  /**
   * Throw an exception describing the row that caused no rows to be
   * affected.
   * @param row
   * @param sql
   * @throws DataSetException always.
   */
  private final void reportNoRowsAffected(ReadRow row, String sql) {
    FastStringBuffer sb = new FastStringBuffer();
    try {
      int columnCount = row.getColumnCount();
      for (int i = 0; ; ) {
        sb.append(row.getColumn(i).getColumnName());
        sb.append('=');
        sb.append(row.format(i));
        if (++i >= columnCount) {
          break;
        }
        sb.append(':');
      }
    } catch (DataSetException dse) { }
    DataSetException.noRowsAffected(Res.bundle.format(4, sql, sb.toString()));
  }
  /**
   * Update the changed columns of a row in each table, using UPDATE...WHERE
   * statements built from the row id columns and, depending on the update
   * mode, other searchable columns.
   * @param dataSet the data set holding the old values of the row.
   * @param row the row holding the new values.
   */
  void resolveUpdates(DataSet dataSet, ReadWriteRow row) {
    prepareResolution();

    for (int i = 0; i < tableCount; i++) {
      if (tableNames[i] == null) {
        continue; // table was discounted
      }
      try {
        int updatableColumns = 0;
        boolean modified = true;
        updateStatement.clearColumns();
        updateStatement.configure(storageDataSet, tableCount, columnsPerTable, i);
        for (int j = 0; j < oldValues.length; j++) {
          int status = 0;
          if (columnTableIndex[j] != i) {
            continue;
          }
          dataSet.getVariant(j, oldValues[j]);
          row.getVariant(j, newValues[j]);
          boolean isResolvable = columns[j].isResolvable();
          if (columns[j].isRowId() ||
              (resolver.getUpdateMode() == 1 &&
               columns[j].isSearchable() && isResolvable)) {
            status |= StatementBuilder.FLAG_ROW_ID;
            if (oldValues[j].isNull()) {
              status |= StatementBuilder.FLAG_NULL;
            }
            updatableColumns++;
          }
          if (isResolvable) {
            if (!oldValues[j].equals(newValues[j])) {
              modified = false;
              status |= StatementBuilder.FLAG_MODIFIED;
              if (oldValues[j].isNull()) {
                status |= StatementBuilder.FLAG_OLD_NULL;
              }
              if (resolver.getUpdateMode() == 3 &&
              (status & StatementBuilder.FLAG_ROW_ID) == 0 &&
              columns[j].isSearchable()) {
                status |= StatementBuilder.FLAG_ROW_ID;
                if (oldValues[j].isNull()) {
                  status |= StatementBuilder.FLAG_NULL;
                }
                updatableColumns++;
              }
            }
          }
          if (status != 0) {
            updateStatement.addColumn(columns[j], status);
          }
        }
        if (modified == false) {
          if (updatableColumns < 1) {
            DataSetException.noUpdatableColumns();
          }
          updateStatement.prepareUpdate(tableNames[i], oldValues, newValues);
          int rows = updateStatement.executeUpdate();
          if (rows == 0) {
            reportNoRowsAffected(row, updateStatement.getSqlText());
          } else if (rows != 1) {
            DataSetException.multipleRowsAffected(updateStatement.getSqlText());
          }
        }
      } catch (SQLException sqle) {
        ResolutionException.resolveUpdateError(dataSet, tableNames[i], sqle);
      }
    }
  }

  /**
   * Insert the current row of the given data set into each table.
   * @param dataSet the data set positioned on the row to insert.
   */

  void resolveInserts(DataSet dataSet) {
    prepareResolution();
    for (int i = 0; i < tableCount; i++) {
      if (tableNames[i] == null) {
        continue; // table was discounted
      }
      try {
        DataSet ds0 = dataSet;
        int updatableColumns = 0;
        insertStatement.clearColumns();
        insertStatement.configure(storageDataSet, tableCount, columnsPerTable, i);
        for (int j = 0; j < oldValues.length; j++) {
          int status = 0;
          if (columnTableIndex[j] != i) {
            continue;
          }
          dataSet.getVariant(j, oldValues[j]);
          // null values are not put in
          if (oldValues[j].isNull() == false && columns[j].isResolvable()) {
            status |= StatementBuilder.FLAG_VALUE_PRESENT;
            updatableColumns++;
          }
          if (status != 0) {
            insertStatement.addColumn(columns[j], status);
          }
        }
        if (updatableColumns < 1) {
          DataSetException.noUpdatableColumns();
        }
        insertStatement.prepareInsert(tableNames[i], oldValues);
        int rows = insertStatement.executeUpdate();
        if (rows == 0) {
          DataSetException.noRowsAffected(insertStatement.getSqlText());
        } else if (rows != 1) {
          DataSetException.multipleRowsAffected(insertStatement.getSqlText());
        }
      } catch (SQLException sqle) {
        ResolutionException.resolveInsertError(dataSet, tableNames[i], sqle);
      }
    }
  }
  void closeStatements() {
    try {
      if (insertStatement != null) {
        insertStatement.closeAllStatements();
      }
      if (deleteStatement != null) {
        deleteStatement.closeAllStatements();
      }
      if (updateStatement != null) {
        updateStatement.closeAllStatements();
      }
    } catch (Exception ohwell) {}
  }

  DataSet getStorageDataSet() {
    return storageDataSet;
  }

  ChangeResolver(QueryResolver queryResolver, StorageDataSet dataSet) {
    this.resolver = queryResolver;
    this.storageDataSet = dataSet;
  }

}
