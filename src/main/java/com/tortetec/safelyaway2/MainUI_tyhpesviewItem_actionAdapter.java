/*
 * Switches the second tab to the file-types view by setting the types flag, clearing the folder
 * flag and refreshing typesTree. It retitles the tab and makes only the folder menu item
 * selectable.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;

public class MainUI_tyhpesviewItem_actionAdapter implements java.awt.event.ActionListener {
  MainUI mainUI;

  public MainUI_tyhpesviewItem_actionAdapter(MainUI mainUI) {
    this.mainUI = mainUI;
  }

  public void actionPerformed(ActionEvent e) {
    try {
      mainUI.typeitem = true;
      mainUI.fvitem=false;
      mainUI.typesTree.afterDone();
      mainUI.tabbedPanel.setTitleAt(1, "SafelyAway (File Types)");
      mainUI.typesviewItem.setEnabled(false);
      mainUI.dvItem.setEnabled(true);
    }
    catch(Exception ex) {
    	ex.printStackTrace();
    }
  }
}
