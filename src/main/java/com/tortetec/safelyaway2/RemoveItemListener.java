package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to MainUI.removeItem_actionPerformed, keeping the handler in MainUI.
 */
class RemoveItemListener implements ActionListener {
	MainUI mainUI;

	RemoveItemListener(MainUI mainUI) {
		this.mainUI = mainUI;
	}

	public void actionPerformed(ActionEvent e) {
		mainUI.removeItem_actionPerformed(e);
	}
}
