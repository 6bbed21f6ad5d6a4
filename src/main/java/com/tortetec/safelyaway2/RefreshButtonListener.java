/*
 * Relays every action event to MainUI.refreshButton_actionPerformed on the MainUI passed in, so
 * the refresh behaviour lives in MainUI.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshButtonListener implements ActionListener 
{
   
	MainUI adaptee;
  	RefreshButtonListener(MainUI adaptee) 
	{
  		this.adaptee = adaptee;
  	}
  
	public void actionPerformed(ActionEvent e) 
	{
  		adaptee.refreshButton_actionPerformed(e);
  	}
}
