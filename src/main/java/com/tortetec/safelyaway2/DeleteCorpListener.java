/*
 * Forwards each action event, unchanged, to MainUI.DeleteCorp_actionPerformed on the MainUI given
 * at construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteCorpListener implements ActionListener{
  MainUI adaptee;
  DeleteCorpListener(MainUI adaptee) {
  this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
  adaptee.DeleteCorp_actionPerformed(e);
  }
}
