/*
 * Forwards a menu item's check changes to MainUI.doUpdateMenu with the selection inverted.
 * SELECTED passes false, any other change passes true, and the second argument is always true.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class MySwingMenuListener implements ItemListener
{
	MainUI mainUI;

	/**
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e)
	{
		int stateChange = e.getStateChange();
		boolean stateSelected = false;
		if (stateChange == ItemEvent.SELECTED )
		{
			stateSelected=false;
			mainUI.doUpdateMenu(stateSelected, true);
		}
		else
		{
			stateSelected=true;
			mainUI.doUpdateMenu(stateSelected, true);
		}		
	}
}
