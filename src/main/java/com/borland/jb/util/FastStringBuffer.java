/*
 * Wraps a StringBuilder; every append returns this so calls chain, and the appends of four or five
 * characters add them one after another in order.
 */
package com.borland.jb.util;

/**
 * A growable character buffer for building SQL and other text, with a few appends of several
 * characters at once and in-place edits.
 */
public class FastStringBuffer {
  private final StringBuilder buffer;

  public FastStringBuffer() {
    buffer = new StringBuilder();
  }

  public FastStringBuffer(int capacity) {
    buffer = new StringBuilder(capacity);
  }

  public FastStringBuffer(String s) {
    buffer = new StringBuilder(s);
  }

  public FastStringBuffer append(char c) {
    buffer.append(c);
    return this;
  }

  public FastStringBuffer append(String s) {
    buffer.append(s);
    return this;
  }

  public FastStringBuffer append(FastStringBuffer s) {
    buffer.append(s.buffer);
    return this;
  }

  public FastStringBuffer append(char c1, char c2, char c3, char c4) {
    buffer.append(c1).append(c2).append(c3).append(c4);
    return this;
  }

  public FastStringBuffer append(char c1, char c2, char c3, char c4, char c5) {
    buffer.append(c1).append(c2).append(c3).append(c4).append(c5);
    return this;
  }

  public int getLength() {
    return buffer.length();
  }

  public int length() {
    return buffer.length();
  }

  /**
   * A shorter length truncates the text; a longer one pads it with null characters, as
   * StringBuilder.setLength does.
   */
  public void setLength(int length) {
    buffer.setLength(length);
  }

  public char charAt(int index) {
    return buffer.charAt(index);
  }

  public void setCharAt(int index, char c) {
    buffer.setCharAt(index, c);
  }

  /**
   * Removes count characters starting at index.
   */
  public FastStringBuffer removeCharsAt(int index, int count) {
    // StringBuilder.delete clips an end past the length, so count may run over the end, but index
    // must lie within 0 to length; removeCharsAt(2, 3) on "abcdefg" leaves "abfg".
    buffer.delete(index, index + count);
    return this;
  }

  /**
   * index may equal the length to insert at the end; a null string inserts the text "null".
   */
  public FastStringBuffer insert(int index, String s) {
    buffer.insert(index, s);
    return this;
  }

  public String toString() {
    return buffer.toString();
  }
}
