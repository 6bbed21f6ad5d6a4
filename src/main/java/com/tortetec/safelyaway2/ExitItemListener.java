/*
 * Forwards each action event, unchanged, to MainUI.exitItem_actionPerformed on the MainUI supplied
 * at construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitItemListener implements ActionListener{
  MainUI adaptee;
  ExitItemListener(MainUI adaptee) {
  this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
  adaptee.exitItem_actionPerformed(e);
  }
}
