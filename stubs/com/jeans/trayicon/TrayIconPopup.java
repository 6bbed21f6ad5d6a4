/*
 * Stand-in for the Windows-only tray-icon library com.jeans.trayicon: the native popup menu
 * type of a tray icon.
 */
package com.jeans.trayicon;

public class TrayIconPopup
{
}
