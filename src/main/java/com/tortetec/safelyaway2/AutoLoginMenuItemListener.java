/*
 * Passes each action event to MainUI.AutoLoginMenuItem_actionPerformed on the instance supplied
 * when the listener is built.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoLoginMenuItemListener implements ActionListener {
  MainUI adaptee;

  AutoLoginMenuItemListener(MainUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.AutoLoginMenuItem_actionPerformed(e);
  }
}
