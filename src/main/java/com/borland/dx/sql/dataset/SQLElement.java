package com.borland.dx.sql.dataset;

/**
 * A name in an SQL statement, such as a column or a table, with its qualifiers from the nearest
 * (the table of a column, the schema of a table) outwards and its alias. Names keep the quotes
 * they were written with.
 */
class SQLElement {
  private String name;
  private String alias;
  private String qualifier1;
  private String qualifier2;
  private String qualifier3;
  private IdentifierResolver resolver;

  SQLElement() {
  }

  SQLElement(SQLElement other) {
    this(other.name, other.alias, other.qualifier1, other.qualifier2, other.qualifier3);
    resolver = other.resolver;
  }

  SQLElement(String name, String alias, String qualifier1, String qualifier2, String qualifier3) {
    this.name = name;
    this.alias = alias;
    this.qualifier1 = qualifier1;
    this.qualifier2 = qualifier2;
    this.qualifier3 = qualifier3;
  }

  String getName() {
    return name;
  }

  void setName(String name) {
    this.name = name;
  }

  /**
   * The resolver that knows how the database stores identifiers.
   */
  void setResolver(IdentifierResolver resolver) {
    this.resolver = resolver;
  }

  /**
   * The name as the database stores it: unquoted, in the database's case.
   */
  String getNormalizedName() {
    return resolver == null ? name : resolver.normalizeId(name);
  }

  String getNormalizedQualifier() {
    return resolver == null ? qualifier1 : resolver.normalizeId(qualifier1);
  }

  /**
   * The element as SQL text, [q3.][q2.][q1.]name[ alias], with the names as written, or normalized
   * and enclosed in quote (unless quote is 0) when normalized is set.
   */
  String format(char quote, boolean normalized, boolean withoutAlias) {
    StringBuffer sb = new StringBuffer();
    String[] parts = {qualifier3, qualifier2, qualifier1, name};
    for (int i = 0; i < parts.length; i++) {
      if (parts[i] == null)
        continue;
      if (sb.length() > 0)
        sb.append('.');
      String part = parts[i];
      if (normalized) {
        if (resolver != null)
          part = resolver.normalizeId(part);
        if (quote != 0)
          part = quote + part + quote;
      }
      sb.append(part);
    }
    if (alias != null && !withoutAlias)
      sb.append(' ').append(alias);
    return sb.toString();
  }
}
