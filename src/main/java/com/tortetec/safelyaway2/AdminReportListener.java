/*
 * Passes each action event it receives, unchanged, to MainUI's adminreport_actionPerformed, so the
 * handling logic stays in MainUI.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdminReportListener implements ActionListener {
  MainUI main;

  AdminReportListener(MainUI main) {
    this.main = main;
  }

  public void actionPerformed(ActionEvent e) {
    main.adminreport_actionPerformed(e);
  }
}
