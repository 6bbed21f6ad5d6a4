/*
 * Hands every action event to MainUI.EditProfileMenu_actionPerformed on the MainUI it was built
 * with, adding nothing of its own.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditProfileMenuListener implements ActionListener
{
	MainUI adaptee;
  	EditProfileMenuListener(MainUI adaptee) 
	{
  		this.adaptee = adaptee;
  	}
  
	public void actionPerformed(ActionEvent e) {
  		adaptee.EditProfileMenu_actionPerformed(e);
  	}
}
