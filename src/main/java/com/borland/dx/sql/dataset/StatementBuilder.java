package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.Coercer;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;
import com.borland.jb.io.InputStreamToByteArray;
import com.borland.jb.util.FastStringBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
*
* <p/>Base class for build "use-once" prepare statements that perform
* update, insert, or delete operations.
*
*/
class StatementBuilder {
  boolean pending;
  boolean reuseStatements;

  /*
   *  Implementation note:
   *
   *  Stuff that is not initialized here or in the constructor
   *  is initialized by configure().
   *
   */
  protected PreparedStatement preparedStatement;

  private Coercer coercer;
  private int queryTimeout;
  private String sqlText;
  protected Column[] columns;
  protected int[] columnStatus;
  protected int columnCount;
  private PreparedStatement[] cachedStatements;
  private String[] cachedSql;
  private Column[][] cachedColumns;
  private int[][] cachedColumnStatus;
  private boolean rebuildRequired;
  protected int currentColumn;
  private int statementIndex;
  private int statementSlots;
  private int[] cachedColumnCounts;
  private DataSet dataSet;
  protected Database database;
  /**
   * the identifier quote character to use, or 0x0000 if none.
   */
  protected char quoteCharacter;
  private boolean useSpacePadding;
  private boolean useSetObjectForStrings;

  static final int FLAG_MODIFIED = 0x10;      // column modified, should have SET or WHERE = old
  static final int FLAG_VALUE_PRESENT = 0x08; // has current value, should always be a New in Insert or SET in Update
  static final int FLAG_OLD_NULL = 0x04;      // old value is null, should be in where as column IS NULL
  static final int FLAG_ROW_ID = 0x02;        // should be in where clause
  static final int FLAG_NULL = 0x01;          // value is null, should be in where as column IS NULL

  /**
   * Insert the parameters of the where clause.  See whereClause() for details
   * on the where clause construction.
   * @param index the index of the first parameter to insert.
   * @param row a variant array contining the values to insert.  Only the
   * values considered "old" need be inserted.
   * @throws SQLException a database error has occurred.
   */
  protected final void setWhereParameters(int index, Variant[] row) throws SQLException {
    for (int i = 0; i < currentColumn; i++) {
      int status = columnStatus[i];
      if ((status & FLAG_ROW_ID) == 0) {
        continue;
      }
      if ((status & FLAG_NULL) != 0) {
        continue;
      }
      Column column = columns[i];
      setParameter(index++, column, row[column.getOrdinal()]);
    }
  }
  /**
   * Build a <i>WHERE</i> clause of form <i>WHERE</i> colName {<i>IS</i> <i>NULL</i>, <i>=</i> <i>?</i>}, built from
   * the flags of the columns in the columns array.  Only columns with FLAG_ROW_ID set
   * will be considered.
   * @param sql a string buffer the where clause is appended to.
   */
  protected final void whereClause(FastStringBuffer sql) {
    boolean first = true;
    sql.append(" WHERE ");
    for (int i = 0; i < currentColumn; i++) {
      int status = columnStatus[i];
      if ((status & FLAG_ROW_ID) == 0) {
        continue;
      }
      Column column = columns[i];
      if (first == false) {
        sql.append(' ', 'A', 'N', 'D', ' ');
      }
      first = false;
      columnString(column, sql);
      if ((status & FLAG_NULL) != 0) {
        sql.append(" IS NULL");
      } else {
        sql.append(' ', '=', ' ', '?');
      }
    }
  }
  /**
   * Append a column name to a string buffer, quoting the column name if necessary,
   * optionally preceding it with the table name.
   * @param column the column to append.
   * @param sql the string buffer the column name is appended to.
   */
  protected final void columnString(Column column, FastStringBuffer sql) {
    String name = column.getServerColumnName();
    if (quoteCharacter != 0x0000) {
      if (database.isUseTableName()) {
        String table = column.getTableName();
        if (table == null) {
          table = column.getDataSet().getTableName();
        }
        sql.append(table);
        sql.append('.');
      }
      sql.append(quoteCharacter);
      sql.append(name);
      sql.append(quoteCharacter);
    } else {
      sql.append(name);
    }
  }

  /**
   * Determine if the set of columns used to build the statement
   * is out of date, necessitating a re-build of the statement.
   * @return true if a new statement needs to be constructed.
   */
  protected final boolean rebuildNeeded() {
    if (reuseStatements) {
      if (currentColumn < columnCount && columns[currentColumn] != null) {
        for (int i = currentColumn; i < columnCount; i++) {
          columns[i] = null;
          columnStatus[i] = 0;
        }
        rebuildRequired = true;
      }
    } else {
      rebuildRequired = true;
    }
    return rebuildRequired;
  }
  /**
   * Set a single parameter to the statement.  The ordinal order is the physical
   * order of the column in the statement, not the ordinal order of the column
   * in the underlying data set.
   *
   * @param index the index of the parameter to set.
   * @param column the column to set the parameter from.
   * @param value the value to set the parameter to.
   * @throws SQLException if a statement error occurs.
   * @throws DataSetException if the underlying data set cannot
   * fetch data.
   */
  protected final void setParameter(int index, Column column, Variant value) throws SQLException, DataSetException {
    if (this.preparedStatement == null) {
     prepare(this.sqlText);
    }
		if (coercer != null) {
			value = coercer.coerceFromColumn(column, value);
		}
    index++;
    switch (value.getType()) {
      case 0:
      case 1: {
        preparedStatement.setNull(index, column.getSqlType());
        break;
      }
      case 11: {
        preparedStatement.setBoolean(index, value.getBoolean());
        break;
      }
      case 2: {
        preparedStatement.setByte(index, value.getByte());
        break;
      }
      case 3: {
        preparedStatement.setShort(index, value.getShort());
        break;
      }
      case 4: {
        preparedStatement.setInt(index, value.getInt());
        break;
      }
      case 5: {
        preparedStatement.setLong(index, value.getLong());
        break;
      }
      case 6: {
        preparedStatement.setFloat(index, (float) value.getAsDouble());
        break;
      }
      case 7: {
        preparedStatement.setDouble(index, value.getDouble());
        break;
      }
      case 10: {
        BigDecimal d = value.getBigDecimal();
        if (d == null) {
          preparedStatement.setNull(index, column.getSqlType());
        } else {
          preparedStatement.setBigDecimal(index, d);
        }
        break;
      }
      case 16: {
        int sqlType = column.getSqlType();
        String string = value.getString();
        if (useSetObjectForStrings == false) {
          preparedStatement.setString(index, string);
        } else {
          if (sqlType == Types.LONGVARCHAR) {
            preparedStatement.setObject(index, string,Types.LONGVARCHAR, 0);
          } else if (sqlType == Types.VARCHAR || sqlType == Types.NULL) {
            preparedStatement.setObject(index, string, Types.VARCHAR, 0);
          } else if (useSpacePadding) {
            int precision = column.getPrecision();
            int len = string.length();
            if (precision != -1 && len < precision) {
              FastStringBuffer sb = new FastStringBuffer(precision);
              sb.append(string);
              for (int i = len; i < precision; i++) {
                sb.append(' ');
              }
              preparedStatement.setObject(index, sb.toString(), Types.CHAR, 0);
            } else {
              preparedStatement.setString(index, string);
            }
          } else {
            preparedStatement.setString(index, string);
          }
        }
        break;
      }
      case 13: {
        preparedStatement.setDate(index, value.getDate());
        break;
      }
      case 14: {
        preparedStatement.setTime(index, value.getTime());
        break;
      }
      case 15: {
        java.sql.Timestamp ts = value.getTimestamp();
        preparedStatement.setTimestamp(index, ts);
        break;
      }
      case 12: {
        InputStream o = value.getInputStream();
        if (o == null) {
          preparedStatement.setNull(index, column.getSqlType());
        } else {
          int len = 0;
          boolean resettable = true;
          try {
            o.reset();
          } catch (IOException ioe) {
            resettable = false;
          }

          try {
            len = o.available();
          } catch (IOException ioe) {
            DataSetException.IOException(ioe);
          }
          if (!resettable && len == 0) {
            DataSetException.onePassInputStream(column);
          }
          int sqlType = column.getSqlType();
          if (database.isUseSetObjectForStreams() == false) {
            sqlType = 0;
          }

          switch(sqlType) {
            case 0:
            default: {
              preparedStatement.setBinaryStream(index, o, len);
              break;
            }
            case Types.LONGVARBINARY:
            case Types.VARBINARY:
            case Types.BINARY: {
              byte[] bytes = null;
              try {
                bytes = InputStreamToByteArray.getBytes(o);
              } catch (IOException ioe) {
                DataSetException.IOException(ioe);
              }
              preparedStatement.setObject(index, bytes, sqlType, 0);
              break;
            }
          }
        }
        break;
      }
      case 17: {
				preparedStatement.setObject(index, value.getObject());
        break;
      }
      default: {
        DataSetException.unrecognizedDataType();
      }
    }
  }
  /**
   * Prepare this database statement with the given sql text.
   * @param sqlText the sql text to prepare.
   * @throws SQLException if a database error occurs.
   */
  protected final void prepare(String sqlText) throws SQLException, DataSetException {
    closeStatement(statementIndex);
    preparedStatement = database.createPreparedStatement(sqlText);
    if (statementSlots > 1) {
      cachedStatements[statementIndex] = preparedStatement;
      cachedSql[statementIndex] = sqlText;
    }
    if (queryTimeout != 0) {
      preparedStatement.setQueryTimeout(queryTimeout);
    }
    // new prepared statement so new clauses and parameters.
    this.sqlText = sqlText;
  }

  final int executeUpdate() throws SQLException {
    return preparedStatement.executeUpdate();
  }
  final String getSqlText() {
    return sqlText;
  }
  final void closeStatement(int index) throws SQLException {
    if (statementSlots <= 1) {
      if (preparedStatement != null) {
        preparedStatement.close();
        preparedStatement = null;
      }
    } else {
      if (cachedStatements[index] != null) {
        cachedStatements[index].close();
        if (preparedStatement == cachedStatements[index]) {
          preparedStatement = null;
        }
        cachedStatements[index] = null;
      }
    }
  }

  final void closeAllStatements() throws SQLException {
    for (int i = 0; i < statementSlots; i++) {
      closeStatement(i);
    }
  }

  final void addColumn(Column column, int status) {
    if (columns[currentColumn] != column) {
      rebuildRequired = true;
      columns[currentColumn] = column;
    }
    if (columnStatus[currentColumn] != status) {
      rebuildRequired = true;
      columnStatus[currentColumn] = status;
    }
    currentColumn++;
  }
  final void clearColumns() {
    currentColumn = 0;
    rebuildRequired = false;
  }

  final void configure(DataSet ds, int statementCount, int[] columnCounts, int statementIndex) {

    if (this.dataSet != ds
        || this.statementSlots != statementCount
        || columnCounts != this.cachedColumnCounts
       ) {
      this.dataSet = ds;
      this.statementSlots = statementCount;
      this.cachedColumnCounts = columnCounts;
      if (statementSlots <= 1) {
        this.statementIndex = statementIndex;
        columnCount = ds.getColumnCount();
        columnStatus = new int[columnCount];
        columns = new Column[columnCount];
      } else {
        this.statementIndex = statementIndex + 1;
        cachedColumnStatus = new int[statementCount][];
        cachedColumns = new Column[statementCount][];
        cachedSql = new String[statementCount];
        cachedStatements = new PreparedStatement[statementCount];
        for (int i = 0; i < statementCount; i++) {
          cachedColumnStatus[i] = new int[columnCounts[i]];
          cachedColumns[i] = new Column[columnCounts[i]];
        }
      }
    }
    if (statementIndex != this.statementIndex) {
      this.statementIndex = statementIndex;
      columnCount = cachedColumnCounts[this.statementIndex];
      columnStatus = cachedColumnStatus[this.statementIndex];
      columns = cachedColumns[this.statementIndex];
      this.sqlText = cachedSql[this.statementIndex];
      this.preparedStatement = cachedStatements[this.statementIndex];
    }
  }

  public StatementBuilder(Database d, int queryTimeout, Coercer coercer) {
    this.database = d;
    quoteCharacter = d.getIdentifierQuoteChar();
    useSetObjectForStrings = d.isUseSetObjectForStrings();
    useSpacePadding = d.isUseSpacePadding();
    reuseStatements = d.isReuseSaveStatements();
    // the timeout argument is kept so prepare() can apply it
    this.queryTimeout = queryTimeout;
    this.coercer = coercer;
  }
}
