/*
 * Passes each action event it receives, unchanged, to MainUI's Version4MenuItem_actionPerformed,
 * so the handling logic for that menu item stays inside MainUI.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Version4MenuListener implements ActionListener {
  MainUI main;

  Version4MenuListener(MainUI main) {
    this.main = main;
  }

  public void actionPerformed(ActionEvent e) {
    main.Version4MenuItem_actionPerformed(e);
  }
}
