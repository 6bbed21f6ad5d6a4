/*
 * Routes each action event to jMenuItem1_actionPerformed on the MainUI instance given at
 * construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JMenuItem1Listener implements ActionListener {
  MainUI adaptee;

  JMenuItem1Listener(MainUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItem1_actionPerformed(e);
  }
}
