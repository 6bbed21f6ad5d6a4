package com.tortetec.safelyaway2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// mouse click

class TabEventMouseListener
    extends MouseAdapter {
  /**
   * Only clicks reach TabEvent; other mouse events fall to MouseAdapter's empty defaults.
   */
  private TabEvent adaptee;

  TabEventMouseListener(TabEvent adaptee) {
    this.adaptee = adaptee;
  }

/**
 * invoked when the mouse is clicked.
 *
 * @param e MouseEvent
 */

  public void mouseClicked(MouseEvent e) {
    adaptee.jPanel3_mouseClicked(e);
  }


}
