/*
 * Forwards each action event it receives to jButton1_actionPerformed on the AboutBox given at
 * construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutButtonListener implements ActionListener {
  AboutBox adaptee;

  AboutButtonListener(AboutBox adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
