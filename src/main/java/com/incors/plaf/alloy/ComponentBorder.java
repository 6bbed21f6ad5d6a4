package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.UIManager;

/**
 * Rounded control frame of a component kind, e.g. "ScrollPane": the border colors come from the
 * kind's ".borderColor" and ".borderDisabledColor" keys when set, the rest from the control
 * keys.
 */
class ComponentBorder extends ControlBorder
{
    private final String prefix;
    private final Insets insets;

    public ComponentBorder(String prefix)
    {
        this(prefix, new Insets(2, 2, 2, 2));
    }

    public ComponentBorder(String prefix, Insets insets)
    {
        this.prefix = prefix;
        this.insets = insets;
        updateDefaults();
    }

    public void updateDefaults()
    {
        super.updateDefaults();
        // prefix is still null while the superclass constructor runs
        if (prefix != null)
        {
            Color c = UIManager.getColor(prefix + ".borderColor");
            if (c != null)
                borderColor = c;
            c = UIManager.getColor(prefix + ".borderDisabledColor");
            if (c != null)
                borderDisabledColor = c;
        }
    }

    public Insets getBorderInsets(Component c, Insets insets)
    {
        if (insets == null)
            insets = new Insets(0, 0, 0, 0);

        AlloyUtilities.copyInsets(insets, this.insets);

        return insets;
    }
}
