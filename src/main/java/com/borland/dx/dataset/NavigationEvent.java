package com.borland.dx.dataset;

import java.util.EventObject;

/**
 * The current row of the source data set changed.
 */
public class NavigationEvent extends EventObject {
  private static final long serialVersionUID = 1L;

  public NavigationEvent(DataSet source) {
    super(source);
  }
}
