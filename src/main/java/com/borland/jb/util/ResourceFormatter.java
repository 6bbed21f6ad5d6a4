package com.borland.jb.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Formats the messages of a resource bundle whose keys are numbers, filling in {0}, {1}, ...
 */
public class ResourceFormatter {
  private final ResourceBundle bundle;

  public ResourceFormatter(ResourceBundle bundle) {
    this.bundle = bundle;
  }

  public String format(int key, String[] args) {
    return MessageFormat.format(bundle.getString(String.valueOf(key)), (Object[]) args);
  }

  public String format(int key, String arg1, String arg2) {
    return format(key, new String[] {arg1, arg2});
  }
}
