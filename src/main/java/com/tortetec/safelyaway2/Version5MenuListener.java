/*
 * Forwards every action event, unchanged, to MainUI.Version5MenuItem_actionPerformed on the MainUI
 * given at construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
  
class Version5MenuListener implements ActionListener{
  MainUI adaptee;
  Version5MenuListener(MainUI adaptee) {
  this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
  adaptee.Version5MenuItem_actionPerformed(e);
  }
}
