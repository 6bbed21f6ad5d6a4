/*
 * Hands each action event to reName_actionPerformed on the typesPopup it was built with; this
 * listener adds no logic of its own.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TypesPopupRenameListener implements ActionListener  {
    typesPopup adaptee;
    TypesPopupRenameListener(typesPopup adaptee) {
		this.adaptee = adaptee;
    }
	public void actionPerformed(ActionEvent e) {
		adaptee.reName_actionPerformed(e);
    }
}
