/*
 * Frames menu items while they are armed or, for menus, selected, and chooses insets by whether
 * the item sits directly in a JMenuBar. A menu-bar item gets a rounded frame on its sides while
 * armed or selected, and a bottom inset of zero. Items elsewhere get a full rounded frame and one
 * pixel on every side. The reverseOrder flag makes menu-bar items also take the full-frame path
 * and the one-pixel insets.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public class MenuItemBorder extends AbstractBorder implements UIResource, AlloyBorder
{
	private Color borderColor;
	private static final Insets insets = new Insets(1,1,1,1);
	private static final Insets menuBarInsets = new Insets(1,1,0,1);

	public MenuItemBorder()
	{
		updateColors();
	}

	public void updateColors()
	{
		borderColor = AlloyUtilities.getUIColor("MenuItem.borderColor");
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	{
		// Because of this cast the border may only be installed on JMenuItem subclasses; any other
		// component throws ClassCastException.
		ButtonModel bModel = ((JMenuItem)c).getModel();

		g.translate(x,y);

		if (c.getParent() instanceof JMenuBar)
		{
			// Each early return undoes the translate, so later painting with the same Graphics is
			// not shifted.
			if (!bModel.isArmed() && !bModel.isSelected())
			{
				g.translate(-x,-y);
				return;
			}
			else
				AlloyUtilities.drawRoundFrameSides(g, borderColor, 0,0,w,h, 3);

		 	if (!AlloyColorTheme.reverseOrder)
		 	{
				g.translate(-x,-y);
				return;
			}
		}

		 // Plain menu items are framed only while armed; a JMenu is also framed while its model is
		 // selected.
		 if (bModel.isArmed() || ((c instanceof JMenu) && bModel.isSelected()))
		 	AlloyUtilities.drawRoundFrame(g, borderColor, 0,0,w,h);

		g.translate(-x,-y);
	}

	public Insets getBorderInsets(Component c)
	{
		return getBorderInsets(c,null);
	}

	public Insets getBorderInsets(Component c, Insets insets)
	{
		if (insets == null)
			insets = new Insets(0,0,0,0);

		// Menu-bar items start from (1,1,0,1), which reverseOrder replaces with (1,1,1,1); the
		// item margin is then added on top.
		if (c.getParent() instanceof JMenuBar)
		{
			AlloyUtilities.copyInsets(insets,MenuItemBorder.menuBarInsets);

	 		if (AlloyColorTheme.reverseOrder)
				AlloyUtilities.copyInsets(insets,MenuItemBorder.insets);
		}
		else
			AlloyUtilities.copyInsets(insets,MenuItemBorder.insets);

		if (c instanceof JMenuItem)
		{
			Insets m = ((JMenuItem)c).getMargin();

			if (m != null)
				AlloyUtilities.addInsets(insets,m);
		}

		return insets;
	}

    public Insets getInsets(Component c)
    {
        return getInsets(c, null);
    }

    /**
     * Makes the same choice of insets as getBorderInsets but leaves out the margin, and
     * getBorderInsetsFast returns exactly this.
     */
    public Insets getInsets(Component c, Insets insets)
    {
        if (insets == null)
            insets = new Insets(0,0,0,0);

        if (c.getParent() instanceof JMenuBar)
        {
            AlloyUtilities.copyInsets(insets,MenuItemBorder.menuBarInsets);

            if (!AlloyColorTheme.reverseOrder)
                return insets;
        }

        AlloyUtilities.copyInsets(insets,MenuItemBorder.insets);

        return insets;
    }

    public Insets getBorderInsetsFast(JComponent c, Insets insets) {
        return getInsets(c, insets);
    }
}
