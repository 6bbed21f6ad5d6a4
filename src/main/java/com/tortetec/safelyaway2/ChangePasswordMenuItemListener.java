/*
 * Passes each action event to MainUI.ChangePasswordMenuItem_actionPerformed on the instance
 * supplied when the listener is built.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangePasswordMenuItemListener implements ActionListener {
  MainUI adaptee;

  ChangePasswordMenuItemListener(MainUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.ChangePasswordMenuItem_actionPerformed(e);
  }
}
