package com.incors.plaf.alloy;

import java.awt.Font;
import java.io.Serializable;

import javax.swing.plaf.FontUIResource;

/**
 * Default font theme for the Alloy Look and Feel. The fonts are created
 * on first use.
 */

public class DefaultFontTheme implements AlloyFontTheme, Serializable {
	private FontUIResource controlTextFont;
	private FontUIResource systemTextFont;
	private FontUIResource menuTextFont;
	private FontUIResource userTextFont;
	private FontUIResource windowTitleFont;
	private FontUIResource subTextFont;
	


	/**
	 * The basic control font.
	 */
	public FontUIResource getControlTextFont() {
		if(controlTextFont==null){
			controlTextFont = new FontUIResource("Dialog",Font.PLAIN,12);
		}
		return controlTextFont;
	}

	/**
	 * The font for system text.
	 */
	public FontUIResource getSystemTextFont() {
		if(systemTextFont==null){
			systemTextFont = new FontUIResource("Dialog",Font.PLAIN,12);
		}
		return systemTextFont;
	}

	/**
	 * The font for menus.
	 */
	public FontUIResource getMenuTextFont() {
		if(menuTextFont==null){
			menuTextFont = new FontUIResource("Dialog",Font.BOLD,12);
		}
		return menuTextFont;
	}

	/**
	 * The font used for user content.
	 */
	public FontUIResource getUserTextFont() {
		if(userTextFont==null){
			userTextFont = new FontUIResource("Dialog",Font.PLAIN,12);
		}
		return userTextFont;
	}

	/**
	 * The font used for window titles.
	 */
	public FontUIResource getWindowTitleFont() {
		if(windowTitleFont==null){
			windowTitleFont = new FontUIResource("Dialog",Font.BOLD,12);
		}
		return windowTitleFont;
	}

	/**
	 * The font used for small texts.
	 */
	public FontUIResource getSubTextFont() {
		if(subTextFont==null){
			subTextFont = new FontUIResource("Dialog",Font.PLAIN,10);
		}
		return subTextFont;
	}
}
