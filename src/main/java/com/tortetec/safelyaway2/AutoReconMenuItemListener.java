/*
 * Passes each action event to MainUI.AutoReconMenuItem_actionPerformed on the instance supplied
 * when the listener is built.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoReconMenuItemListener implements ActionListener {
  MainUI adaptee;

  AutoReconMenuItemListener(MainUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.AutoReconMenuItem_actionPerformed(e);
  }
}
