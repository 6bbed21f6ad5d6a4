/*
 * Prints a fixed line to standard output on each action event and does nothing else.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewRefreshListener implements ActionListener {
       
	public void actionPerformed(ActionEvent e)	{
		System.out.println("Refresh view ");	
	}
}
