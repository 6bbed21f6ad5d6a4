/*
 * Stand-in for the Windows-only tray-icon library com.jeans.trayicon: a Swing popup menu bound
 * to a tray icon.
 */
package com.jeans.trayicon;

import javax.swing.JPopupMenu;

public class SwingTrayPopup extends JPopupMenu
{
	WindowsTrayIcon icon;

	public void setTrayIcon(WindowsTrayIcon icon)
	{
		this.icon = icon;
	}
}
