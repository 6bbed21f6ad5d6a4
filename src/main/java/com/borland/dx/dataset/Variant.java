package com.borland.dx.dataset;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Holds one typed value, such as the value of one cell of a row. The two null kinds tell a value
 * never given (unassigned) from one set to null (assigned).
 */
public class Variant {
  public static final int UNASSIGNED_NULL = 0;
  public static final int ASSIGNED_NULL = 1;
  public static final int BYTE = 2;
  public static final int SHORT = 3;
  public static final int INT = 4;
  public static final int LONG = 5;
  public static final int FLOAT = 6;
  public static final int DOUBLE = 7;
  public static final int BIGDECIMAL = 10;
  public static final int BOOLEAN = 11;
  public static final int INPUTSTREAM = 12;
  public static final int DATE = 13;
  public static final int TIME = 14;
  public static final int TIMESTAMP = 15;
  public static final int STRING = 16;
  public static final int OBJECT = 17;

  private int type;
  private Object value;

  public Variant() {
  }

  public int getType() {
    return type;
  }

  public boolean isNull() {
    return type <= ASSIGNED_NULL;
  }

  public boolean isUnassignedNull() {
    return type == UNASSIGNED_NULL;
  }

  public void setAssignedNull() {
    type = ASSIGNED_NULL;
    value = null;
  }

  public void setUnassignedNull() {
    type = UNASSIGNED_NULL;
    value = null;
  }

  public void setAsVariant(Variant v) {
    type = v.type;
    value = v.value;
  }

  /**
   * Stores a value of the given type code; a null value becomes an assigned null.
   */
  public void setAsObject(Object o, int dataType) {
    if (o == null)
      setAssignedNull();
    else {
      type = dataType;
      value = o;
    }
  }

  public void setInt(int i) {
    setAsObject(Integer.valueOf(i), INT);
  }

  public boolean getBoolean() {
    return ((Boolean) value).booleanValue();
  }

  public byte getByte() {
    return ((Number) value).byteValue();
  }

  public short getShort() {
    return ((Number) value).shortValue();
  }

  public int getInt() {
    return ((Number) value).intValue();
  }

  public long getLong() {
    return ((Number) value).longValue();
  }

  public float getFloat() {
    return ((Number) value).floatValue();
  }

  public double getDouble() {
    return ((Number) value).doubleValue();
  }

  /**
   * The numeric value as a double, for any numeric type.
   */
  public double getAsDouble() {
    return ((Number) value).doubleValue();
  }

  public BigDecimal getBigDecimal() {
    if (value == null || value instanceof BigDecimal)
      return (BigDecimal) value;
    return new BigDecimal(value.toString());
  }

  public String getString() {
    return value == null ? null : value.toString();
  }

  public Date getDate() {
    return (Date) value;
  }

  public Time getTime() {
    return (Time) value;
  }

  public Timestamp getTimestamp() {
    return (Timestamp) value;
  }

  public InputStream getInputStream() {
    return (InputStream) value;
  }

  public Object getObject() {
    return value;
  }

  /**
   * Both null kinds are equal to each other; numbers of one type compare by value.
   */
  public boolean equals(Object o) {
    if (!(o instanceof Variant))
      return false;
    Variant v = (Variant) o;
    if (isNull() || v.isNull())
      return isNull() && v.isNull();
    if (value instanceof BigDecimal && v.value instanceof BigDecimal)
      return ((BigDecimal) value).compareTo((BigDecimal) v.value) == 0;
    return type == v.type && value.equals(v.value);
  }

  public int hashCode() {
    return value == null ? 0 : value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros().hashCode() : value.hashCode();
  }

  /**
   * The value as text; empty for a null.
   */
  public String toString() {
    return value == null ? "" : value.toString();
  }
}
