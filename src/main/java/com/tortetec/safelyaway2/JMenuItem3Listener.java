/*
 * Routes each action event to jMenuItem3_actionPerformed on the MainUI instance given at
 * construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JMenuItem3Listener implements ActionListener {
  MainUI adaptee;

  JMenuItem3Listener(MainUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItem3_actionPerformed(e);
  }
}
