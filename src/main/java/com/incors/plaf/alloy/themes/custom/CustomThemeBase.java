package com.incors.plaf.alloy.themes.custom;

import com.incors.plaf.alloy.AlloyColorTheme;
import com.incors.plaf.alloy.BaseTheme;

import javax.swing.plaf.ColorUIResource;

/**
 * Wraps a BaseTheme and builds its gradient schemes lazily.
 */
class CustomThemeBase extends AlloyColorTheme {
	
	private ColorUIResource neutral;
	private ColorUIResource disabled;

	/**
	 * Construct a theme wrapper
	 */
	public CustomThemeBase(BaseTheme theme) {
		super(theme);
	}
	
	/**
	 * Return the gradient colors, created on first use.
	 * @return the ColorUIResource representing this color
	 */
	public ColorUIResource getShadowColor() {
		
		// Built once on first call, then cached. Later changes to the theme are not picked up.
		if (this.neutral == null) {
			this.neutral = new BaseGradients(this);
		}
		return this.neutral;
	}
	
	/**
	 * Return the gradient colors, created on first use.
	 * @return the ColorUIResource representing this color
	 */
	public ColorUIResource getDarkShadowColor() {
		
		// A separate BaseGradients from the one getShadowColor caches, built from the same theme.
		if (this.disabled == null) {
			this.disabled = new BaseGradients(this);
		}
		return this.disabled;
	}
	
	// Accessors for the wrapped theme.
	
	static BaseTheme getTheme(CustomThemeBase theBase) {
		// All three accessors return the same wrapped theme. A null argument throws
		// NullPointerException.
		return theBase.theme;
	}
	
	static BaseTheme getBaseTheme(CustomThemeBase theBase) {
		return theBase.theme;
	}
	
	static BaseTheme getRootTheme(CustomThemeBase theBase) {
		return theBase.theme;
	}
	

}
