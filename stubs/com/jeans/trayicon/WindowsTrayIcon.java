/*
 * Stand-in for the Windows-only tray-icon library com.jeans.trayicon (a jar plus a native DLL
 * that cannot run here): only the members the client calls. An icon keeps its state and
 * listeners; no other instance ever answers a window message, and a balloon message is
 * written to standard output. click() stands in for the user clicking the icon in the tray.
 */
package com.jeans.trayicon;

import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;

public class WindowsTrayIcon
{
	static String appName;
	static boolean[] unicode = new boolean[3];

	Image image;
	String toolTip;
	boolean visible;
	TrayIconPopup popup;
	ArrayList listeners = new ArrayList();

	public WindowsTrayIcon(Image image, int width, int height) throws TrayIconException, InterruptedException
	{
		if (appName == null) {
			throw new TrayIconException("initTrayIcon was not called");
		}
		this.image = image;
	}

	public static void initTrayIcon(String name)
	{
		appName = name;
	}

	public static void initJAWT()
	{
	}

	public static String getWindowsVersionString()
	{
		return System.getProperty("os.name") + " " + System.getProperty("os.version");
	}

	public static void setAlwaysOnTop(Window window, boolean onTop)
	{
		window.setAlwaysOnTop(onTop);
	}

	public static boolean hasUnicodeConversion(int type)
	{
		return unicode[type];
	}

	public static void enableUnicodeConversion(int type, boolean enable)
	{
		unicode[type] = enable;
	}

	/** Returns -1: no other running instance answers. */
	public static long sendWindowsMessage(String windowTitle, int message)
	{
		return -1;
	}

	public void setToolTipText(String text)
	{
		toolTip = text;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setPopup(TrayIconPopup popup)
	{
		this.popup = popup;
	}

	public void addActionListener(ActionListener l)
	{
		listeners.add(l);
	}

	public void addMouseListener(MouseListener l)
	{
		listeners.add(l);
	}

	public void addBalloonListener(TrayBalloonListener l)
	{
		listeners.add(l);
	}

	public void showBalloon(String message, String title, int seconds, int type) throws TrayIconException
	{
		if (!visible) {
			throw new TrayIconException("icon not visible");
		}
		System.out.println(title + ": " + message);
	}

	/** What the system does when the user clicks the shown icon: the action listeners get an event. */
	public void click()
	{
		if (!visible) {
			return;
		}
		for (int i = 0; i < listeners.size(); i++) {
			if (listeners.get(i) instanceof ActionListener) {
				((ActionListener) listeners.get(i)).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "click"));
			}
		}
	}
}
