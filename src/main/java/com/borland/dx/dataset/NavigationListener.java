package com.borland.dx.dataset;

import java.util.EventListener;

/**
 * Told whenever a data set's current row changes.
 */
public interface NavigationListener extends EventListener {
  void navigated(NavigationEvent event);
}
