/*
 * Passes each action event unchanged to the ChangeIP it was built with, through its
 * jButton1_actionPerformed handler.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeIpListener implements ActionListener {
	private ChangeIP changeip;

	ChangeIpListener(ChangeIP changeip) {
		this.changeip = changeip;
	}

	public void actionPerformed(ActionEvent e) {
		changeip.jButton1_actionPerformed(e);
	}
}
