package com.borland.dx.dataset;

import java.util.EventListener;

/**
 * Decides which rows a data set shows.
 */
public interface RowFilterListener extends EventListener {
  boolean filterRow(ReadRow row);
}
