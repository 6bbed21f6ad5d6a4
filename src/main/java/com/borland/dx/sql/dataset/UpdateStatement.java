/*
 * Builds and binds an UPDATE whose SET list holds only the columns flagged modified, followed by a
 * WHERE clause that finds the row by its old values.
 */
package com.borland.dx.sql.dataset;

import java.sql.SQLException;

import com.borland.dx.dataset.Coercer;
import com.borland.dx.dataset.Variant;
import com.borland.jb.util.FastStringBuffer;

/**
 * UPDATE table SET changed columns = ? WHERE the row is found by its old values.
 */
class UpdateStatement extends StatementBuilder {
  private FastStringBuffer sqlBuffer;

  final void prepareUpdate(String tableName, Variant[] oldValues, Variant[] newValues) throws SQLException {
    // The SQL text is built and prepared again only when rebuildNeeded reports it; otherwise the
    // prepared statement is reused and only the parameters are bound.
    if (rebuildNeeded()) {
      sqlBuffer = new FastStringBuffer(128);
      sqlBuffer.append("UPDATE ");
      sqlBuffer.append(tableName);
      sqlBuffer.append(" SET ");
      int count = 0;
      for (int i = 0; i < currentColumn; i++) {
        if ((columnStatus[i] & FLAG_MODIFIED) != 0) {
          if (count++ > 0)
            sqlBuffer.append(", ");
          columnString(columns[i], sqlBuffer);
          sqlBuffer.append(" = ?");
        }
      }
      whereClause(sqlBuffer);
      prepare(sqlBuffer.toString());
    }
    int index = 0;
    // Uses the same order and the same modified test as the SET list, so index ends at the first
    // WHERE parameter; two modified columns take indexes 0 and 1, and the WHERE values start at 2.
    for (int i = 0; i < currentColumn; i++) {
      if ((columnStatus[i] & FLAG_MODIFIED) != 0)
        setParameter(index++, columns[i], newValues[columns[i].getOrdinal()]);
    }
    setWhereParameters(index, oldValues);
  }

  UpdateStatement(Database database, int queryTimeout, Coercer coercer) {
    super(database, queryTimeout, coercer);
  }
}
