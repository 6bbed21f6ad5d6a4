package com.tortetec.safelyaway2;

import java.awt.event.MouseEvent;

/**
 * Clicks on the two tab pages of the main window: jPanel2 holds the local tree, jPanel3 the
 * SafelyAway (remote) tree. A click on a page shows its tab and gives its tree the focus.
 */
class TabEvent
{
	MainUI mainUI;

	TabEvent(MainUI mainUI)
	{
		this.mainUI = mainUI;
	}

	void jPanel2_mouseClicked(MouseEvent e)
	{
		mainUI.tabbedPanel.setSelectedIndex(0);
		mainUI.localTree.requestFocus();
	}

	void jPanel3_mouseClicked(MouseEvent e)
	{
		mainUI.tabbedPanel.setSelectedIndex(1);
		if (mainUI.typeitem) {
			if (mainUI.typesTree.RTTr1 != null)
				mainUI.typesTree.RTTr1.requestFocus();
		}
		else if (mainUI.ld.tree != null) {
			mainUI.ld.tree.requestFocus();
		}
	}
}
