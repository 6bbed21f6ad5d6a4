/*
 * Paints a Swing slider in the Alloy style on top of MetalSliderUI. installDefaults reads border,
 * bevel and fill colors. The paint methods draw a rounded, sunken track, an optional filled part
 * up to the thumb centre, a focus frame, and tick marks in the enabled or disabled border color.
 * One static rollover listener is shared by every slider using this UI: installListeners and
 * uninstallListeners register each slider with it, and isRolloverComponent exposes its hover state
 * to other code. Thumb size and overhang are fixed constants.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSliderUI;

import com.incors.plaf.AlloyEnvironment;

//
// AlloySliderUI
//

public class AlloySliderUI extends MetalSliderUI
{
    // Rollover state object
    private static final SliderRolloverListener rolloverListener = new SliderRolloverListener();

    // Colors from the UI defaults
    private Color borderColor;
    private Color highlightColor;
    private Color shadowColor;
    private Color disabledBorderColor;
    private Color filledColor;

    // Constants
    private static final Dimension horizThumbSize = new Dimension(13, 17);
    /**
     * The same dimensions as the horizontal thumb, with width and height swapped.
     */
    private static final Dimension vertThumbSize = new Dimension(17, 13);

    public AlloySliderUI()
    {
    }

    public static ComponentUI createUI(JComponent c)
    {
        return new AlloySliderUI();
    }

    public void installDefaults(JSlider c)
    {
        super.installDefaults(c);
        highlightColor = UIManager.getColor("Slider.highlight");
        shadowColor = UIManager.getColor("Slider.shadow");
        borderColor = UIManager.getColor("Slider.borderColor");
        disabledBorderColor = UIManager.getColor("Slider.borderDisabledColor");
        filledColor = UIManager.getColor("Slider.filledBackground");
    }

    /**
     * The slider is registered with the shared listener before the base listeners are installed,
     * and removed before they are uninstalled.
     */
    public void installListeners(JSlider c)
    {
        rolloverListener.install(c);
        super.installListeners(c);
    }

    public void uninstallListeners(JSlider c)
    {
        rolloverListener.uninstall(c);
        super.uninstallListeners(c);
    }

    public void paintFocus(Graphics g)
    {
        // A plain rectangular frame around Metal's focusRect, in Metal's focus color.
        AlloyUtilities.drawFrame(g, getFocusColor(), focusRect.x, focusRect.y, focusRect.width, focusRect.height);
    }

    /**
     * Translates to the track origin so that every coordinate below is track-relative. The
     * matching translate back at the end must stay paired with this one.
     */
    public void paintTrack(Graphics g)
    {
	boolean reverseOrder = AlloyColorTheme.reverseOrder;
        // Holds whether the slider is left-to-right; for a vertical slider, true puts the track
        // against the right side, overhang pixels in from the edge.
        boolean inverted = AlloyEnvironment.isLeftToRight(slider);

        g.translate(trackRect.x, trackRect.y);

        int trackX = 0;
        int trackY = 0;
        int trackW = 0;
        int trackH = 0;

        if (slider.getOrientation() == JSlider.HORIZONTAL)
        {
            trackX = 0;
            // The horizontal track sits overhang plus track width above the bottom of trackRect.
            trackY = (trackRect.height - getThumbOverhang() - getTrackWidth());
            trackW = trackRect.width;
            trackH = getTrackWidth();
	    // With reverseOrder, the horizontal track is recomputed with the vertical layout, as a
	    // column spanning the full height.
	    if (reverseOrder) {
                trackY = 0;
                if (inverted)
                {
                    trackX = trackRect.width - getThumbOverhang() - getTrackWidth();
                    if (reverseOrder) trackX = getThumbOverhang();
                }
                else
                    trackX = getThumbOverhang();
                trackW = getTrackWidth();
                trackH = trackRect.height;
	    }
        } else
        {
            trackY = 0;
            if (inverted)
            {
                trackX = trackRect.width - getThumbOverhang() - getTrackWidth();
                if (reverseOrder) trackX = getThumbOverhang();
            }
            else
                trackX = getThumbOverhang();
            trackW = getTrackWidth();
            trackH = trackRect.height;
        }

        if (slider.isEnabled())
        {
            // A shadow on the top-left and a highlight on the bottom-right, offset by one pixel,
            // with the border frame inside, give the track a sunken look.
            AlloyUtilities.drawRoundTopLeftFrame(g, shadowColor, trackX, trackY, trackW - 1, trackH - 1);
            AlloyUtilities.drawRoundBottomRightFrame(g, highlightColor, trackX + 1, trackY + 1, trackW - 1, trackH - 1);
            AlloyUtilities.drawRoundFrame(g, borderColor, trackX + 1, trackY + 1, trackW - 2, trackH - 2);
	    // With reverseOrder, the disabled border color is drawn over the enabled frame.
	    if (reverseOrder) AlloyUtilities.drawRoundFrame(g, disabledBorderColor, trackX + 1, trackY + 1, trackW - 2, trackH - 2);
        } else
        {
            AlloyUtilities.drawRoundFrame(g, disabledBorderColor, trackX + 1, trackY + 1, trackW - 2, trackH - 2);
        }

        // The fill stays 2 pixels inside the track frame on the cross axis.
        if (filledSlider)
        {
            int fillRight = 0;
            int fillLeft = 0;
            int fillTop = 0;
            int fillBottom = 0;
            fill:
            {
                if (slider.getOrientation() == JSlider.HORIZONTAL)
                {
                    // gap is the thumb's offset inside the track, and filledTo is the thumb
                    // centre. For example, thumb x 50, track x 10 and thumb width 13 give gap 40
                    // and filledTo 46; non-inverted, this fills from 2 with width 44.
                    int gap = thumbRect.x - trackRect.x;
                    int filledTo = gap + thumbRect.width / 2;
                    fillTop = trackY + 2;
                    fillBottom = trackH - 4;
		    // Inverted sliders fill from the thumb centre to the right end; break fill keeps the
		    // left-side fill below from overriding it.
		    if (drawInverted()) {
	                fillLeft = filledTo;
	                fillRight = trackW - filledTo - 2;
		        if (!reverseOrder) break fill;
		    }
                    fillLeft = trackX + 2;
                    fillRight = filledTo - fillLeft;
		    if (!reverseOrder) break fill;
                }
                // A vertical slider fills from the thumb centre down to the bottom, or from the
                // top down to the thumb centre when inverted.
                int gap = thumbRect.y - trackRect.y;
                int filledTo = gap + thumbRect.height / 2;
                fillLeft = trackX + 2;
                fillRight = trackW - 4;
		if (drawInverted()) {
	            fillTop = trackY + 2;
	            fillBottom = filledTo - fillTop;
		    if (reverseOrder) {
		        fillTop = filledTo;
			fillBottom = trackH - filledTo - 2;
		    }
		} else {
		    fillTop = filledTo;
		    fillBottom = trackH - filledTo - 2;
		}
            }
            g.setColor(filledColor);
            g.fillRect(fillLeft, fillTop, fillRight, fillBottom);
        }

        g.translate(-trackRect.x, -trackRect.y);
    }

    protected void paintMinorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x)
    {
	boolean reverseOrder = AlloyColorTheme.reverseOrder;
        if (slider.isEnabled())
        {
            // Minor ticks are half the tick length rounded up and start 4 pixels into the tick
            // area; a tickLength of 7 or 8 gives 4.
            AlloyUtilities.fillColorRect(g, borderColor, x, 4, 1, (tickLength + 1) / 2);
	    // With reverseOrder, the tick is painted again in the disabled color.
	    if (!reverseOrder) return;
        }
        AlloyUtilities.fillColorRect(g, disabledBorderColor, x, 4, 1, (tickLength + 1) / 2);
    }

    protected void paintMajorTickForHorizSlider(Graphics g, Rectangle tickBounds, int x)
    {
	boolean reverseOrder = AlloyColorTheme.reverseOrder;
        if (slider.isEnabled())
        {
            AlloyUtilities.fillColorRect(g, borderColor, x, 4, 1, tickLength);
	    if (!reverseOrder) return;
        }
        AlloyUtilities.fillColorRect(g, disabledBorderColor, x, 4, 1, tickLength);
    }

    protected void paintMinorTickForVertSlider(Graphics g, Rectangle tickBounds, int y)
    {
        g.setColor(slider.isEnabled() ? borderColor : disabledBorderColor);
        // Left-to-right vertical ticks start 4 pixels in; otherwise they start at x 0, next to the
        // track side.
        if (AlloyEnvironment.isLeftToRight(slider))
	{
            g.fillRect(4, y, (tickLength + 1) / 2, 1);
	    if (!AlloyColorTheme.reverseOrder) return;
	}
        g.fillRect(0, y, (tickLength + 1) / 2, 1);
    }

    protected void paintMajorTickForVertSlider(Graphics g, Rectangle tickBounds, int y)
    {
        g.setColor(slider.isEnabled() ? borderColor : disabledBorderColor);
        if (AlloyEnvironment.isLeftToRight(slider))
	{
            g.fillRect(4, y, tickLength, 1);
	    if (!AlloyColorTheme.reverseOrder) return;
	}
        g.fillRect(0, y, tickLength, 1);
    }

    protected void paintHorizontalLabel(Graphics g, int y, Component label)
    {
        // Keeps each label's enabled state in step with the slider so that a disabled slider draws
        // disabled labels. The label is touched only when the states differ.
        if (label.isEnabled() != slider.isEnabled())
            label.setEnabled(slider.isEnabled());
        super.paintHorizontalLabel(g, y, label);
    }

    protected void paintVerticalLabel(Graphics g, int x, Component label)
    {
        if (label.isEnabled() != slider.isEnabled())
            label.setEnabled(slider.isEnabled());
        super.paintVerticalLabel(g, x, label);
    }

    protected Dimension getThumbSize()
    {
        if (slider.getOrientation() == JSlider.VERTICAL)
            return vertThumbSize;
        return horizThumbSize;
    }

    protected int getThumbOverhang()
    {
        // Fixed overhang that paintTrack uses to place the track within trackRect.
        return 7;
    }

    public static boolean isRolloverComponent(Component component)
    {
        // Answers from the shared rollover listener, so it reflects any slider registered through
        // installListeners.
        return rolloverListener.isHovered(component);
    }
}
