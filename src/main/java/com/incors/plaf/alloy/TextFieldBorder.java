/*
 * Widens the rounded frame's fixed insets of 2, 3, 2, 3 by the text component's margin; other
 * components and a null margin get the fixed insets alone.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.text.JTextComponent;

/**
 * Rounded frame of text fields; the insets include the text margin.
 */
class TextFieldBorder extends ComponentBorder
{
    public TextFieldBorder(String prefix)
    {
        super(prefix, new Insets(2, 3, 2, 3));
    }

    public Insets getBorderInsets(Component c, Insets insets)
    {
        insets = super.getBorderInsets(c, insets);

        if (c instanceof JTextComponent)
        {
            Insets m = ((JTextComponent)c).getMargin();

            // The margin is added on top of the fixed insets, so a margin of 1 on every side gives
            // 3, 4, 3, 4.
            if (m != null)
                AlloyUtilities.addInsets(insets, m);
        }

        return insets;
    }
}
