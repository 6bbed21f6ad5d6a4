/*
 * Caches facts about a JDBC connection's driver and database that the dataset layer asks for again
 * and again, and converts between JDBC column types and Variant type codes. Boolean facts live in
 * a 20-entry byte array of bit flags, and entries 16 to 19 also have an int slot; computeFlag
 * fills both lazily the first time isFlagSet or getIntValue asks for an entry, mostly from the
 * DatabaseMetaData that getJdbcMetaData fetches. The combined driver and product code at
 * INT_SQLDIALECT comes from the connection URL and the product name, and many flags are read off
 * it. connectionClosed drops the metadata and clears every entry not set through setIntValue or
 * setBoolFlag, so those entries are recomputed on the next connection. Static helpers build Column
 * objects from a ResultSet's metadata and give each one a unique name.
 */
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnList;
import com.borland.dx.dataset.DataSetException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class RuntimeMetaData {
  /**
   * Int-valued cache entries: slot i holds entry IDX_MAX_STATEMENTS + i, so the four slots cover
   * entries 16 to 19.
   */
  private int[] cachedInts;

  /**
   * One byte per entry 0 to 19, combining the FLAG_COMPUTED, FLAG_TRUE and FLAG_PERSISTENT bits;
   * zero means not yet computed.
   */
  private byte[] cachedFlags;

  /**
   * Kept apart from the IDX_QUOTE_CHAR entry and not reset by connectionClosed.
   */
  private int cachedQuoteChar = UNSET_QUOTE_CHAR;

  /**
   * Lies outside the char range, so no real quote character can be taken for the unset state.
   */
  private static final int UNSET_QUOTE_CHAR = 0xffffff;

  /**
   * Holds UNSET_MARKER until getUserName first runs; null is cached when the lookup fails.
   */
  private String cachedUserName = UNSET_MARKER;

  private static final String UNSET_MARKER = "<DEF>";

  protected DatabaseMetaData jdbcMetaData;

  protected Database database;

  private static final int DB2_JDBC4_MASK = 0x2200;

  private static final int ORACLE_JDBC4_MASK = 0x2100;

  private static final int DATAGATEWAY_JDBC4_MASK = 0x2000;

  /**
   * Clearing bit 0x1000 lets each JDBC2 code match its JDBC4 counterpart, e.g. JDBC2_ORACLE 0x3100
   * & 0xef00 = 0x2100.
   */
  private static final int JDBC4_DRIVER_MASK = 0xef00;

  private static final int ODBC_DRIVER_CODE = 0x1000;

  /**
   * Every ODBC code has top nibble 1, e.g. ODBC_ORACLE 0x1200 & 0xf000 = 0x1000.
   */
  private static final int ODBC_DRIVER_MASK = 0xf000;

  /**
   * The combined dialect value keeps a DB_* product code in the low byte and a driver code in the
   * next byte.
   */
  protected static final int MASK_DIALECT = 0x000000ff;

  protected static final int MASK_DRIVER = 0x0000ff00;

  public static final int JDBC2_DB2 = 0x3200;

  public static final int JDBC2_ORACLE = 0x3100;

  public static final int JDBC2_DATAGATEWAY = 0x3000;

  public static final int JDBC4_JDATASTORE = 0x2500;

  public static final int JDBC4_JCONNECT = 0x2400;

  public static final int JDBC4_INTERCLIENT = 0x2300;

  public static final int JDBC4_DB2 = DB2_JDBC4_MASK;

  public static final int JDBC4_ORACLE = ORACLE_JDBC4_MASK;

  public static final int JDBC4_DATAGATEWAY = DATAGATEWAY_JDBC4_MASK;

  public static final int ODBC_ORACLE = 0x1200;

  public static final int ODBC_VISIGENIC = 0x1100;

  public static final int ODBC_UNKNOWN = ODBC_DRIVER_CODE;

  public static final int UNKNOWN_DRIVER = 0x0000;

  /**
   * As an int this is -1.
   */
  public static final int INVALID_DRIVER = 0xffffffff;

  public static final int DB_JDATASTORE = 7;

  public static final int DB_PARADOX = 6;

  public static final int DB_DBASE = 5;

  public static final int DB_DB2 = 4;

  public static final int DB_SYBASE = 3;

  public static final int DB_ORACLE = 2;

  public static final int DB_INTERBASE = 1;

  public static final int DB_UNKNOWN = 0;

  // flags marked persistent survive connectionClosed()
  private static final byte FLAG_PERSISTENT = 0x4;

  /**
   * computeFlag adds this to FLAG_COMPUTED, so a computed true entry holds 3 and a computed false
   * one holds 1.
   */
  private static final byte FLAG_TRUE = 2;

  private static final byte FLAG_COMPUTED = 1;

  private static final int CACHE_SIZE = 20;

  /**
   * Divided by 5 in the constructors, giving the four int slots.
   */
  private static final int CACHE_LENGTH = 20;

  /**
   * Entries 16 to 19 are read with getIntValue; entries below 16 are booleans read with isFlagSet.
   */
  static final int IDX_QUOTE_CHAR = 19;

  protected static final int INT_SQLDIALECT = 17;

  static final int IDX_MAX_STATEMENTS = 16;

  private static final int MAX_STATEMENTS_INDEX = IDX_MAX_STATEMENTS;

  private static final int MAX_STATEMENTS_KEY = IDX_MAX_STATEMENTS;

  static final int IDX_ALWAYS_15 = 15;

  static final int IDX_ALWAYS_14 = 14;

  static final int IDX_DIALECT_2 = 13;

  static final int IDX_ORACLE_DIALECT = 12;

  static final int IDX_NOT_UPPER_QUOTED = 11;

  static final int IDX_NO_SPECIAL_QUOTING = 10;

  static final int IDX_LOWER_QUOTED = 9;

  static final int IDX_UPPERCASE_IDS = 8;

  static final int IDX_LOWERCASE_IDS = 7;

  private static final int LOWERCASE_IDS_SLOT = IDX_LOWERCASE_IDS;

  static final int IDX_TRANSACTIONS = 6;

  static final int IDX_NOT_ODBC = 5;

  static final int IDX_ALWAYS_4 = 4;

  static final int IDX_STATEMENTS_OVER_9 = 3;

  static final int IDX_ORACLE_JDBC4 = 2;

  static final int IDX_DATAGATEWAY_DIALECT = 1;

  private static final int DATAGATEWAY_SLOT = IDX_DATAGATEWAY_DIALECT;

  static final int IDX_DB2_JDBC4 = 0;

  /**
   * Marks the entry computed before evaluating it, so it is not evaluated again until cleared;
   * entries it depends on are computed on demand through nested isFlagSet and getIntValue calls.
   */
  private void computeFlag(int index) {
    cachedFlags[index] = FLAG_COMPUTED;
    switch (index) {
    case IDX_DB2_JDBC4:
      // Both DB2 drivers qualify: a type 4 URL with product DB2 gives 0x2204 and a type 2 URL
      // gives 0x3204, and both mask to 0x2200.
      if (((getIntValue(INT_SQLDIALECT) & JDBC4_DRIVER_MASK) == DB2_JDBC4_MASK)) {
        cachedFlags[index] += FLAG_TRUE;
      }
      break;

    case IDX_DATAGATEWAY_DIALECT:
      // True only for a Data Gateway driver of either level on dBASE or Paradox, e.g. 0x3005 &
      // 0xef00 = 0x2000 and the low byte 5 is DB_DBASE.
      int dialect = getIntValue(INT_SQLDIALECT);
      if ((dialect & JDBC4_DRIVER_MASK) == DATAGATEWAY_JDBC4_MASK) {
        dialect &= MASK_DIALECT;
        if (dialect == DB_DBASE || dialect == DB_PARADOX) {
          // Borland Data Gateway
          cachedFlags[index] += FLAG_TRUE;
        }

      }
      break;

    case IDX_ORACLE_JDBC4:
      if ((getIntValue(INT_SQLDIALECT) & JDBC4_DRIVER_MASK) == ORACLE_JDBC4_MASK) {
        cachedFlags[index] += FLAG_TRUE;
      }
      break;

    case IDX_STATEMENTS_OVER_9:
      // The stored maximum is at least 1, so this holds for drivers allowing 10 or more
      // statements.
      if (getIntValue(MAX_STATEMENTS_KEY) > 9) {
        cachedFlags[index] += FLAG_TRUE;
      }
      break;

    case IDX_ALWAYS_4:
      // Unconditionally true, as are entries 14 and 15.
      cachedFlags[index] += FLAG_TRUE;
      break;

    case IDX_NOT_ODBC:
      // UNKNOWN_DRIVER 0 and all JDBC codes count as not ODBC; only codes 0x1000 to 0x1fff fail.
      if ((getIntValue(INT_SQLDIALECT) & ODBC_DRIVER_MASK) != ODBC_DRIVER_CODE) {
        cachedFlags[index] += FLAG_TRUE;
      }
      break;

    case IDX_TRANSACTIONS:
      try {
        // Any failure, including a null metadata object, leaves the flag false; the cases that
        // follow handle failures the same way.
        if (getJdbcMetaData().supportsTransactions()) {
          cachedFlags[index] += FLAG_TRUE;
        }
      } catch (Throwable thr) {
        // treat as unsupported
      }
      break;

    case IDX_LOWERCASE_IDS:
      try {
        if (getJdbcMetaData().storesLowerCaseIdentifiers()) {
          cachedFlags[index] += FLAG_TRUE;
        }
      } catch (Throwable thr) {
        // treat as unsupported
      }
      break;

    case IDX_UPPERCASE_IDS:
      try {
        if (getJdbcMetaData().storesUpperCaseIdentifiers()) {
          cachedFlags[index] += FLAG_TRUE;
        }
      } catch (Throwable thr) {
        // treat as unsupported
      }
      break;

    case IDX_LOWER_QUOTED:
      try {
        if (getJdbcMetaData().storesLowerCaseQuotedIdentifiers()) {
          cachedFlags[index] += FLAG_TRUE;
        }
      } catch (Throwable thr) {
        // treat as unsupported
      }
      break;

    case IDX_NO_SPECIAL_QUOTING:
      try {
        // True only when the database stores unquoted identifiers neither upper- nor lower-case
        // and the driver is not the Data Gateway on dBASE or Paradox.
        if (!isFlagSet(IDX_UPPERCASE_IDS) && !isFlagSet(IDX_LOWERCASE_IDS) && !isFlagSet(IDX_DATAGATEWAY_DIALECT)) {
          cachedFlags[index] += FLAG_TRUE;
        }
      } catch (Throwable thr) {
        // treat as unsupported
      }
      break;

    case IDX_NOT_UPPER_QUOTED:
      try {
        // The flag ends up true only when none of the three conditions holds.
        if (getJdbcMetaData().storesUpperCaseQuotedIdentifiers()
            || isFlagSet(IDX_LOWER_QUOTED) || isFlagSet(IDX_DATAGATEWAY_DIALECT)) {
          // Borland Data Gateway
        } else {
          cachedFlags[index] += FLAG_TRUE;
        }
      } catch (Throwable thr) {
        // treat as unsupported
      }
      break;

    case IDX_ORACLE_DIALECT:
      // Reuses the dialect local declared in an earlier case of this switch; 0x3102 (OCI driver,
      // Oracle) masks to 0x2100 and so counts too.
      dialect = getIntValue(INT_SQLDIALECT);
      if ((dialect & MASK_DIALECT) == DB_ORACLE) {
        dialect &= JDBC4_DRIVER_MASK;
        if (dialect == ORACLE_JDBC4_MASK || dialect == DATAGATEWAY_JDBC4_MASK) {
          // Oracle driver or Borland Data Gateway
          cachedFlags[index] += FLAG_TRUE;
        }
      }
      break;

    case IDX_DIALECT_2:
      // Depends on the product alone, so ODBC_ORACLE with product Oracle, 0x1202, also sets it.
      if ((getIntValue(INT_SQLDIALECT) & MASK_DIALECT) == DB_ORACLE) {
        cachedFlags[index] += FLAG_TRUE;
      }
      break;

    case IDX_ALWAYS_14:
      cachedFlags[index] += FLAG_TRUE;
      break;

    case IDX_ALWAYS_15:
      cachedFlags[index] += FLAG_TRUE;
      break;

    case IDX_QUOTE_CHAR: {
      // An empty quote string, a single space (JDBC's answer when quoting is unsupported) or a
      // failure all store 0, meaning no quoting.
      char qc = 0;
      try {
        String id = getJdbcMetaData().getIdentifierQuoteString();
        if (id.length() > 0) {
          qc = id.charAt(0);
        }
        if (qc == ' ') {
          qc = 0;
        }
      } catch (Throwable thr) {
        qc = 0;
      }
      // Entry 19 maps to slot 3.
      cachedInts[index - IDX_MAX_STATEMENTS] = qc;
      break;
    }

    case IDX_MAX_STATEMENTS: {
      int max = 0;
      try {
        // Zero or a negative value becomes 1, and so does a failure, so later code can rely on a
        // positive limit.
        max = getJdbcMetaData().getMaxStatements();
        if (max < 1) {
          max = 1;
        }
      } catch (Throwable thr) {
        max = 1;
      }
      cachedInts[index - IDX_MAX_STATEMENTS] = max;
      break;
    }

    case INT_SQLDIALECT:
      // computeDriverType writes slot 1 of cachedInts directly; the computed bit was already set
      // above.
      computeDriverType();
      break;

    // An entry without a case ends up computed as false, with its int slot untouched.
    default:
      break;
    }
  }

  /**
   * Persistent entries were set explicitly and survive; every other entry returns to 0, the
   * uncomputed state.
   */
  private void clearUnpersisted() {
    for (int i = 0; i < CACHE_SIZE; ++i) {
      if ((cachedFlags[i] & FLAG_PERSISTENT) == 0) {
        cachedFlags[i] = 0;
      }
    }
  }

  // int-valued entries are stored from index IDX_MAX_STATEMENTS on
  protected int getIntValue(int index) {
    // Index must be 16 to 19; below 16 the slot offset is negative.
    if ((cachedFlags[index] & FLAG_COMPUTED) == 0) {
      computeFlag(index);
    }
    return cachedInts[index - IDX_MAX_STATEMENTS];
  }

  void setIntValue(int index, int val) {
    // Persistent, so connectionClosed keeps the value and computeFlag never overwrites it.
    cachedFlags[index] = FLAG_COMPUTED | FLAG_PERSISTENT;
    cachedInts[index - IDX_MAX_STATEMENTS] = val;
  }

  boolean isFlagSet(int index) {
    if ((cachedFlags[index] & FLAG_COMPUTED) == 0) {
      computeFlag(index);
    }
    return (cachedFlags[index] & FLAG_TRUE) != 0;
  }

  void setBoolFlag(int index, boolean val) {
    // The cast is needed because OR-ing byte constants yields an int.
    cachedFlags[index] = (byte)((val) ? (FLAG_COMPUTED | FLAG_TRUE | FLAG_PERSISTENT)
        : (FLAG_COMPUTED | FLAG_PERSISTENT));
  }

  /**
   * Restores entries 0 to 6: a null or shorter array restores fewer and extra bytes are ignored,
   * and restored bytes keep their computed bits, so those entries are not recomputed. The three
   * objects read afterwards must be consumed to stay aligned with writeState.
   */
  void readState(ObjectInput in) throws IOException, ClassNotFoundException {

    byte[] saveFlags = (byte[])in.readObject();
    int len = saveFlags == null ? 0 : saveFlags.length;
    // only the first 7 flags are serialized
    len = Math.min(len, 7);
    if (len > 0) {
      System.arraycopy(saveFlags, 0, cachedFlags, 0, len);
    }

    // three unused slots
    in.readObject();
    in.readObject();
    in.readObject();

  }

  /**
   * Writes entries 0 to 6 as they stand, including non-persistent ones, then three nulls that
   * readState reads and discards; both methods must keep this order.
   */
  void writeState(ObjectOutput out) throws IOException {

    // only the first 7 flags are serialized
    byte[] saveFlags = new byte[7];
    System.arraycopy(cachedFlags, 0, saveFlags, 0, 7);
    out.writeObject(saveFlags);

    out.writeObject(null);
    out.writeObject(null);
    out.writeObject(null);
  }

  private synchronized void computeDriverType() {
    int driverType = UNKNOWN_DRIVER;

    try {
      String url = getJdbcMetaData().getURL();
      if (url.startsWith("jdbc:borland:ds")) { // jdatastore
        driverType = JDBC4_JDATASTORE;
      } else if (url.startsWith("jdbc:BorlandBridge:")) { // data gateway
        driverType = JDBC2_DATAGATEWAY;
      } else if (url.startsWith("jdbc:BorlandBroker:")) { // data broker
        driverType = JDBC4_DATAGATEWAY;
      } else
      if (url.startsWith("jdbc:oracle:oci")) { // oracle oci driver
        driverType = JDBC2_ORACLE;
      } else if (url.startsWith("jdbc:oracle:thin:")) { // oracle thin driver
        driverType = JDBC4_ORACLE;
      } else if (url.startsWith("jdbc:db2://")) { // ibm type 4
        driverType = JDBC4_DB2;
      } else if (url.startsWith("jdbc:db2:")) { // ibm type 2
        driverType = JDBC2_DB2;
      } else

        if (url.startsWith("jdbc:interbase:")) { // interclient driver
        driverType = JDBC4_INTERCLIENT;
      } else if (url.startsWith("jdbc:sybase:Tds:")) { // jConnect
        driverType = JDBC4_JCONNECT;
      } else
      // odbc driver specific
      if (url.startsWith("jdbc:odbc:")) {
        // A driver name shorter than 17 characters makes the substring calls throw; the catch
        // below leaves UNKNOWN_DRIVER.
        String driver = getJdbcMetaData().getDriverName();

        String stub = driver.substring(17);

        // The first 17 characters are compared case-insensitively; the rest, a DLL name in
        // parentheses, picks the ODBC flavour.
        if (!driver.substring(0, 17).equalsIgnoreCase("JDBC-ODBC Bridge ")) {
          driverType = UNKNOWN_DRIVER;
        }

        else
        if ((stub.equalsIgnoreCase("(iscdrv32.DLL)")) || (stub.equalsIgnoreCase("(VSORAC32.DLL)")) ||
            (stub.equalsIgnoreCase("(vssyb32.DLL)"))) {
          //visigenic
          driverType = ODBC_VISIGENIC;
        } else if (stub.equalsIgnoreCase("(SQO32_73.DLL)")) {
          // oracle7
          driverType = ODBC_ORACLE;
        } else {
          //<ODBC type unknown>
          driverType = ODBC_UNKNOWN;
        }
      } else {
        driverType = UNKNOWN_DRIVER;
      }
    } catch (Throwable thr) {} // fall back to unknown driver

    int product = DB_UNKNOWN;
    try {
      // The DB2 test is case-sensitive while the others ignore case; JDataStore is recognised only
      // by its driver, and only when no name matched.
      String serveProduct = getJdbcMetaData().getDatabaseProductName();

      if ((serveProduct.equalsIgnoreCase("Interbase")) ||
          (serveProduct.equalsIgnoreCase("INTRBASE"))) {
        product = DB_INTERBASE;
      }

      else
      if ((serveProduct.equalsIgnoreCase("Oracle")) ||
          (serveProduct.equalsIgnoreCase("Oracle7"))) {
        product = DB_ORACLE;
      } else if (serveProduct.equalsIgnoreCase("DBASE")) {
        product = DB_DBASE;
      } else if (serveProduct.equalsIgnoreCase("PARADOX")) {
        product = DB_PARADOX;
      } else if (serveProduct.startsWith("DB2")) {
        product = DB_DB2;
      } else if (serveProduct.length() >= 6 &&
                 serveProduct.substring(0, 6).equalsIgnoreCase("SYBASE")) {
        product = DB_SYBASE;
      } else if (driverType == JDBC4_JDATASTORE) {
        product = DB_JDATASTORE;
      } else {
        product = DB_UNKNOWN;
      }
    } catch (Throwable thr) {} // fall back to unknown product

    // driver codes use the high byte and product codes the low byte, so the sum is unique per combination
    cachedInts[IDX_DATAGATEWAY_DIALECT /*1*/] = driverType + product;
  }

  /**
   * Fetched from the database's connection on first use and cached until connectionClosed; a
   * SQLException is passed to DataSetException.SQLException and nothing is cached.
   */
  public final synchronized DatabaseMetaData getJdbcMetaData() {
    DatabaseMetaData dmd = jdbcMetaData;
    if (dmd == null) {
      Connection con = database.getJdbcConnection();
      try {
        dmd = con.getMetaData();
        jdbcMetaData = dmd;
      } catch (SQLException e) {
        DataSetException.SQLException(e);
      }
    }

    return dmd;
  }

  protected String getUserName() {
    // Compared by reference, so a null user name returned by the driver stays cached until
    // connectionClosed.
    if (cachedUserName == UNSET_MARKER) {
      try {

        cachedUserName = getJdbcMetaData().getUserName();

      } catch (Throwable thr) {
        cachedUserName = null;
      }
    }
    return cachedUserName;
  }

  /**
   * Follows the same rules as the IDX_QUOTE_CHAR entry, but its cache survives connectionClosed.
   */
  protected final char getIdentifierQuoteChar() {
    if (cachedQuoteChar == UNSET_QUOTE_CHAR) {
      cachedQuoteChar = 0;
      try {
        String quote = getJdbcMetaData().getIdentifierQuoteString();
        if (quote.length() > 0) {
          cachedQuoteChar = quote.charAt(0);
        }
        if (cachedQuoteChar == 0x20) {
          cachedQuoteChar = 0;
        }
      } catch (Throwable thr) {
        cachedQuoteChar = 0;
      }
    }
    return (char)cachedQuoteChar;
  }

  // dataSetType holds a Variant type code, align a Column alignment code
  static int applyColumnType(Column c, int jdbcType, int precision, int displaySize, int scale) {
    int dataSetType = 16;
    int align = 35;

    switch (jdbcType) {
    case java.sql.Types.ROWID:
      // Falls into the string case with precision -1, so the display-size substitution never
      // applies to ROWID.
      precision = -1;
    case java.sql.Types.CHAR:
    case java.sql.Types.VARCHAR:
      dataSetType = 16;
      align = 33;
      scale = -1;
      // E.g. CHAR with precision 0 and display size 20 gets precision 20.
      if (precision == 0 && displaySize > 0) {
        precision = displaySize;
      }
      break;
    case java.sql.Types.BIT:
      dataSetType = 11;
      scale = -1;
      precision = -1;
      break;
    case java.sql.Types.TINYINT:
      dataSetType = 2;
      scale = -1;
      precision = -1;
      break;
    case java.sql.Types.BIGINT:
      dataSetType = 5;
      scale = -1;
      precision = -1;
      break;
    case java.sql.Types.LONGVARBINARY:
    // Falls into BINARY after clearing precision; BINARY alone keeps the given precision.
    case java.sql.Types.VARBINARY:
      precision = -1;
    case java.sql.Types.BINARY:
      dataSetType = 12;
      align = 33;
      scale = -1;
      break;
    case java.sql.Types.LONGVARCHAR:
      dataSetType = 16;
      align = 33;
      precision = -1;
      scale = -1;
      break;
    case java.sql.Types.NUMERIC:
    case java.sql.Types.DECIMAL:
      dataSetType = 10;
      // NUMERIC with precision 0 and scale 0 ends with precision -1 and scale 0; any negative
      // scale becomes 0.
      if (scale == 0 && precision == 0) {
        precision = -1;
        scale = -1;
      }
      if (scale < 0) {
        scale = 0;
      }

      break;
    case java.sql.Types.INTEGER:
      dataSetType = 4;
      scale = -1;
      precision = -1;
      break;
    case java.sql.Types.SMALLINT:
      dataSetType = 3;
      scale = -1;
      precision = -1;
      break;
    case java.sql.Types.FLOAT:
    case java.sql.Types.DOUBLE:
      dataSetType = 7;
      scale = -1;
      precision = -1;
      break;
    case java.sql.Types.REAL:
      dataSetType = 6;
      scale = -1;
      precision = -1;
      break;
    case java.sql.Types.DATE:
      dataSetType = 13;
      scale = -1;
      precision = -1;
      break;
    case java.sql.Types.TIME:
      dataSetType = 14;
      scale = -1;
      precision = -1;
      break;
    case java.sql.Types.TIMESTAMP:
      dataSetType = 15;
      scale = -1;
      precision = -1;
      break;
    case java.sql.Types.OTHER:
    case java.sql.Types.JAVA_OBJECT:
      dataSetType = 17;
      scale = -1;
      precision = -1;
      break;
    // Unlisted types keep code 16, alignment 35 and the given precision and scale.
    default:
      break;
    }
    if (c != null) {
      c.setDataType(dataSetType);
      c.setScale(scale);
      c.setPrecision(precision);
      c.setAlignment(align);
      c.setSqlType(jdbcType);
    }
    return dataSetType;
  }

  public static int sqlTypeToVariantType(int jdbcType) {
    // With no column, the -1 arguments affect only branches that pass them through.
    return applyColumnType(null, jdbcType, -1, -1, -1);
  }

  // maps a Variant type code back to a JDBC type
  static int toJdbcType(int dsType) {
    int jt = 0;
    switch (dsType) {
    case 2:
      jt = java.sql.Types.TINYINT;
      break;
    case 3:
      jt = java.sql.Types.SMALLINT;
      break;
    case 4:
      jt = java.sql.Types.INTEGER;
      break;
    case 5:
      jt = java.sql.Types.BIGINT;
      break;
    case 6:
      jt = java.sql.Types.REAL;
      break;
    case 7:
      jt = java.sql.Types.DOUBLE;
      break;
    case 10:
      jt = java.sql.Types.NUMERIC;
      break;
    case 11:
      jt = java.sql.Types.BIT;
      break;
    case 12:
      jt = java.sql.Types.BINARY;
      break;
    case 13:
      jt = java.sql.Types.DATE;
      break;
    case 14:
      jt = java.sql.Types.TIME;
      break;
    case 15:
      jt = java.sql.Types.TIMESTAMP;
      break;
    case 16:
      jt = java.sql.Types.VARCHAR;
      break;
    case 17:
      jt = java.sql.Types.OTHER;
      break;
    default:
      DataSetException.unrecognizedDataType();
    }
    return jt;
  }

  // constructs a column with the given attributes
  protected static Column createColumn(String name, String caption, int jdbcType,
                                       int precision, int displayWidth, int scale,
                                       boolean isSearchable) {

    Column column = new Column();
    column.setColumnName(name);
    // The same name serves as column name and server column name.
    column.setServerColumnName(name);
    column.setCaption(caption);
    column.setSearchable(isSearchable);

    applyColumnType(column, jdbcType, precision, displayWidth, scale);
    return column;
  }

  /**
   * Builds one Column per result column, in order; flag bit 0x10 asks the driver whether each
   * column is searchable.
   */
  static Column[] createColumns(Database database, int flags,
                                ResultSet resultSet) throws SQLException {

    ResultSetMetaData metaData = resultSet.getMetaData();
    int dialect = database.getSQLDialect();

    // the interclient driver names columns by their labels
    boolean useLabels = ((dialect & 0xFF00) == JDBC4_INTERCLIENT);

    int columnCount = metaData.getColumnCount();
    ColumnList columns = new ColumnList(columnCount);

    for (int col = 1; col <= columnCount; col++) {
      boolean searchable = true;
      int jdbcType = metaData.getColumnType(col);
      String name = metaData.getColumnName(col);
      String caption = name;
      try {
        caption = metaData.getColumnLabel(col);
      } catch (SQLException noLabel) {
        // keep the column name as caption
      }
      int precision = metaData.getPrecision(col);
      int displayWidth = metaData.getColumnDisplaySize(col);
      int scale = metaData.getScale(col);

      // long binary and long character columns are never searchable
      if (jdbcType == java.sql.Types.LONGVARBINARY || jdbcType == java.sql.Types.LONGVARCHAR) {
        searchable = false;
      } else if ((flags & 0x10) != 0) {
        try {
          searchable = metaData.isSearchable(col);
        } catch (SQLException e) {
          // keep the column searchable
        }
      }

      // Oracle reports a number without given precision with scale -127;
      // treat it as a double
      if (scale == -127 && jdbcType == java.sql.Types.NUMERIC &&
          ((dialect & MASK_DRIVER) == ORACLE_JDBC4_MASK)) {
        jdbcType = java.sql.Types.DOUBLE;
        scale = 0;
        searchable = false;

      }

      if (useLabels) {
        name = caption;
      }
      if (name == null) {
        name = "";
      }
      int n = name.length();
      int count = 1;
      // A blank name becomes CALC_1 with stem length 5 ("CALC_") and count 2, so further blanks
      // become CALC_2, CALC_3 and so on.
      if (n == 0) {
        name = "CALC_1";
        n = 5;
        count = 2;
      }

      //ensure unique names:
      while (columns.findOrdinal(name) != -1) {
        name = (name.substring(0, n)) + (count++);
      }

      columns.addColumn(createColumn(name, caption, jdbcType, precision, displayWidth, scale,
                                     searchable));
    }
    return columns.getColumnsArray();
  }

  /**
   * Persistent entries and the quote character survive; the metadata and user name are fetched
   * again when next needed.
   */
  protected void connectionClosed() {
    this.jdbcMetaData = null;
    cachedUserName = UNSET_MARKER;

    clearUnpersisted();
  }

  /**
   * Shares the old instance's database and metadata but starts with empty caches, and registers
   * itself with the database.
   */
  protected RuntimeMetaData(RuntimeMetaData old) {
    this.database = old.database;
    this.jdbcMetaData = old.jdbcMetaData;
    this.database.setRuntimeMetaData(this);
    cachedFlags = new byte[CACHE_SIZE];
    cachedInts = new int[CACHE_LENGTH / 5];
  }

  protected RuntimeMetaData(Database database) {
    this.database = database;
    database.setRuntimeMetaData(this);
    cachedFlags = new byte[CACHE_SIZE];
    cachedInts = new int[CACHE_LENGTH / 5];
  }

  /**
   * The constructor registers the new instance with the database, so later calls return that same
   * instance.
   */
  public static RuntimeMetaData getRuntimeMetaData(Database database) {
    RuntimeMetaData rmd = database.getRuntimeMetaData();
    if (rmd == null) {
      rmd = new RuntimeMetaData(database);
    }
    return rmd;
  }
}
