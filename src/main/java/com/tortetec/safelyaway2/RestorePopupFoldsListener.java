/*
 * Hands each action event to createFolds_actionPerformed on the RestorePopup it was built with;
 * this listener adds no logic of its own.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestorePopupFoldsListener implements ActionListener  {
    RestorePopup adaptee;
    RestorePopupFoldsListener(RestorePopup adaptee) {
		this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
		adaptee.createFolds_actionPerformed(e);
    }
}
