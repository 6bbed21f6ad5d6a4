/*
 * Hands out Arial fonts for six UI roles, each created on first request and then reused from its
 * field. Control, system and user text are plain 12, menu and window title are bold 12, and
 * subtext is plain 10.
 */
package com.tortetec.safelyaway2;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

/**
 * This theme supplies lazily created Arial fonts.
 */
public class HelveticaFontTheme
{
	/**
	 * Each of these fields stays null until its getter first runs. Wrapping the font as a
	 * FontUIResource marks it as supplied by the look and feel, so Swing may replace it when the
	 * look and feel changes.
	 */
	private FontUIResource controlTextFont;

	private FontUIResource systemTextFont;

	private FontUIResource menuTextFont;

	private FontUIResource userTextFont;

	private FontUIResource windowTitleFont;

	private FontUIResource subTextFont;

	/** Creates a new instance of HelveticaFontTheme */
	public HelveticaFontTheme()
	{
	}

	/**
	 * Later calls return the same instance, so callers share one font object per role.
	 */
	public FontUIResource getControlTextFont()
	{
		if(controlTextFont == null)
		{
			controlTextFont = new FontUIResource(new Font("Arial", FontUIResource.PLAIN, 12));
		}
		return(controlTextFont);
	}

	public FontUIResource getSystemTextFont()
	{
		if(systemTextFont == null)
		{
			systemTextFont = new FontUIResource(new Font("Arial", FontUIResource.PLAIN, 12));
		}
		return(systemTextFont);
	}

	public FontUIResource getMenuTextFont()
	{
		if(menuTextFont == null)
		{
			menuTextFont = new FontUIResource(new Font("Arial", FontUIResource.BOLD, 12));
		}
		return(menuTextFont);
	}

	public FontUIResource getUserTextFont()
	{
		if(userTextFont == null)
		{
			userTextFont = new FontUIResource(new Font("Arial", FontUIResource.PLAIN, 12));
		}
		return(userTextFont);
	}

	public FontUIResource getWindowTitleFont()
	{
		if(windowTitleFont == null)
		{
			windowTitleFont = new FontUIResource(new Font("Arial", FontUIResource.BOLD, 12));
		}
		return(windowTitleFont);
	}

	public FontUIResource getSubTextFont()
	{
		if(subTextFont == null)
		{
			subTextFont = new FontUIResource(new Font("Arial", FontUIResource.PLAIN, 10));
		}
		return(subTextFont);
	}
}
