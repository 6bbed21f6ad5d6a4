/*
 * Forwards every action event, unchanged, to MainUI.shareButton_actionPerformed on the MainUI
 * supplied at construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShareButtonListener implements ActionListener 
{
   
	MainUI adaptee;
  	ShareButtonListener(MainUI adaptee) 
	{
  		this.adaptee = adaptee;
  	}
  
	public void actionPerformed(ActionEvent e) 
	{
  		adaptee.shareButton_actionPerformed(e);
  	}
}
