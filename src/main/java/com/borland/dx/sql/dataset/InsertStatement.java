/*
 * Builds an INSERT whose column list holds only the columns flagged FLAG_VALUE_PRESENT, with one
 * placeholder for each. The text is rebuilt and prepared only when rebuildNeeded says so. The
 * values are then bound in that same column order.
 */
package com.borland.dx.sql.dataset;

import java.sql.SQLException;

import com.borland.dx.dataset.Coercer;
import com.borland.dx.dataset.Variant;
import com.borland.jb.util.FastStringBuffer;

/**
 * INSERT INTO table (columns) VALUES (?, ...) for the columns that have a value.
 */
class InsertStatement extends StatementBuilder {
  private FastStringBuffer sqlBuffer;

  final void prepareInsert(String tableName, Variant[] values) throws SQLException {
    if (rebuildNeeded()) {
      sqlBuffer = new FastStringBuffer(128);
      sqlBuffer.append("INSERT INTO ");
      sqlBuffer.append(tableName);
      sqlBuffer.append(" (");
      int count = 0;
      for (int i = 0; i < currentColumn; i++) {
        if ((columnStatus[i] & FLAG_VALUE_PRESENT) != 0) {
          if (count++ > 0)
            sqlBuffer.append(", ");
          columnString(columns[i], sqlBuffer);
        }
      }
      sqlBuffer.append(") VALUES (");
      // One placeholder per listed column; three columns give "?, ?, ?".
      for (int i = 0; i < count; i++)
        sqlBuffer.append(i == 0 ? "?" : ", ?");
      sqlBuffer.append(')');
      prepare(sqlBuffer.toString());
    }
    int index = 0;
    // index counts only present columns, so each value lands on its placeholder; values are looked
    // up by the column's ordinal.
    for (int i = 0; i < currentColumn; i++) {
      if ((columnStatus[i] & FLAG_VALUE_PRESENT) != 0)
        setParameter(index++, columns[i], values[columns[i].getOrdinal()]);
    }
  }

  InsertStatement(Database database, int queryTimeout, Coercer coercer) {
    super(database, queryTimeout, coercer);
  }
}
