/*
 * Forwards every action event, unchanged, to MainUI.corpAdminReport_actionPerformed on the MainUI
 * supplied at construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CorpAdminReportListener implements ActionListener{
  MainUI adaptee;
  CorpAdminReportListener(MainUI adaptee) {
  this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
  adaptee.corpAdminReport_actionPerformed(e);
  }
}
