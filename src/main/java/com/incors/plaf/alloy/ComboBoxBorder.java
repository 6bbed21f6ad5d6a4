/*
 * Paints a rounded, embossed border with fixed three-pixel insets, adding an inner bevel for
 * non-editable JComboBoxes. updateDefaults caches the colors, including shadow and highlight
 * blended with Control.background, and the constructor calls it. paintBorder picks the blended or
 * raw edges from the component's opacity and editability, and a disabled component gets only the
 * borderDisabledColor outline.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

import com.incors.plaf.alloy.effects.ColorUtils;

//rounded combo box border with embossed edges; non-editable combo boxes get an extra inner bevel
public class ComboBoxBorder extends AbstractBorder implements UIResource
{
	private static final Insets insets = new Insets(3,3,3,3);
	private Color background;
	private Color borderShadow;
	private Color borderShadowBlended;
	private Color borderHighlight;
	private Color borderHighlightBlended;
	private Color borderColor;
	private Color borderDisabledColor;

	public ComboBoxBorder()
	{
		updateDefaults();
	}

	public void updateDefaults()
	{
		background = UIManager.getColor("Control.background");
		borderShadow = AlloyUtilities.getUIColor("ComboBox.borderShadow");
		borderShadowBlended = ColorUtils.blend(borderShadow, background);
		borderHighlight = AlloyUtilities.getUIColor("ComboBox.borderHighlight");
		borderHighlightBlended = ColorUtils.blend(borderHighlight, background);
		borderColor = AlloyUtilities.getUIColor("ComboBox.borderColor");
        borderDisabledColor = AlloyUtilities.getUIColor("ComboBox.borderDisabledColor");
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
 	{
 		boolean reverseOrder = AlloyColorTheme.reverseOrder;
 		
		g.translate(x,y);

	 	// Opaque components get the whole two-pixel outer ring filled with the control background
	 	// before any edge is drawn.
	 	if (c.isOpaque())
	 	{
		 	g.setColor(background);

		 	g.fillRect(0,0,w,2);
		 	g.fillRect(0,h-2,w,2);
		 	g.fillRect(0,2,2,h-4);
		 	g.fillRect(w-2,2,2,h-4);
	 	}

	 	if (c.isEnabled())
	 	{
	 		// Raw edges are used for non-opaque components. An opaque non-editable combo box gets
	 		// them only when reverseOrder is set, and any other opaque component never does.
	 		boolean paintPlainEdges = !c.isOpaque();

		 	if (c.isOpaque())
		 	{
				AlloyUtilities.drawRoundBottomRightFrame(g, borderHighlightBlended, 1,1,w-1,h-1);

				AlloyUtilities.drawRoundTopLeftFrame(g, borderShadowBlended, 0,0,w-1,h-1);

				if (c instanceof JComboBox && !((JComboBox)c).isEditable())
				{
				    AlloyUtilities.drawRoundBottomRightFrame(g, borderShadow, 2,2,w-4,h-4);
				    AlloyUtilities.drawRoundTopLeftFrame(g, borderHighlight, 2,2,w-4,h-4);

				    paintPlainEdges = reverseOrder;
				}
	 		}

			if (paintPlainEdges)
			{
				if (c instanceof JComboBox && !((JComboBox)c).isEditable())
				{
					AlloyUtilities.drawRoundFrame(g, borderHighlight, 2,2,w-2,h-2);
					AlloyUtilities.drawRoundFrame(g, borderShadow, 0,0,w-2,h-2);

					if (reverseOrder)
					{
						AlloyUtilities.drawRoundBottomRightFrame(g, borderHighlight, 1,1,w-1,h-1);
						AlloyUtilities.drawRoundTopLeftFrame(g, borderShadow, 0,0,w-1,h-1);
					}
				}
				else
				{
					AlloyUtilities.drawRoundBottomRightFrame(g, borderHighlight, 1,1,w-1,h-1); //non-opaque
					AlloyUtilities.drawRoundTopLeftFrame(g, borderShadow, 0,0,w-1,h-1);
				}
			}

		 	// The outline is drawn after every bevel so it stays on top; with reverseOrder the
		 	// disabled outline is then drawn over it.
		 	AlloyUtilities.drawRoundFrame(g, borderColor, 1,1,w-2,h-2);

		 	if (reverseOrder)
		 		AlloyUtilities.drawRoundFrame(g, borderDisabledColor, 1,1,w-2,h-2); //disabled border
		}
	 	else
	 		AlloyUtilities.drawRoundFrame(g, borderDisabledColor, 1,1,w-2,h-2); //disabled border

		g.translate(-x,-y);
	}

	public Insets getBorderInsets(Component c)
	{
		return getBorderInsets(c,null);
	}

	/**
	 * Always three pixels on every side; a null argument yields a new Insets, otherwise the given
	 * object is overwritten and returned.
	 */
	public Insets getBorderInsets(Component c, Insets insets)
	{
		if (insets == null)
			insets = new Insets(0,0,0,0);

		AlloyUtilities.copyInsets(insets,ComboBoxBorder.insets);

		return insets;
	}
}
