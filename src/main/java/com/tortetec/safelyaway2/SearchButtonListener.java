/*
 * Forwards every action event, unchanged, to MainUI.searchButton_actionPerformed on the MainUI
 * supplied at construction.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchButtonListener implements ActionListener 
{
   	MainUI adaptee;
  	SearchButtonListener(MainUI adaptee) {
  		this.adaptee = adaptee;
  	}
  
  	public void actionPerformed(ActionEvent e) 
	{
  		adaptee.searchButton_actionPerformed(e);
  	}
}
