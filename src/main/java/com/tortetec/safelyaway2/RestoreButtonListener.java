/*
 * Routes each action event to restoreButton_actionPerformed on the MainUI instance given at
 * construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestoreButtonListener implements ActionListener {
  MainUI adaptee;

  RestoreButtonListener(MainUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.restoreButton_actionPerformed(e);
  }
}
