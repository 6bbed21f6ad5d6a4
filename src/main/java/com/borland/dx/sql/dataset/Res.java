/*
 * Numbered messages of the package, read through one shared formatter that fills their
 * placeholders.
 */
package com.borland.dx.sql.dataset;

import java.util.ListResourceBundle;

import com.borland.jb.util.ResourceFormatter;

/**
 * Messages of the package, by number.
 */
class Res extends ListResourceBundle {
  static final ResourceFormatter bundle = new ResourceFormatter(new Res());

  protected Object[][] getContents() {
    // Keys are strings because the formatter looks up String.valueOf of its int key.
    return new Object[][] {
      {"0", "url={0}, user={1}, password={2}, promptPassword={3}, driver={4}, properties={5}"},
      {"4", "{0} for the row {1}"},
    };
  }
}
