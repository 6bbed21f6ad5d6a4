package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.Coercer;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.jb.util.FastStringBuffer;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
*
* RowIdStatement.java
*
* A class that performs SELECT * FROM tableName WHERE rowId = X
*
*/
class RowIdStatement extends StatementBuilder {
  private int wherePrefixLength;
  private int baseLength;
  private FastStringBuffer baseSql = new FastStringBuffer(128);
  private FastStringBuffer whereSql;
  /**
   * Fetch a single row from the server, by executing the previously
   * prepared statement.
   * @param row a dataset row that is copied with the values of the first
   * row in resultset that this statement returned.
   * @throws SQLException if a database error occured.
   * @throws DataSetException if a Dataset error occured or the query returned
   * zero or more than one row.
   */
  final void fetchRow(ReadWriteRow row) throws SQLException, DataSetException {
    StorageDataSet ds = null;
    ResultSet rs = preparedStatement.executeQuery();
    try {
      ds = database.resultSetToDataSet(rs);
    } finally {
      try {
        rs.close();
      } finally {
        closeAllStatements(); // have to close statement after cursor.
      }
    }
    ds.open();
    if (ds.getRowCount() != 1) {
      if (ds.getRowCount() > 0) {
        DataSetException.insufficientRowId();
      } else {
        DataSetException.nonExistentRowId();
      }
    }
    String[] names = ds.getColumnNames(ds.getColumnCount());
    ReadRow.copyTo(names, ds, names, row);
    ds.close();
  }
  final void prepareRowIdQuery(DataSet ds, ReadRow row) throws SQLException, DataSetException {
    clearColumns();
    configure(ds, 1, null, 0);
    int columnCount = row.getColumnCount();
    Variant[] oldVariants = ds.allocateValues();
    // check each column of the updated row
    for (int i = 0; i < columnCount; i++) {
      int flags = 0;
      Column col = row.getColumn(i);
      if (col.isRowId()) {
        flags |= FLAG_ROW_ID;
        row.getVariant(i, oldVariants[i]);
        if (oldVariants[i].isNull()) {
          flags |= FLAG_NULL;
        }
        addColumn(col, flags);
      }
    }
    rebuildNeeded();
    baseSql.setLength(baseLength);
    whereClause(baseSql);
    prepare(baseSql.toString());
    setWhereParameters(0, oldVariants);
  }
  /**
   * construct a where clause containing the values of each row-id column
   * in the row passed in.
   * @param row a row
   * @return a string containing the where clause.
   */
  final String buildWhereClause(ReadRow row) {
    int columnCount = row.getColumnCount();
    boolean first = true;
    Variant value = new Variant();
    int type;
    if (whereSql == null) {
      whereSql = new FastStringBuffer(128);
      baseSql.setLength(baseLength);
      whereSql.append(baseSql);
      whereSql.append(" WHERE ");
      this.wherePrefixLength = whereSql.getLength();
    } else {
      whereSql.setLength(wherePrefixLength);
    }
    for (int i = 0; i < columnCount; i++) {
      Column column = row.getColumn(i);
      if (column.isRowId() == false) {
        continue;
      }
      row.getVariant(i, value);
      type = value.getType();
      if (first == false) {
        whereSql.append(" AND ");
      }
      first = false;
      columnString(column, whereSql);
      if (value.isNull()) {
        whereSql.append(" IS NULL");
      } else {
        whereSql.append(" = ");
        // date, time, timestamp and string values are quoted
        String text = value.toString();
        if (type >= 13 && type <= 16) {
          whereSql.append('\'');
          for (int c = 0, n = text.length(); c < n; c++) {
            char ch = text.charAt(c);
            if (ch == '\'') {
              whereSql.append('\'');
            }
            whereSql.append(ch);
          }
          whereSql.append('\'');
        } else {
          whereSql.append(text);
        }
      }
    }
    return whereSql.toString();
  }
  /**
   * @param sql clause
   * @return a string without any clauses except table names and optionally columns.
   */
  private String stripClauses(String sql) {
    SqlParser parser = new SqlParser(sql, quoteCharacter);
    SqlNode node = parser.getParsedRoot();
    SqlNode prevNode = null;
    while (node != null) {
      if (node.getKind() == 9) {
        // cut off this node and every node after it
        prevNode.setNext(null);
        break;
      } else {
        prevNode = node;
        node = node.getNext();
      }
    }
    return parser.toSql(parser.getParsedRoot(), false);
  }
  public RowIdStatement(Database d, String sql, int queryTimeout, Coercer coercer) {
    super(d, queryTimeout, coercer);
    this.baseSql.append(stripClauses(sql));
    this.baseLength = baseSql.getLength();
  }
}
