package com.incors.plaf.alloy;

import java.awt.Color;
import java.io.Serializable;

import javax.swing.plaf.ColorUIResource;

/**
 * Default color theme for the Alloy Look and Feel. The colors are created
 * on first use; several getters share the same color resource.
 */

public class AlloyColorTheme implements ColorTheme, Serializable {
	
	/**
	 * Color source for this theme.
	 */
	protected final BaseTheme theme;

	/**
	 * The same color source, read by the button gradients.
	 */
	final BaseTheme palette;
	
	private ColorUIResource controlColor;
	private ColorUIResource highlightColor;
	private ColorUIResource focusColor;
	private ColorUIResource shadowColor;
	private ColorUIResource darkShadowColor;
	private ColorUIResource inactiveColor;
	private ColorUIResource disabledColor;
	private ColorUIResource selectionColor;
	private ColorUIResource menuColor;
	private ColorUIResource primaryColor;
	private ColorUIResource errorColor;
	private ColorUIResource warningColor;
	
	/*
	 * Switches the painting helpers to their alternate code paths.
	 */
	public static boolean reverseOrder;

	
	/**
	 * Constructor.
	 * 
	 * @param theme color source for this theme.
	 */
	public AlloyColorTheme(BaseTheme theme) {
		this.theme = theme;
		this.palette = theme;
	}
	
	/**
	 * The control color.
	 */
	public ColorUIResource getControlColor() {
		if(controlColor==null){
			controlColor = new AlloyPressedColors(this);
		}
		return controlColor;
	}

	/**
	 * The control background color; same as the control color.
	 */
	public ColorUIResource getControlBackgroundColor() {
		return getControlColor();
	}

	/**
	 * The control surface color; same as the control color.
	 */
	public ColorUIResource getControlSurfaceColor() {
		return getControlColor();
	}

	/**
	 * The focus color.
	 */
	public ColorUIResource getFocusColor() {
		if(focusColor==null){
			focusColor = new AlloyFocusRingColors(this);
		}
		return focusColor;
	}

	/**
	 * The shadow color.
	 */
	public ColorUIResource getShadowColor() {
		if(shadowColor==null){
			shadowColor = new AlloyHoverColors(this);
		}
		return shadowColor;
	}

	/**
	 * The highlight color.
	 */
	public ColorUIResource getHighlightColor() {
		if(highlightColor==null){
			highlightColor = new AlloyFocusColors(this);
		}
		return highlightColor;
	}

	/**
	 * The dark shadow color.
	 */
	public ColorUIResource getDarkShadowColor() {
		if(darkShadowColor==null){
			darkShadowColor = new AlloyDisabledColors(this);
		}
		return darkShadowColor;
	}

	/**
	 * The inactive color.
	 */
	public ColorUIResource getInactiveColor() {
		if(inactiveColor==null){
			inactiveColor = new AlloyRolloverColors(this);
		}
		return inactiveColor;
	}

	/**
	 * The primary color, a gradient between the primary start and end
	 * colors of the color source.
	 */
	public ColorUIResource getPrimaryColor() {
		if(primaryColor==null){
			primaryColor = new ButtonGradientFromColors(this,theme.getPrimaryStartColor(),theme.getPrimaryEndColor());
		}
		return primaryColor;
	}

	/**
	 * The primary background color; same as the primary color.
	 */
	public ColorUIResource getPrimaryBackgroundColor() {
		return getPrimaryColor();
	}

	/**
	 * The primary border color; same as the primary color.
	 */
	public ColorUIResource getPrimaryBorderColor() {
		return getPrimaryColor();
	}


	/**
	 * The error color.
	 */
	public ColorUIResource getErrorColor() {
		if(errorColor==null){
			errorColor = new ButtonGradientFromColors(this,new Color(0xE0,0x52,0x48),new Color(0xF6,0xAA,0xA5));
		}
		return errorColor;
	}

	/**
	 * The warning color.
	 */
	public ColorUIResource getWarningColor() {
		if(warningColor==null){
			warningColor = new ButtonGradientFromColors(this,new Color(0xFA,0xD6,0x4C),new Color(0xF6,0xE8,0xB0));
		}
		return warningColor;
	}

	/**
	 * The disabled color.
	 */
	public ColorUIResource getDisabledColor() {
		if(disabledColor==null){
			disabledColor = new AlloyRolloverColors(this);
		}
		return disabledColor;
	}
	
	/**
	 * The control border color; same as the control color.
	 */
	public ColorUIResource getControlBorderColor() {
		return getControlColor();
	}

	
	
	/**
	 * The menu color.
	 */
	public ColorUIResource getMenuColor() {
		if(menuColor==null){
			menuColor = new ButtonGradientDefault(this);
		}
		return menuColor;
	}

	/**
	 * The menu background color; same as the menu color.
	 */
	public ColorUIResource getMenuBackgroundColor() {
		return getMenuColor();
	}

	/**
	 * The menu selection color; same as the menu color.
	 */
	public ColorUIResource getMenuSelectionColor() {
		return getMenuColor();
	}


	/**
	 * The text selection color.
	 */
	public ColorUIResource getSelectionColor() {
		if(selectionColor==null){
			selectionColor = new ButtonGradientVariant(this);
		}
		return selectionColor;
	}

}
