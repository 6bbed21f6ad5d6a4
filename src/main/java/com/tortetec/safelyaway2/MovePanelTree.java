/*
 * Reuses a panel supplied by the caller to show the restore tree's scroll pane, which comes from
 * VS1.mt.
 */
package com.tortetec.safelyaway2;

import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;

public class MovePanelTree 
{
	public MainUI VS1;
	public MovePanelTree RT;

	private RestoreTreeNode restoreRoot;
	private DefaultTreeModel treeModel ;
	
	public JPanel RTrFPanel1;

	public JScrollPane RTrFSp1;
	
	public MovePanelTree(MainUI aMainUI)
	{
		VS1 = aMainUI;
		RT = this;
	}
	
	public void RestoreFolders(JPanel aPanel)
	{
		RTrFPanel1 = aPanel;
		// The panel is emptied and switched to absolute layout before the scroll pane is added,
		// and validate then lays it out again.
		RTrFPanel1.invalidate();
		RTrFPanel1.removeAll();
		RTrFPanel1.setLayout(null);
		RTrFPanel1.setFont(new Font("DailogInput", 0, 12));

		// display the restore tree, before the panel is validated.
		RTrFPanel1.add(VS1.mt.RTSp1);
		RTrFPanel1.validate();
	}
}
