/*
 * Paints JLabels with a background that may be a gradient and with text that may be antialiased,
 * and sizes them through a shared helper. One instance serves every label, and the scratch
 * rectangles are static, so painting relies on running on the single Swing event thread. update
 * fills the background and then calls paint. paint lays out icon and text with layoutCL, draws the
 * icon, forces text antialiasing when the look enables it, draws HTML or plain text, and finally
 * restores the previous hint.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.text.View;

import com.incors.plaf.AlloyGradient;

public class AlloyLabelUI extends MetalLabelUI {
    //
    //  Class Variables
    //
    protected final static AlloyLabelUI sharedInstance = new AlloyLabelUI();

    /**
     * Scratch rectangles reused by every paint call; they are reset or overwritten before each
     * use.
     */
    private static Rectangle iconRect               = new Rectangle();
    private static Rectangle textRect               = new Rectangle();
    private static Rectangle viewRect               = new Rectangle();
    private static Insets zeroInsets                = new Insets(0, 0, 0, 0);

    //
    //  Instance Variables
    //
    private Insets cachedInsets                   = new Insets(0, 0, 0, 0);

    // ********************************
    //          Create PLAF
    // ********************************
    public static ComponentUI createUI(JComponent c)
    {
        return sharedInstance;
    }

    // ********************************
    //            Rendering
    // ********************************
    public void update(Graphics g, JComponent c) {
        if (c.isOpaque()) {
            Color bg = c.getBackground();
            if (bg != null) {
                // An AlloyGradient background paints itself over the full bounds; any other color
                // is a flat fill.
                if (bg instanceof AlloyGradient) {
                    ((AlloyGradient)bg).paintRect(g, 0, 0, c.getWidth(), c.getHeight());
                } else {
                    g.setColor(bg);
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            }
        }

        paint(g, c);
    }

    public void paint(Graphics g, JComponent c) {
        JLabel label          = (JLabel)c;
        boolean enabled       = label.isEnabled();
        String text           = label.getText();
        Icon icon             = (enabled) ? label.getIcon() : label.getDisabledIcon();
        FontMetrics fm        = g.getFontMetrics();

        // Passing an existing Insets lets getInsets fill that object instead of allocating a new
        // one.
        Insets insets = label.getInsets(zeroInsets);
        viewRect.x = insets.left;
        viewRect.y = insets.top;
        // The view rectangle is the label interior. For example, width 100 with left inset 2 and
        // right inset 3 gives x 2 and width 95.
        viewRect.width = label.getWidth() - (insets.left + insets.right);
        viewRect.height = label.getHeight() - (insets.top + insets.bottom);

        // Reset because these rectangles are shared with the previous label painted.
        iconRect.setBounds(0, 0, 0, 0);
        textRect.setBounds(0, 0, 0, 0);

        // layoutCL fills iconRect and textRect and returns the text to draw, shortened if it does
        // not fit viewRect.
        String clippedText = layoutCL(label, fm, text, icon, viewRect, iconRect, textRect);

        // hitClip skips the icon when it lies outside the region being repainted.
        if (icon != null && g.hitClip(iconRect.x, iconRect.y, iconRect.width, iconRect.height)) {
            icon.paintIcon(c, g, iconRect.x, iconRect.y);
        }

        // -- begin antialiasing
        Object oldRenderingHint = null;
        if (AlloyLookAndFeel.isTextAntialiasingEnabled() && g instanceof Graphics2D) {
            oldRenderingHint = ((Graphics2D)g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            // oldRenderingHint is kept only when the hint was actually changed, so the restore at
            // the end runs only in that case.
            if (oldRenderingHint != RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
                ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            } else
                oldRenderingHint = null;
        }
        // -- end antialiasing

        if (text != null && g.hitClip(textRect.x, textRect.y, textRect.width, textRect.height)) {
            // The html client property holds a View for HTML text, which paints itself into
            // textRect. Plain text is drawn at its baseline, which is textRect.y plus the font
            // ascent.
            View v = (View)c.getClientProperty("html");
            if (v != null) {
                v.paint(g, textRect);
            } else {
                int textX     = textRect.x;
                int textY     = textRect.y + fm.getAscent();
                if (label.isEnabled()) {
                    paintEnabledText (label, g, clippedText, textX, textY);
                }
                else {
                    paintDisabledText(label, g, clippedText, textX, textY);
                }
            }
        }

        // -- begin antialiasing
        if (oldRenderingHint != null) {
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldRenderingHint);
        }
        // -- end antialiasing
    }

    public Dimension getPreferredSize(JComponent c) {
        // The insets object is refilled on each call. The second argument of getLabelSize is 1
        // here, 3 for minimum and 2 for maximum.
        cachedInsets = c.getInsets(cachedInsets);
        return AlloyUtilities.getLabelSize((JLabel)c, 1, cachedInsets);
    }

    public Dimension getMinimumSize(JComponent c) {
        cachedInsets = c.getInsets(cachedInsets);
        return AlloyUtilities.getLabelSize((JLabel)c, 3, cachedInsets);
    }

    public Dimension getMaximumSize(JComponent c) {
        cachedInsets = c.getInsets(cachedInsets);
        return AlloyUtilities.getLabelSize((JLabel)c, 2, cachedInsets);
    }
}
