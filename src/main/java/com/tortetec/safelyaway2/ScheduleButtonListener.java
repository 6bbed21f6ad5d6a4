/*
 * Relays every action event to MainUI.scheduleButton_actionPerformed on the MainUI passed in,
 * keeping the scheduling handler in MainUI.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScheduleButtonListener implements ActionListener 
{
   
	MainUI adaptee;
  	ScheduleButtonListener(MainUI adaptee) 
	{
  		this.adaptee = adaptee;
  	}
  
	public void actionPerformed(ActionEvent e) 
	{
  		adaptee.scheduleButton_actionPerformed(e);
  	}
}
