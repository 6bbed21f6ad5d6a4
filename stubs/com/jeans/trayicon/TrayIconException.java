/*
 * Stand-in for the Windows-only tray-icon library com.jeans.trayicon (a jar plus a native DLL
 * that cannot run here): only the members the client calls.
 */
package com.jeans.trayicon;

public class TrayIconException extends Exception
{
	public TrayIconException(String message)
	{
		super(message);
	}
}
