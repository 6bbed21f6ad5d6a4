/*
 * On each action event, calls Refresh on the vs field of the BasicUIPopupMenu given at
 * construction; the event itself is not passed on.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BasicPopupRefreshListener implements ActionListener  {
    BasicUIPopupMenu adaptee;
    BasicPopupRefreshListener(BasicUIPopupMenu adaptee) {
		this.adaptee = adaptee;
    }
	public void actionPerformed(ActionEvent e) {
  		adaptee.vs.Refresh();
    }
}
