/*
 * Routes each action event to UserGuide_actionPerformed on the MainUI instance given at
 * construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserGuideListener implements ActionListener {
  MainUI adaptee;

  UserGuideListener(MainUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.UserGuide_actionPerformed(e);
  }
}
