/*
 * Paints a slider thumb by layering PNG images: background, then border, then tip, and a rollover
 * overlay while an Alloy slider is hovered. A disabled component gets separate disabled background
 * and border images instead. The images are loaded on the first paint whose area touches the clip.
 * Each is tinted once with a UIManager Slider color through ColorizeFilter, so later changes to
 * those UIManager colors do not reach an icon that has already loaded. Size is 17 by 13 when
 * horizontal and 13 by 17 otherwise.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

import com.incors.plaf.alloy.effects.ColorizeFilter;

class SliderThumbIcon implements Icon, Serializable, UIResource {

    private final int thickness = 13;
    private final int length = 17;
    private final int lengthR2L = 17;
    private final int thicknessR2L = 13;
    private final boolean horizontal;
    private final boolean inverted;

    private Icon border;
    private Icon disabledBorder;
    private Icon background;
    private Icon disabledBackground;
    private Icon tip;
    private Icon rollover;
    /**
     * Set by paintIcon after loadIcons returns; loadIcons only reads it, returning early once it
     * is true.
     */
    private boolean initialized = false;

    public SliderThumbIcon(boolean horizontal, boolean inverted) {
        this.horizontal = horizontal;
        this.inverted = inverted;
    }

    private synchronized void loadIcons() {
        boolean reverseOrder = AlloyColorTheme.reverseOrder;

        if (initialized)
            return;

        // Every resource name is this prefix plus a fixed suffix. For example, a vertical thumb
        // takes the prefix icons/SliderH, so its border loads from icons/SliderHBorder.png.
        String prefix = "icons/Slider";

        if (horizontal) {
            if (inverted) {
                if (reverseOrder) {
                    prefix += "H";
                } else {
                    prefix += "V";
                }
            } else {
                if (reverseOrder) {
                   prefix += "H";
                } else {
                    prefix += "VR2L";
                }
            }
        } else {
            prefix += "H";
        }

        border = AlloyIconFactory.loadImageIcon(prefix + "Border.png");
        disabledBorder = AlloyIconFactory.loadImageIcon(prefix + "BorderDisabled.png");
        background = AlloyIconFactory.loadImageIcon(prefix + "Background.png");
        disabledBackground = AlloyIconFactory.loadImageIcon(prefix + "BackgroundDisabled.png");
        tip = AlloyIconFactory.loadImageIcon(prefix + "Tip.png");
        rollover = AlloyIconFactory.loadImageIcon(prefix + "Rollover.png");

        // Each loaded icon is cast to ImageIcon to get its image, so loadImageIcon has to return
        // ImageIcon instances. The tinted copy then replaces the raw icon in the same field.
        ColorizeFilter filter1 = new ColorizeFilter(UIManager.getColor("Slider.thumbBorderDisabledColor"));
        disabledBorder = new ImageIcon(filter1.filterImage(((ImageIcon)disabledBorder).getImage()));

        ColorizeFilter filter2 = new ColorizeFilter(UIManager.getColor("Slider.thumbBackgroundDisabled"));
        disabledBackground = new ImageIcon(filter2.filterImage(((ImageIcon)disabledBackground).getImage()));

        ColorizeFilter filter3 = new ColorizeFilter(UIManager.getColor("Slider.thumbBorderColor"));
        border = new ImageIcon(filter3.filterImage(((ImageIcon)border).getImage()));

        ColorizeFilter filter4 = new ColorizeFilter(UIManager.getColor("Slider.thumbBackground"));
        background = new ImageIcon(filter4.filterImage(((ImageIcon)background).getImage()));

        ColorizeFilter filter5 = new ColorizeFilter(UIManager.getColor("Slider.select"));
        tip = new ImageIcon(filter5.filterImage(((ImageIcon)tip).getImage()));

        ColorizeFilter filter6 = new ColorizeFilter(UIManager.getColor("Slider.rolloverIndicator"));
        rollover = new ImageIcon(filter6.filterImage(((ImageIcon)rollover).getImage()));
    }

    /**
     * Returns before any loading when the thumb's bounds miss the clip. The bounds used are the
     * fixed 17 by 13 or 13 by 17 size, not the images' own size.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (horizontal && !g.hitClip(x, y, length, thickness)
                || !horizontal && !g.hitClip(x, y, thickness, length)) {
            return;
        }

        if (!initialized) {
            loadIcons();
            initialized = true;
        }

        if (c.isEnabled()) {
            boolean isRollover = false;

            // c is cast to JSlider without a check, so this icon has to be painted on JSlider
            // components. Rollover is only queried when the slider uses AlloySliderUI; any other
            // UI never shows the overlay.
            if (((JSlider)c).getUI() instanceof AlloySliderUI) {
                isRollover = AlloySliderUI.isRolloverComponent(c);
            }

            // Draw order decides what is visible: the border goes over the background, and the tip
            // goes over both.
            background.paintIcon(c, g, x, y);
            border.paintIcon(c, g, x, y);
            tip.paintIcon(c, g, x, y);

            // An enabled thumb that is not hovered stops here, without the rollover overlay.
            if (!isRollover) {
                return;
            }
            rollover.paintIcon(c, g, x, y);
            if (AlloyColorTheme.reverseOrder) {
               //continue on
            } else {
               return;
            }
        }

        // Disabled components get only the disabled background and border, with no tip or
        // rollover.
        disabledBackground.paintIcon(c, g, x, y);
        disabledBorder.paintIcon(c, g, x, y);
    }

    public int getIconWidth() { return (horizontal ? length : thickness); }

    public int getIconHeight() { return (horizontal ? thickness : length); }
}
