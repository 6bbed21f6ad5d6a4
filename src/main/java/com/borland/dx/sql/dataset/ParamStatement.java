/*
 * Prepares and runs a parameterized SQL statement whose values come from an optional master-link
 * dataset and an array of rows. reset or resetForRow stores the SQL and sources and drops any
 * cached mapping. On the next execute, ensurePrepared parses the SQL once with SqlParser.
 * scanParameters and its helpers then map each parameter position to a source and column name. The
 * statement is created, and bindParameters copies the current values in before every execution.
 * The mapping lives in paramNames and sourceIndexes, which stay aligned by parameter position.
 */
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;

import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

class ParamStatement {
  /**
   * One Variant is reused for every parameter bound, so binding is not reentrant.
   */
  Variant value = new Variant();
  /**
   * Per parameter position: -1 reads from the master dataset, otherwise the value is an index into
   * rows.
   */
  int[] sourceIndexes;
  String[] paramNames;
  int paramCount;
  ReadWriteRow[] rows;
  /**
   * Only the leading non-null entries of rows are counted, as computed in scanParameters.
   */
  int rowCount;
  MasterLinkDescriptor masterLink;
  String preparedSql;
  String sourceSql;
  Database database;

  private PreparedStatement statement;

  protected void finalize() {
    try{ closeStatement(); } catch( Throwable t ){}
  }

  /**
   * A null value is bound with the column's SQL type, or the type mapped from its data type when
   * that is 0. A stream is reset if it can be, and its size is taken from available(). A stream
   * that cannot be reset and reports 0 bytes goes to onePassInputStream. idx is the 1-based JDBC
   * index.
   */
  void bindParameter( Variant value, Column column, int idx ) throws SQLException {

    if( value.isNull() ) {
      int sqlType = column.getSqlType();
      if( sqlType==0 )
        sqlType = RuntimeMetaData.toJdbcType( column.getDataType() );
      statement.setNull( idx, sqlType );
    } else {
      switch( value.getType() ) {
        case Variant.BOOLEAN:
          statement.setBoolean( idx, value.getBoolean() ); break;
        case Variant.SHORT:
          statement.setShort( idx, value.getShort() ); break;
        case Variant.INT:
          statement.setInt( idx, value.getInt() ); break;
        case Variant.LONG:
          statement.setLong( idx, value.getLong() ); break;
        case Variant.FLOAT:
          statement.setFloat( idx, value.getFloat() ); break;
        case Variant.DOUBLE:
          statement.setDouble( idx, value.getDouble() ); break;
        case Variant.BIGDECIMAL:
          statement.setBigDecimal( idx, value.getBigDecimal() ); break;
        case Variant.DATE:
          statement.setDate( idx, value.getDate() ); break;
        case Variant.TIME:
          statement.setTime( idx, value.getTime() ); break;
        case Variant.TIMESTAMP:
          statement.setTimestamp( idx, value.getTimestamp() ); break;
          case Variant.STRING:
          statement.setString( idx, value.getString() ); break;
        case Variant.BYTE:
          statement.setByte( idx, value.getByte() ); break;
        case Variant.OBJECT:
          statement.setObject( idx, value.getObject() ); break;
        case Variant.INPUTSTREAM:
          InputStream istream = value.getInputStream();
          int size = 0;
          boolean canReset = true;
          try{ istream.reset(); } catch( IOException ioe ) { canReset = false; }
          try { size = istream.available(); } catch( IOException ioe ) { DataSetException.IOException( ioe ); }
          if ( !canReset && size==0 )
            DataSetException.onePassInputStream( column );
            statement.setBinaryStream( idx, istream, size );
          break;
        default: DataSetException.unrecognizedDataType(); break;
      }
    }
  }

  /**
   * Reads each mapped value from its source by name and binds it at position tx + 1. A negative
   * index relies on masterLink having been non-null when the mapping was built.
   */
  void bindParameters() throws SQLException, DataSetException {

    ReadRow masterDS = null;
    Column column;
    if ( masterLink != null )
      masterDS = masterLink.getMasterDataSet();

    for ( int tx = 0; tx < paramCount; ++tx ) {

      int srcIdx = sourceIndexes[ tx ];
      String paramName = paramNames[ tx ];

      if ( srcIdx < 0 ) {
        masterDS.getVariant( paramName, value );
        column = masterDS.getColumn( paramName );
      }
      else {
        ReadRow row = rows[ srcIdx ];
        row.getVariant( paramName, value );
        column = row.getColumn( paramName );
      }
      bindParameter( value, column, tx + 1 );
    }
  }

  /**
   * Used for unnamed parameters: positions are filled with master link columns first, then each
   * row's column names in row order. For example, link columns A,B plus one row yielding C,D gives
   * names A,B,C,D and indexes -1,-1,0,0. With no master link and a single row, the row's name
   * array replaces paramNames outright.
   */
  private void fillParamNames( int totalCount ) {

    int fillx = 0;
    if( masterLink!=null ) {
      String[] masterCols = masterLink.getMasterLinkColumns();
      if( rows!=null )
        System.arraycopy( masterCols, 0, paramNames, 0, masterCols.length );
      else
        paramNames = masterCols;
      for ( int mx = 0; mx < masterCols.length && mx < totalCount; ++mx )
        sourceIndexes[ mx ] = -1;
      fillx = masterCols.length;
    }
    if( rows!=null ) {
      for ( int tx = 0; tx < rowCount; ++tx ) {

        String names[] = rows[tx].getColumnNames( totalCount - fillx );
        if( masterLink!=null || rowCount>1 )
          System.arraycopy( names, 0, paramNames, fillx, names.length );
        else
          paramNames = names;
        for ( int nx = fillx; nx < fillx + names.length && nx < totalCount; ++nx )
          sourceIndexes[ nx ] = tx;
        fillx += names.length;
      }
    }
  }

  /**
   * A name wrapped in the quote character on both ends is unwrapped first. A numeric prefix before
   * a dot picks the source: "0.X" means master column X, and "2.X" means rows[1].X. Any other
   * match, or no match, is reported through unknownParamName. Without a prefix, master link
   * columns are tried first, matched case-insensitively, and then rows in order; the first row
   * with the column wins.
   */
  private void resolveParamName( String paramName, int srcIdx, char quoteChar ) {

    boolean quoted = false;
    if ( quoteChar != ' '
        && paramName.length() >= 2
        && quoteChar == paramName.charAt( 0 )
        && quoteChar == paramName.charAt( paramName.length()-1 ) ) {
      quoted = true;
    }
    if( quoted ) paramName = paramName.substring( 1, paramName.length()-1 );

    // masterLink column parameter ?
    Column linkColumn;
    int dotIdx = paramName.indexOf('.');
    if( dotIdx>0 ) {
      // A prefix that is not a number makes Integer.parseInt throw NumberFormatException.
      int targetIdx = Integer.parseInt( paramName.substring( 0, dotIdx )) - 1;
      paramName = paramName.substring( dotIdx+1 );
      if( targetIdx<0 ) {
        linkColumn = masterLink==null? null: masterLink.getMasterDataSet().hasColumn( paramName );
        if( linkColumn!=null ) {
          String[] masterCols = masterLink.getMasterLinkColumns();
          for ( int tx = 0; tx < masterCols.length; ++tx ) {
              if( paramName.equalsIgnoreCase( masterCols[ tx ] ) ) {
                paramNames[ srcIdx ] = paramName;
                sourceIndexes[ srcIdx ] = -1;
                return;
              }
          }
        }
      }
      else if( targetIdx < rowCount ) {
        linkColumn = rows[targetIdx].hasColumn( paramName );
        if( linkColumn!=null ) {
          paramNames[ srcIdx ] = paramName;
          sourceIndexes[ srcIdx ] = targetIdx;
          return;
        }
      }
      DataSetException.unknownParamName( paramName );
    }

    if( masterLink!=null ) {
      linkColumn = masterLink.getMasterDataSet().hasColumn( paramName );
      if( linkColumn!=null ) {
        String[] masterCols = masterLink.getMasterLinkColumns();
        for( int tx = 0; tx < masterCols.length; ++tx ) {
          if ( paramName.equalsIgnoreCase( masterCols[ tx ] ) ) {
            paramNames[ srcIdx ] = paramName;
            sourceIndexes[ srcIdx ] = -1;
            return;
          }
        }
      }
    }

    if( rows!=null ) {
      for ( int tx = 0; tx < rowCount; ++tx ) {
        linkColumn = rows[tx].hasColumn( paramName );
        if( linkColumn!=null ) {
          paramNames[ srcIdx ] = paramName;
          sourceIndexes[ srcIdx ] = tx;
          return;
        }
      }
    }

    DataSetException.unknownColumnName( paramName );
  }

  /**
   * Walks the parsed list, giving each parameter node the next position. Unnamed and named
   * parameters cannot be mixed. For unnamed parameters, the first one checks that the SQL's
   * parameter count does not exceed the columns available from rows plus link columns. Names for
   * unnamed parameters are filled in afterwards, and each named one is resolved as it is met.
   * Returns true when named parameters were used, so the caller rewrites the SQL.
   */
  boolean scanParameters( SqlNode sqlTree, int sqlParamCount, char quoteChar ) {

    // count the leading non-null rows available for binding
    rowCount = 0;
    if( rows!=null ) for ( int tx = 0; tx < rows.length && rows[tx]!=null; ++tx ) {
      ++rowCount;
    }
    SqlNode node = sqlTree;
    int srcIdx = 0;
    paramNames = new String[ sqlParamCount ];
    sourceIndexes = new int[ sqlParamCount ];

    boolean namedParams = false;
    boolean autoParams = false;
    while( node!=null ) {
      if( node.isParameter() ) {
        if ( node.getName()==null ) {
          // automatic parameter set ?
          if ( namedParams )
            DataSetException.mismatchedParameterFormat();
          else
            // if not handled yet
            if ( ! autoParams ) {
              int colCount = 0;
              // test for correct size as long as we know it
              for ( int vx = 0; vx < rowCount; ++vx )
                colCount += rows[vx].getColumnCount();
              if( masterLink!=null )
                colCount += masterLink.getMasterLinkColumns().length;
              if ( sqlParamCount > colCount )
                DataSetException.parameterCountMismatch( srcIdx, colCount, 0 );
              autoParams = true;
            }
            ++srcIdx;
        }
          else {
          if ( autoParams )
            DataSetException.mismatchedParameterFormat();
          else
            namedParams = true;
          resolveParamName( node.getName(), srcIdx++, quoteChar );
        }
      }
      node = node.getNext();
    }
    if( autoParams )
      fillParamNames( srcIdx );

    paramCount = srcIdx;
    return namedParams;
  }

  /**
   * A null paramNames means reset ran since the last preparation, so the SQL is parsed and mapped
   * again; named-parameter SQL is regenerated through toSql. Otherwise the statement is only
   * recreated if it was closed, for example by closeResultSet. Values are rebound on every call,
   * so current row contents are used.
   */
  void ensurePrepared() throws SQLException {

    if( paramNames==null ) {

      preparedSql = sourceSql;

      char quoteChar = database.getIdentifierQuoteChar();
      SqlParser parser = new SqlParser( sourceSql, quoteChar );
      SqlNode sqlTree = parser.getRootNode( );
      if( scanParameters( sqlTree, parser.getParamCount(), quoteChar ) )
        preparedSql = parser.toSql( sqlTree, true );
      statement = createStatement( preparedSql );
    }
    else if( statement==null ) {
      statement = createStatement( preparedSql );
    }
    bindParameters();
  }

  void closeStatement() throws SQLException, DataSetException {
    if( statement!=null ) {
      statement.close();
      statement = null;
    }
  }

  PreparedStatement createStatement( String sql ) {
    return database.createPreparedStatement( sql );
  }

  /**
   * Without statement caching, the statement is closed too, and the next execute recreates it from
   * preparedSql.
   */
  void closeResultSet( ResultSet closeRS ) throws SQLException {
    closeRS.close();
    if( !database.isUseStatementCaching() )
      closeStatement();
  }

  ResultSet executeQuery() throws SQLException {
    ensurePrepared();
    return statement.executeQuery();
  }

  /**
   * Returns the JDBC update count, which is -1 when execution produced a result set instead.
   */
  int executeUpdate() throws SQLException {
    ensurePrepared();
    statement.execute();
    return statement.getUpdateCount();
  }

  /**
   * Clears the mapping so the next ensurePrepared re-parses, and closes any open statement.
   */
  void reset( Database database, String parametrizedSql, MasterLinkDescriptor masterLink, ReadWriteRow[] parmRows ) throws SQLException {
    this.database = database;
    this.sourceSql = parametrizedSql;
    this.masterLink = masterLink;
    this.rows = parmRows;
    paramNames = null;
    sourceIndexes = null;
    rowCount = 0;
    paramCount = 0;
    closeStatement();
    // A master link that is not fetch-as-needed is dropped, so its columns are never used as
    // parameter sources.
    if ( masterLink!=null && !masterLink.isFetchAsNeeded() )
      this.masterLink = null;
  }

  void resetForRow( Database database, String parametrizedSql, MasterLinkDescriptor masterLink, ReadWriteRow parmRow ) throws SQLException {
    reset( database, parametrizedSql, masterLink, parmRow==null? null: new ReadWriteRow[] { parmRow } );
  }
}
