/*
 * Routes each action event to FeedBack_actionPerformed on the MainUI instance given at
 * construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FeedBackListener implements ActionListener {
  MainUI adaptee;

  FeedBackListener(MainUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.FeedBack_actionPerformed(e);
  }
}
