/*
 * Switches the second tab to the folder view by setting the folder flag, clearing the types flag
 * and refreshing through ld. It retitles the tab and makes only the file-types menu item
 * selectable.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;

public class MainUI_dvItem_actionAdapter implements java.awt.event.ActionListener {
  MainUI mainUI;

  public MainUI_dvItem_actionAdapter(MainUI mainUI) {
    this.mainUI = mainUI;
  }

  public void actionPerformed(ActionEvent e) {
    try {
      mainUI.fvitem = true;
      mainUI.typeitem=false;
      mainUI.ld.afterDone();
      mainUI.tabbedPanel.setTitleAt(1, "SafelyAway (Folders)");
      mainUI.typesviewItem.setEnabled(true);
      mainUI.dvItem.setEnabled(false);
    }
    catch(Exception ex) {
    	ex.printStackTrace();
    }
  }
}
