package com.incors.plaf.alloy.themes.custom;

import com.incors.plaf.AlphaColorUIResource;
import com.incors.plaf.alloy.AlloyUtilities;
import com.incors.plaf.alloy.BaseTheme;
import com.incors.plaf.alloy.effects.ColorUtils;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

/**
 * Theme whose colors all derive from the eight constructor colors. Construction also reads the
 * static flipped flag and may toggle the global AlloyUtilities.enabled, so the order in which
 * themes are built matters.
 */
public class CustomColorTheme extends BaseTheme {

	private final ColorUIResource primary;
	private final ColorUIResource shadow;
	private final ColorUIResource light;
	private final ColorUIResource dark;
	private final ColorUIResource darkest;
	private final ColorUIResource lightSelected;
	private final ColorUIResource darkSelected;
	private final ColorUIResource darkestSelected;
	private final ColorUIResource secondary;
	private final ColorUIResource secondaryShadow;
	private final ColorUIResource bg;
    private final ColorUIResource highlight;
    private final ColorUIResource strongHighlight;
	private final ColorUIResource bgSelected;
    private final ColorUIResource highlightSelected;
    private final ColorUIResource strongHighlightSelected;
    private final ColorUIResource tertiary;
	private final ColorUIResource quaternary;
    private final ColorUIResource altBorder;
    private final ColorUIResource accent;
    private final ColorUIResource accentDark;
    private final ColorUIResource accentDarker;
    private final ColorUIResource accentSelected;
    private final ColorUIResource accentDarkSelected;
    private final ColorUIResource accentDarkerSelected;
	private final ColorUIResource neutral;
	private final ColorUIResource disabled;

    private final ColorUIResource specialC;
    private final ColorUIResource specialB;
    private final ColorUIResource specialA;
    private final ColorUIResource specialD;
    private final ColorUIResource specialE;
    /**
     * Not final because the constructor may assign it twice, in the flipped branch.
     */
    private ColorUIResource specialF;
    /**
     * Not final for the same reason as specialF.
     */
    private ColorUIResource specialG;
    private final ColorUIResource specialH;
    private final ColorUIResource specialI;
    private final ColorUIResource specialJ;


    private final Color black = Color.black;
    private final Color white = Color.white;


    /**
     * Mutable state shared by every instance. The constructor reads it, and AltGradients toggles
     * it while AlloyUtilities.enabled is set.
     */
    public static boolean flipped = false;


	/**
	 * Construct a theme
	 */
	public CustomColorTheme(
			Color main,
			Color secondary,
			Color tertiary,
			Color accent,
			Color aSp,
			Color bSp,
			Color cSp,
			Color dSp) {

		super();

		// A primary base color
		this.primary = new ColorUIResource(main);

		// A common secondary color
		this.secondary = new ColorUIResource(secondary);

		// A third base color
		this.tertiary = new ColorUIResource(tertiary);

		this.specialC = new ColorUIResource(aSp);

		this.specialB = new ColorUIResource(bSp);

		this.specialA = new ColorUIResource(cSp);

		this.specialD = new ColorUIResource(dSp);

		// Shadow version of the secondary color
		float[] val = ColorUtils.rgbToHsb(secondary.getRGB(), null);
		// Computed before the alpha colors because val, the secondary's HSB values, feeds them.
		this.secondaryShadow = new ColorUIResource(ColorUtils.deriveColor(
				this.secondary,
				0.0f,
				0.0f,
				0.0f,
				-0.7f,
				0.0f,
                -0.600f));

        // Alpha is 10 + 100 * brightness, truncated by the int cast. Brightness 0.5 gives 60.
        this.bg = new AlphaColorUIResource(
				ColorUtils.withAlpha(
                        white,
						(int) (10+(100*val[2]))));

		// Selected variants blend the translucent overlay with a base color and are stored as
		// plain ColorUIResource.
		this.bgSelected = new ColorUIResource(
		        ColorUtils.blend(this.bg, this.secondary));

        // Darker secondaries get a stronger black overlay. Alpha is 128 - 104 * brightness: 0.0
        // gives 128, 1.0 gives 24.
        this.highlight = new AlphaColorUIResource(
                ColorUtils.withAlpha(
                        black,
                        (int) (128-(104*val[2]))));

        this.highlightSelected = new ColorUIResource(
                ColorUtils.blend(
                        this.highlight,
                        this.secondary));

        // Alpha is 160 - 104 * brightness, always 32 above highlight at the same brightness.
        this.strongHighlight = new AlphaColorUIResource(
                ColorUtils.withAlpha(
                        black,
                        (int) (160-(104*val[2]))));

        this.strongHighlightSelected = new ColorUIResource(
                ColorUtils.blend(
                        this.strongHighlight,
                        this.secondary));

		// Variants of the tertiary color
		float[] hsbVals = ColorUtils.rgbToHsb(tertiary.getRGB(), null);

		this.quaternary = new ColorUIResource(
				ColorUtils.deriveColor(
						tertiary,
						0.0f,
						0.0f,
						0.0f,
						-0.7f,
						0.0f,
						-0.650f));

		// Uses the same offsets as secondaryShadow, but applied to tertiary.
		this.altBorder = new ColorUIResource(
				ColorUtils.deriveColor(
						tertiary,
						0.0f,
						0.0f,
						0.0f,
                        -0.7f,
                        0.0f,
                        -0.600f));

        // Same formula as bg, driven by tertiary's brightness: 0.5 gives 60.
        this.accent = new AlphaColorUIResource(
                ColorUtils.withAlpha(
                        white,
                        (int) (10+(100*hsbVals[2]))));

		this.accentSelected = new ColorUIResource(
				ColorUtils.blend(this.accent, tertiary));

        // Alpha is 128 - 96 * brightness: 0.0 gives 128, 1.0 gives 32.
        this.accentDark = new AlphaColorUIResource(
                ColorUtils.withAlpha(
                        black,
                        (int) (128-(96*hsbVals[2]))));

        this.accentDarkSelected = new ColorUIResource(
                ColorUtils.blend(this.accentDark, tertiary));

        // Alpha is 160 - 112 * brightness: 0.5 gives 104.
        this.accentDarker = new AlphaColorUIResource(
                ColorUtils.withAlpha(
                        black,
                        (int) (160-(112*hsbVals[2]))));

        this.accentDarkerSelected = new ColorUIResource(
                ColorUtils.blend(this.accentDarker, tertiary));

		// Get the light, dark, and darkest versions of the primary color
		float[] primHsbVals = ColorUtils.rgbToHsb(main.getRGB(), null);

		this.shadow = new ColorUIResource(
				ColorUtils.deriveColor(
						this.primary,
						0.0f,
						0.0f,
						0.0f,
						-0.8f,
						0.0f,
						-0.400f));

		// Same 10 + 100 * brightness formula as bg, driven by the primary color.
		this.light = new AlphaColorUIResource(
				ColorUtils.withAlpha(
						white,
						(int) (10+(100*primHsbVals[2]))));

		this.lightSelected = new ColorUIResource(
				ColorUtils.blend(this.light, this.primary));

		// Alpha is 110 - 100 * brightness: 0.0 gives 110, 1.0 gives 10.
		this.dark = new AlphaColorUIResource(
				ColorUtils.withAlpha(
						black,
						(int)(110-(100*primHsbVals[2]))));

		this.darkSelected = new ColorUIResource(
				ColorUtils.blend(
						this.dark,
						this.primary));

		this.darkest = new AlphaColorUIResource(
				ColorUtils.withAlpha(
                        black,
                        (int) (160 - (112 * primHsbVals[2]))));

		this.darkestSelected = new ColorUIResource(
				ColorUtils.blend(
						this.darkest,
						this.primary));

		// The neutral color is the secondary color itself
		this.neutral = this.secondary;

	    this.disabled = new ColorUIResource(
	    		ColorUtils.deriveColor(
				    this.secondary,
				    0.0f,
				    0.0f,
				    0.0f,
				    -0.5f,
				    -0.1f,
				    -0.3f));

        this.specialE = new ColorUIResource(
                ColorUtils.deriveColor(
                        specialD,
                        0.0f,
                        0.0f,
                        0.0f,
                        -0.3f,
                        0.0f,
                        -0.4f));

        // Needs specialD, which is assigned above. A brightness below 0.5 picks LIGHT, above that
        // DARK.
        if (ColorUtils.rgbToHsb(specialD.getRGB(), null)[2] < 0.5f) {
            specialF = BaseTheme.LIGHT;
            if (flipped) {
                // Each construction that reaches this branch while flipped is set toggles the
                // global flag. Two such constructions restore its earlier value.
                AlloyUtilities.enabled = !AlloyUtilities.enabled;
                specialF = BaseTheme.DARK;
            }
        } else {
            specialF = BaseTheme.DARK;
        }

        this.specialH = new ColorUIResource(ColorUtils.deriveColor(
                accent,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.2f));

        this.specialI = new ColorUIResource(ColorUtils.deriveColor(
                accent,
                0.0f,
                0.0f,
                0.0f,
                -0.4f,
                0.0f,
                0.5f));

        // Needs specialH, so specialH must be derived first. The condition is the mirror of
        // specialF's: brightness above 0.5 picks DARK.
        if (ColorUtils.rgbToHsb(specialH.getRGB(), null)[2] > 0.5f) {
            specialG = BaseTheme.DARK;
            if (flipped) {
                specialG = BaseTheme.LIGHT;
            }
        } else {
            specialG = BaseTheme.LIGHT;
        }

        // This calls the overridable getSecondary. An override runs here, before any subclass
        // fields are set.
        this.specialJ = new ColorUIResource(ColorUtils.deriveColor(
                getSecondary(),
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                0.02f,
                0.2f));
	}


    /**
     * Return a "shadow" version of the primary color.
     */
	public ColorUIResource getShadow() {
		return this.shadow;
	}

    /**
     * Return the primary base color for the theme.
     * @return the ColorUIResource representing this color
     */
	public ColorUIResource getPrimary() {
		return this.primary;
	}

    /**
     * Return the standard border color for UI components.
     */
	public ColorUIResource getBorder() {
		// Fixed color, independent of the constructor colors. getFocus returns the same one.
		return BaseTheme.DARK;
	}

    /**
     * Return a lightened color based on the primary color.
     * @param v Whether this component is selected or not.
     * @return the ColorUIResource representing this color
     */
	public ColorUIResource getLight(boolean v) {

		if (v) {
			return lightSelected;
		}

		else {
			return light;
		}
	}


    /**
     * Return a darkened color based on the primary color.
     * @param v Whether this component is selected or not.
     * @return the ColorUIResource representing this color
     */
	public ColorUIResource getDark(boolean v) {

		if (v) {
			return darkSelected;
		}

		else {
			return dark;
		}
	}

    /**
     * Return a very dark color based on the primary color.
     * @param v Whether this component is selected or not.
     * @return the ColorUIResource representing this color
     */
	public ColorUIResource getDarkest(boolean v) {

		if (v) {
			return darkestSelected;
		}

		else {
			return darkest;
		}
	}

    /**
     * Return a "shadow" version of the secondary base color
     * @return the ColorUIResource representing this color
     */
	public ColorUIResource getSecondaryShadow() {
		return this.secondaryShadow;
	}

    /**
     * Return a secondary base color
     * @return the ColorUIResource representing this color
     */
	public ColorUIResource getSecondary() {
		return this.secondary;
	}

    /**
     * Return the focus color, which is the same as the border color.
     * @return the theme focus color as a ColorUIResource
     */
	public ColorUIResource getFocus() {
		return BaseTheme.DARK;
	}

    /**
     * Return a background color based on the secondary color.
     * @param v Whether this component is selected or not.
     */
	public ColorUIResource getBackground(boolean v) {

		if (v) {
			return this.bgSelected; 
		}

		else {
			return this.bg;
		}
	}

    /**
     * Return a highlight color based on the secondary color.
     *
     * @param v Whether this component is selected or not.
     */
	public ColorUIResource getHighlight(boolean v) {

		if (v) {
			return this.highlightSelected;
		}

		else {
			return this.highlight;
		}
	}

    /**
     * Return a strong highlight color based on the secondary color.
     *
     * @param v Whether this component is selected or not.
     */
	public ColorUIResource getStrongHighlight(boolean v) {

		if (v) {
			return this.strongHighlightSelected;
		}

		else {
			return this.strongHighlight;
		}
	}

	/**
	 * Return an adjusted version of the tertiary color.
	 */
	public ColorUIResource getAltBorder() {

		return this.altBorder;
	}

    /**
     * Return the tertiary base color.
     */
	public ColorUIResource getTertiary() {

		return this.tertiary;
	}

    /**
     * Return a shadow version of the tertiary color.
     */
	public ColorUIResource getQuaternary() {
		return this.quaternary;
	}

    /**
     * Return the lighter shade of a color (favoring the "tertiary" base color)
     * @param v Whether this component is selected or not.
     */
	public ColorUIResource getAccent(boolean v) {

		if (v) {
			return this.accentSelected;
		}

		else {
			return this.accent;
		}
	}

    /**
     * Return the dark shade of a color (also favoring the "tertiary" base color)
     * @param v Whether this component is selected or not.
     */
	public ColorUIResource getAccentDark(boolean v) {

		if (v) {
			return this.accentDarkSelected;
		}

		else {
			return this.accentDark;
		}
	}

    /**
     * Return the even darker shade of a color (used with the Tertiary base color)
     * @param v Whether this component is selected or not.
     */
	public ColorUIResource getAccentDarker(boolean v) {

		if (v) {
			return this.accentDarkerSelected;
		}

		else {
			return this.accentDarker;
		}
	}

    /**
     * Return a color for disabled widgets, derived from the secondary color.
     */
	public ColorUIResource getDisabled() {
		return disabled;
	}

    /**
     * Return the secondary color without adjustment.
     */
	public ColorUIResource getNeutral() {
		return this.neutral;
	}
	public ColorUIResource getDisabledText() {
		// Returns the same instance as getDisabled.
		return this.getDisabled();
	}

	public ColorUIResource getSpecialA(){ return this.specialA; }

    public ColorUIResource getSpecialB(){ return this.specialB; }

    public ColorUIResource getSpecialC(){ return this.specialC; }

    public ColorUIResource getSpecialD(){ return this.specialD; }

    public ColorUIResource getSpecialE(){ return this.specialE; }

    public ColorUIResource getSpecialF(){ return this.specialF; }

    public ColorUIResource getSpecialG(){ return this.specialG; }

    public ColorUIResource getSpecialH(){ return this.specialH; }

    public ColorUIResource getSpecialI(){ return this.specialI; }

    public ColorUIResource getSpecialJ(){ return this.specialJ; }
}
