/*
 * Passes mouse clicks to TabEvent.jPanel2_mouseClicked; every other mouse event keeps
 * MouseAdapter's empty default.
 */
package com.tortetec.safelyaway2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TabPanelMouseListener extends MouseAdapter{
  private TabEvent adaptee;
  TabPanelMouseListener(TabEvent adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.jPanel2_mouseClicked(e);
  }
}
