package com.borland.jb.util;

/**
 * Thrown by a listener to refuse the change an event announces.
 */
public class VetoException extends Exception {
  private static final long serialVersionUID = 1L;

  public VetoException(String message) {
    super(message);
  }
}
