/*
 * Mirror of the default-view action: saves the default-view selection, refills the local tree from
 * the full backup list, expands row 2 and retitles the first tab. It enables the default-view
 * item, disables itself, then rebuilds and enables the bookmark menu.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class MainUI_fullviewItem_actionAdapter implements java.awt.event.ActionListener {
  MainUI mainUI;

  public MainUI_fullviewItem_actionAdapter(MainUI mainUI) {
    this.mainUI = mainUI;
  }

  public void actionPerformed(ActionEvent e) {
    try {
        // The selection is saved from the list being left, before the tree is refilled from the
        // other list.
        mainUI.BFS1.writeLocalBackupSelection(mainUI.model.DVlocalBackups);
        mainUI.BTv1 = new Vector(32*1024,32*1024);
        mainUI.basicUI.BasicUI.setEnabled(true);
        mainUI.basicUI.FullView.setEnabled(false);

        mainUI.defaultviewItem.setEnabled(true);
        mainUI.fullviewItem.setEnabled(false);
        mainUI.bm.clearAll();

        mainUI.fillLocalTree(mainUI.localTree, mainUI.model.localBackups);
        mainUI.localTree.expandRow(2);
        mainUI.tabbedPanel.setTitleAt(0, mainUI.model.cipherprop.getProperty("mainui.tab1.1"));
        // The bookmark menu is rebuilt before it is enabled, so it reflects the full view's tree.
        mainUI.bookmarkMenu();
        mainUI.bookMark.setEnabled(true);


    }
    catch(Exception ex) {
    	ex.printStackTrace();
    }
  }
}
