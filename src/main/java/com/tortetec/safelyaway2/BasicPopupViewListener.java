/*
 * Hands each action event to Basciview_actionPerformed on the BasicUIPopupMenu it was built with,
 * so the handling stays inside that menu.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasicPopupViewListener implements ActionListener  {
    BasicUIPopupMenu adaptee;
    BasicPopupViewListener(BasicUIPopupMenu adaptee) {
		this.adaptee = adaptee;
    }
public void actionPerformed(ActionEvent e) {
		adaptee.Basciview_actionPerformed(e);
    }
}
