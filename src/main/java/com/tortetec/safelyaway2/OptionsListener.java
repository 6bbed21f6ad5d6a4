package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to MainUI.Options_actionPerformed, keeping the handler in MainUI.
 */
class OptionsListener implements ActionListener {
	MainUI mainUI;

	OptionsListener(MainUI mainUI) {
		this.mainUI = mainUI;
	}

	public void actionPerformed(ActionEvent e) {
		mainUI.Options_actionPerformed(e);
	}
}
