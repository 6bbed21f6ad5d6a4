/*
 * Forwards every action event it receives, unchanged, to MainUI.addUser_actionPerformed on the
 * MainUI given at construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddUserListener implements ActionListener 
{
  	MainUI adaptee;
  	AddUserListener(MainUI adaptee) 
	{
  		this.adaptee = adaptee;
  	}
  
  	public void actionPerformed(ActionEvent e) 
	{
   		adaptee.addUser_actionPerformed(e);
  	}    
}
