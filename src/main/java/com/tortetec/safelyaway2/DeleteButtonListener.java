/*
 * Relays each action event to MainUI.deleteButton_actionPerformed on the MainUI passed in, so the
 * delete handling stays in MainUI.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteButtonListener implements ActionListener 
{
   
	MainUI adaptee;
  	DeleteButtonListener(MainUI adaptee) 
	{
  		this.adaptee = adaptee;
  	}
  
  	public void actionPerformed(ActionEvent e) 
	{
  		adaptee.deleteButton_actionPerformed(e);
	}
}
