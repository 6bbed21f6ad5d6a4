/*
 * Routes each action event to changePassword_actionPerformed on the MainUI instance given at
 * construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangePasswordListener implements ActionListener {
  MainUI adaptee;

  ChangePasswordListener(MainUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.changePassword_actionPerformed(e);
  }
}
