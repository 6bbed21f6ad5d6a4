/*
 * Passes every action event unchanged to the MainUI's jMenuItem5_actionPerformed handler.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuItem5Listener implements ActionListener {
	MainUI mainUI;

	MenuItem5Listener(MainUI mainUI) {
		this.mainUI = mainUI;
	}

	public void actionPerformed(ActionEvent e) {
		mainUI.jMenuItem5_actionPerformed(e);
	}
}
