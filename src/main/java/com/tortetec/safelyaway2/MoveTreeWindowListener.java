/*
 * Passes the window-closing event to MoveTreeDialog.this_windowClosing; all other window events
 * keep WindowAdapter's empty defaults.
 */
package com.tortetec.safelyaway2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MoveTreeWindowListener extends WindowAdapter {
    MoveTreeDialog adaptee;
    MoveTreeWindowListener(MoveTreeDialog adaptee) {
		this.adaptee = adaptee;
    }
    public void windowClosing(WindowEvent e)	{
		adaptee.this_windowClosing(e);
    }
}
