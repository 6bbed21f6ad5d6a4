/*
 * When the window starts closing, calls MainUI.this_windowClosing with the event; other window
 * events keep WindowAdapter's empty defaults.
 */
package com.tortetec.safelyaway2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowClosingListener extends WindowAdapter
{
	MainUI adaptee;
  	MainWindowClosingListener(MainUI adaptee) 
	{
  		this.adaptee = adaptee;
  	}
  
	public void windowClosing(WindowEvent e) 
	{
   		adaptee.this_windowClosing(e);
  	}
}
