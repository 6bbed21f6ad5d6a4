/*
 * Routes each action event to backupButton_actionPerformed on the MainUI instance given to the
 * constructor.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackupButtonListener
    implements ActionListener {
  MainUI adaptee;

  BackupButtonListener(MainUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.backupButton_actionPerformed(e);
  }
}
