/*
 * Paints a Swing separator as a one-pixel groove centred across the component, using three colors
 * read in installDefaults. The groove is a shadow line with light-shadow end pixels, plus a
 * highlight line one pixel further along.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSeparatorUI;

//
// AlloySeparatorUI
//

public class AlloySeparatorUI extends BasicSeparatorUI
{
    private Color lightShadowColor;
    private Color highlightColor;
    private Color shadowColor;

    public static ComponentUI createUI(JComponent c)
    {
        return new AlloySeparatorUI();
    }

    /**
     * Does not call the base method, so these three colors are the only defaults this UI reads.
     */
    public void installDefaults(JSeparator s)
    {
        lightShadowColor = AlloyUtilities.getUIColor("Separator.lightShadow");
        highlightColor = AlloyUtilities.getUIColor("Separator.highlight");
        shadowColor = AlloyUtilities.getUIColor("Separator.shadow");
    }

    public void paint(Graphics g, JComponent c)
    {
        // React to "isPainted" property
        if (c.getClientProperty("isPainted") == Boolean.FALSE)
            return;

        Dimension s = c.getSize();
        if (((JSeparator) c).getOrientation() == JSeparator.VERTICAL)
        {
            // Centre column. For example, a width of 5 gives x1 = 2, and the highlight goes in
            // column 3.
            int x1 = (s.width - 1) / 2;
            AlloyUtilities.fillColorRect(g, shadowColor, x1, 1, 1, s.height - 2);
            AlloyUtilities.fillColorRect(g, lightShadowColor, x1, 0, 1, 1);
            AlloyUtilities.fillColorRect(g, lightShadowColor, x1, s.height - 1, 1, 1);
            AlloyUtilities.fillColorRect(g, highlightColor, x1 + 1, 1, 1, s.height - 1);
	    // A vertical separator stops here unless reverseOrder is set; in that case the horizontal
	    // groove is painted as well.
	    if (!AlloyColorTheme.reverseOrder) return;
        }
        // Centre row for the horizontal groove, using the same rounding as the vertical case.
        int y1 = (s.height - 1) / 2;
        AlloyUtilities.fillColorRect(g, shadowColor, 1, y1, s.width - 2, 1);
        AlloyUtilities.fillColorRect(g, lightShadowColor, 0, y1, 1, 1);
        AlloyUtilities.fillColorRect(g, lightShadowColor, s.width - 1, y1, 1, 1);
        AlloyUtilities.fillColorRect(g, highlightColor, 1, y1 + 1, s.width - 1, 1);
    }
}
