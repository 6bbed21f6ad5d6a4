/*
 * Forwards every action event, unchanged, to MainUI.Version3MenuItem_actionPerformed on the MainUI
 * given at construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
  
class Version3MenuListener implements ActionListener{
  MainUI adaptee;
  Version3MenuListener(MainUI adaptee) {
  this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
  adaptee.Version3MenuItem_actionPerformed(e);
  }
}
