package com.tortetec.safelyaway2;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.UIManager;

class LookAndFeelMenuListener implements ActionListener {
	MainUI adaptee;
	LookAndFeelMenuListener(MainUI adaptee)	{
		this.adaptee = adaptee;
	}

	/**
	 * Installs the Alloy look and feel, then hands the event on to MainUI.
	 */
	public void actionPerformed(ActionEvent e)	{
		/*windows are decorated by the look and feel*/
		MainUI.setDefaultLookAndFeelDecorated(true);
		/*the key to use the alloy look and feel*/
		AlloyLookAndFeel.setProperty("alloy.licenseCode", "ALLOY_LICENSE_CODE_PLACEHOLDER");
		/*font theme*/
		new com.incors.plaf.alloy.themes.FamilyFontTheme(new String[]{"Arial", "Verdana", "Helvetica"}, 12, 10);
		/*color theme*/
		GlassTheme sft=new GlassTheme();	
		try 
		{
			UIManager.setLookAndFeel(new AlloyLookAndFeel(sft));
		}
		catch (Exception exc)	{
			System.out.println("Exception occured at the look and feel "+exc.getMessage());	
		}
		adaptee.jMenuItem10_actionPerformed(e);
	}
}
