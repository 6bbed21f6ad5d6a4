/*
 * Relays every action event to MainUI.bookmarkButton_actionPerformed on the MainUI passed in, so
 * the button's behaviour lives in MainUI.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkButtonListener implements ActionListener 
{
   
	MainUI adaptee;
  	BookmarkButtonListener(MainUI adaptee) 
	{
  		this.adaptee = adaptee;
  	}
  
	public void actionPerformed(ActionEvent e) 
	{
  		adaptee.bookmarkButton_actionPerformed(e);
  	}
}
