package com.borland.dx.sql.dataset;

import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.borland.dx.dataset.Coercer;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Provider;
import com.borland.dx.dataset.ProviderHelp;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;

/**
 * A provider that fills data sets from JDBC result sets.
 */
public abstract class JdbcProvider extends Provider {
  private static final long serialVersionUID = 1L;

  /**
   * Converts the values of the data set's coerced columns when they go to the server; null if no
   * column is coerced.
   */
  static Coercer getCoercer(StorageDataSet dataSet) {
    return ProviderHelp.getCoercer(dataSet);
  }

  /**
   * Adds every row of rs to the data set, after the result's columns that the data set does not
   * have yet.
   */
  static void loadRows(Database database, StorageDataSet dataSet, ResultSet rs) throws SQLException {
    Column[] columns = RuntimeMetaData.createColumns(database, 0x10, rs);
    String[] names = new String[columns.length];
    for (int i = 0; i < columns.length; i++) {
      names[i] = columns[i].getColumnName();
      if (dataSet.hasColumn(names[i]) == null)
        dataSet.addColumn(columns[i]);
    }
    DataRow row = new DataRow(dataSet, names);
    while (rs.next()) {
      for (int i = 0; i < names.length; i++)
        read(rs, i + 1, row.getColumn(i).getDataType(), row.getVariantStorage(i));
      dataSet.addRow(row);
    }
  }

  private static void read(ResultSet rs, int index, int dataType, Variant value) throws SQLException {
    Object o;
    switch (dataType) {
      case Variant.BOOLEAN: o = Boolean.valueOf(rs.getBoolean(index)); break;
      case Variant.BYTE: o = Byte.valueOf(rs.getByte(index)); break;
      case Variant.SHORT: o = Short.valueOf(rs.getShort(index)); break;
      case Variant.INT: o = Integer.valueOf(rs.getInt(index)); break;
      case Variant.LONG: o = Long.valueOf(rs.getLong(index)); break;
      case Variant.FLOAT: o = Float.valueOf(rs.getFloat(index)); break;
      case Variant.DOUBLE: o = Double.valueOf(rs.getDouble(index)); break;
      case Variant.BIGDECIMAL: o = rs.getBigDecimal(index); break;
      case Variant.DATE: o = rs.getDate(index); break;
      case Variant.TIME: o = rs.getTime(index); break;
      case Variant.TIMESTAMP: o = rs.getTimestamp(index); break;
      case Variant.STRING: o = rs.getString(index); break;
      case Variant.INPUTSTREAM:
        byte[] bytes = rs.getBytes(index);
        o = bytes == null ? null : new ByteArrayInputStream(bytes);
        break;
      default: o = rs.getObject(index); break;
    }
    value.setAsObject(rs.wasNull() ? null : o, dataType);
  }
}
