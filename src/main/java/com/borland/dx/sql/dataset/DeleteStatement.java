/*
 * Builds and prepares a DELETE statement for one table, then binds key values into its WHERE
 * clause. The SQL text is rebuilt only when the base class reports a rebuild is needed. Keys are
 * bound on every call, starting at parameter offset 0.
 */
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.Coercer;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;
import com.borland.jb.util.FastStringBuffer;

import java.sql.SQLException;

class DeleteStatement extends StatementBuilder {

  private int prefixLength;

  private FastStringBuffer sqlBuffer;

  final void prepareDelete( String tableName, Variant[] keys ) throws SQLException, DataSetException {
    if ( rebuildNeeded() ) {
      if ( sqlBuffer == null ) {
        sqlBuffer = new FastStringBuffer( 128 );
        sqlBuffer.append( "DELETE FROM " );
        // Remembers where the fixed prefix ends so later rebuilds can truncate back to it instead
        // of reallocating the buffer.
        prefixLength = sqlBuffer.getLength();
      }
      else
        sqlBuffer.setLength( prefixLength );

      sqlBuffer.append(tableName);
      sqlBuffer.append(' ');
      whereClause(sqlBuffer);

      prepare(sqlBuffer.toString());
    }
    setWhereParameters( 0, keys );
  }

  public DeleteStatement(Database database, int prepareType, Coercer coercer) {
    super(database,prepareType, coercer);
  }
}
