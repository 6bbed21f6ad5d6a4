/*
 * Hands each action event to reName_actionPerformed on the RestorePopup it was built with; this
 * listener adds no logic of its own.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestorePopupRenameListener implements ActionListener  {
    RestorePopup adaptee;
    RestorePopupRenameListener(RestorePopup adaptee) {
		this.adaptee = adaptee;
    }
	public void actionPerformed(ActionEvent e) {
		adaptee.reName_actionPerformed(e);
    }
}
