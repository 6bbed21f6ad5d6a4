/*
 * Tooltip UI on top of Metal's that paints the button accelerator itself, in a font 2 points
 * smaller than the tooltip's, 12 pixels to the right of the tip text. getAcceleratorString is
 * overridden to return an empty string, so the inherited Metal painting and sizing leave the
 * accelerator out, while getBaseAcceleratorString still reaches the real one. One shared instance
 * serves every tooltip, so the cached font pair belongs to whichever tooltip was installed or
 * painted last.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolTipUI;

public class AlloyToolTipUI extends MetalToolTipUI {
    private static AlloyToolTipUI sharedInstance = new AlloyToolTipUI();
    private Font currentFont;
    private Font tipFont;

    //createUI
    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    public void installUI(JComponent c) {
        super.installUI(c);

        updateFonts(c.getFont());
    }

    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);

        Font oldFont = c.getFont();

        // The smaller font is rebuilt only when the component's font differs from the cached one,
        // e.g. a 12pt font gives a 10pt tipFont.
        if (!oldFont.equals(currentFont)) {
            updateFonts(oldFont);
        }

        FontMetrics metrics = c.getFontMetrics(oldFont);

        String acc = getBaseAcceleratorString();
        String tipText = ((JToolTip) c).getTipText();

        if (tipText == null) {
            tipText = "";
        }

        // draw the accelerator in the smaller font to the right of the tip text
        if ((acc != null) && (acc.length() != 0)) {
            g.setFont(tipFont);
            g.setColor(Color.black);
            // x is the tip text width in the normal font plus 12, e.g. a width of 80 gives 92;
            // getPreferredSize adds the same 12 so the accelerator fits.
            g.drawString(acc, metrics.stringWidth(tipText) + 12,
                         metrics.getAscent() + 2);
        }
    }

    private void updateFonts(Font f) {
        currentFont = f;
        tipFont = currentFont.deriveFont(currentFont.getSize2D() - 2);
    }

    //preferredSize
    public Dimension getPreferredSize(JComponent c) {
        Dimension prefSize = super.getPreferredSize(c);
        String acc = getBaseAcceleratorString();

        if ((acc != null) && (!acc.equals(""))) {
            // tipFont comes from the last installUI or paint call on the shared instance.
            FontMetrics accMetrics = c.getFontMetrics(tipFont);

            prefSize.width += 12 + accMetrics.stringWidth(acc);
        }

        return prefSize;
    }

    // The accelerator is painted by this UI, so the base painter gets none
    public String getAcceleratorString() {
        return "";
    }

    private String getBaseAcceleratorString() {
        return super.getAcceleratorString();
    }
}
