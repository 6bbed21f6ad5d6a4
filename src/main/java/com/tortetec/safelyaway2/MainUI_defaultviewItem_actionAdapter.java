/*
 * Switches the main window's local tree to the default view. It first saves the current selection,
 * then swaps which view menu items are enabled. It then rebuilds the tree from the default-view
 * backups, retitles the first tab and disables bookmarks.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class MainUI_defaultviewItem_actionAdapter implements java.awt.event.ActionListener {
  MainUI mainUI;

  public MainUI_defaultviewItem_actionAdapter(MainUI mainUI) {
    this.mainUI = mainUI;
  }

  public void actionPerformed(ActionEvent e) {
    try {
    	// Saves the selection built from the full-view list before the tree is refilled; if this
    	// throws, none of the later steps run.
    	mainUI.BFS1.writeLocalBackupSelection(mainUI.model.localBackups);
        // Starts a fresh BTv1 with capacity and growth step of 32768 elements each.
        mainUI.BTv1 = new Vector(32*1024,32*1024);
        mainUI.basicUI.BasicUI.setEnabled(false);
        mainUI.basicUI.FullView.setEnabled(true);

        mainUI.fullviewItem.setEnabled(true);
        mainUI.defaultviewItem.setEnabled(false);
        mainUI.bm.clearAll();

        mainUI.fillLocalTree4Basic(mainUI.localTree, mainUI.model.DVlocalBackups);
        // Expands the second row so the default view opens one level down.
        mainUI.localTree.expandRow(1);

  	    mainUI.tabbedPanel.setTitleAt(0, mainUI.model.cipherprop.getProperty("mainui.tab1.0"));
  	    mainUI.bookMark.setEnabled(false);


    }
    catch(Exception ex) {
        ex.printStackTrace();
    }
  }
}
