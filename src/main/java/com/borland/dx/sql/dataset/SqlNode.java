/*
 * Parser output node: SQLElement naming data plus a numeric kind, a next link forming a singly
 * linked list, and an optional alternative list. Consumers walk getNext until null and test the
 * kind through the is-methods. Some kinds count under more than one test, so the tests are not
 * mutually exclusive.
 */
package com.borland.dx.sql.dataset;

class SqlNode
    extends SQLElement {

  private SqlNode next;
  private SqlNode alternative;
  /**
   * Tested values: 1 literal, 2 column, 5 group, 8 column reference, 9 end, 10 parameter, with 3,
   * 5 and 6 also counting as placeholders.
   */
  private int kind;

  SqlNode getNext() {
    return next;
  }

  void setNext( SqlNode next ) {
    this.next = next;
  }

  /**
   * The label is stored as the element name, so setLabel and setName change the same value.
   */
  String getLabel() {
    return getName();
  }

  void setLabel( String label ) {
    setName( label );
  }

  SqlNode getAlternative() {
    return alternative;
  }

  void setAlternative( SqlNode alternative ) {
    this.alternative = alternative;
  }

  boolean isEnd() {
      return (kind == 9);
  }

  boolean isColumnRef() {
     return (kind == 8);
  }

  boolean isParameter() {
    return ( kind == 10 );
  }

  boolean isGroup() {
      return (kind == 5);
  }

  boolean isColumn() {
      return ( kind == 2 );
  }

  boolean isPlaceholder() {
      return ( kind == 6 ||
            kind == 3 ||
            kind == 5);
  }

  boolean isLiteral() {
      return (kind == 1);
  }

  int getKind() {
    return kind;
  }

  void setKind( int kind ) {
    this.kind = kind;
  }

  SqlNode( int kind, SQLElement term ) {
    super( term );
    this.kind = kind;
  }

   SqlNode( int kind, String label, String columnName, String tableName, String qualifier, String binding ) {
     super( label, binding, columnName, tableName, qualifier );
     this.kind = kind;
   }

  SqlNode( int kind, String label, String binding ) {
    super( label, binding, null, null,null );
    this.kind = kind;
  }

  SqlNode( int kind, String label ) {
    super( label, null, null, null,null);
    this.kind = kind;
  }

  SqlNode( int kind ) {
    this.kind = kind;
  }

  /**
   * Wraps a list of alternatives in a kind-6 node, which isPlaceholder reports as true.
   */
  SqlNode( SqlNode altList ) {
    this.kind = 6;
    this.alternative = altList;
  }

  SqlNode() {
    this.kind = 0;
  }

}
