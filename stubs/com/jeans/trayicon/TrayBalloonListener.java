/*
 * Stand-in for the Windows-only tray-icon library com.jeans.trayicon: the listener type of
 * balloon messages.
 */
package com.jeans.trayicon;

public interface TrayBalloonListener
{
}
