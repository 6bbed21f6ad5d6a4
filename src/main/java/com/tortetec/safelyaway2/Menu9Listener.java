/*
 * Forwards each action event, unchanged, to MainUI.jMenuItem9_actionPerformed on the MainUI given
 * at construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Menu9Listener implements ActionListener{
  MainUI adaptee;
  Menu9Listener(MainUI adaptee) {
  this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
  adaptee.jMenuItem9_actionPerformed(e);
  }
}
