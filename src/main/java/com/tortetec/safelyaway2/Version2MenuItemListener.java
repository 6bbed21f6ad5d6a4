/*
 * Passes each action event to MainUI.Version2MenuItem_actionPerformed on the instance supplied
 * when the listener is built.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Version2MenuItemListener implements ActionListener {
  MainUI adaptee;

  Version2MenuItemListener(MainUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.Version2MenuItem_actionPerformed(e);
  }
}
