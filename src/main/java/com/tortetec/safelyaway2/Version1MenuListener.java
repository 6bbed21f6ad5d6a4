/*
 * Forwards every action event, unchanged, to MainUI.Version1MenuItem_actionPerformed on the MainUI
 * given at construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Version1MenuListener implements ActionListener{
  MainUI adaptee;
  Version1MenuListener(MainUI adaptee) {
  this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
  adaptee.Version1MenuItem_actionPerformed(e);
  }
}
