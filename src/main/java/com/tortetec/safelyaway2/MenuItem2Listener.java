/*
 * Passes every action event unchanged to the MainUI's jMenuItem2_actionPerformed handler.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuItem2Listener implements ActionListener {
	MainUI mainUI;

	MenuItem2Listener(MainUI mainUI) {
		this.mainUI = mainUI;
	}

	public void actionPerformed(ActionEvent e) {
		mainUI.jMenuItem2_actionPerformed(e);
	}
}
