/*
 * Reacts only once a window has already closed, not while it is closing, by calling
 * connLost.this_windowClosed with the event.
 */
package com.tortetec.safelyaway2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConnLostWindowListener extends WindowAdapter {
  private connLost adaptee;
  ConnLostWindowListener(connLost adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosed(WindowEvent e) {
    adaptee.this_windowClosed(e);
  }

}
