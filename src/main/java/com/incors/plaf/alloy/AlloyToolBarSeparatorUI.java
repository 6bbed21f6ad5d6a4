/*
 * Draws tool bar separators as a one-pixel groove through the middle of the component, in colours
 * read at install. installDefaults replaces the separator size with ToolBar.separatorSize unless
 * the application set one, and centres the separator horizontally. paint then draws through the
 * centre of whatever size the component has. A separator whose isPainted client property is
 * Boolean.FALSE keeps its space but draws nothing.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

public class AlloyToolBarSeparatorUI extends BasicToolBarSeparatorUI {
    private Color lightShadowColor;
    private Color highlightColor;
    private Color shadowColor;

    public static ComponentUI createUI( JComponent c )
    {
        return new AlloyToolBarSeparatorUI();
    }

    public void installDefaults( JSeparator s )
    {
        lightShadowColor = AlloyUtilities.getUIColor( "Separator.lightShadow" );
        highlightColor = AlloyUtilities.getUIColor( "Separator.highlight" );
        shadowColor = AlloyUtilities.getUIColor( "Separator.shadow" );

        // The default size is used as is for a vertical separator and swapped for a horizontal
        // one, so a default of 10x20 becomes 20x10. The swapped size stays a UIResource, so a
        // later install can replace it again.
        Dimension size = ( ( JToolBar.Separator ) s ).getSeparatorSize();
        if ( size == null || ( size instanceof UIResource ) )
        {
            size = ( Dimension ) ( UIManager.getDimension ( "ToolBar.separatorSize" ) );
            if ( s.getOrientation() == JSeparator.HORIZONTAL )
            {
                size = new DimensionUIResource ( size.height, size.width );
            }
            ( ( JToolBar.Separator ) s ).setSeparatorSize( size );
        }
        s.setAlignmentX( 0.5f );
    }

    public void paint( Graphics g, JComponent c )
    {
        if ( c.getClientProperty( "isPainted" ) != Boolean.FALSE )
        {
            Dimension s = c.getSize();
            // For a width of 8, w_2_m is 3, so the shadow line sits at x=3 and the highlight at
            // x=4. Single lightShadow pixels cap both ends of the shadow line. The horizontal case
            // does the same along y.
            int w_2_m = ( s.width - 1 ) / 2;
            int h_2_m = ( s.height - 1 ) / 2;
            if ( ( ( JSeparator ) c ).getOrientation() == JSeparator.VERTICAL )
            {
                AlloyUtilities.fillColorRect( g, shadowColor, w_2_m, 1, 1, s.height - 2 );
                AlloyUtilities.fillColorRect( g, lightShadowColor, w_2_m, 0, 1, 1 );
                AlloyUtilities.fillColorRect( g, lightShadowColor, w_2_m, s.height - 1, 1, 1 );
                AlloyUtilities.fillColorRect( g, highlightColor, w_2_m + 1, 1, 1, s.height - 1 );
                if ( !AlloyColorTheme.reverseOrder ) return;
            }
            AlloyUtilities.fillColorRect( g, shadowColor, 1, h_2_m, s.width - 2, 1 );
            AlloyUtilities.fillColorRect( g, lightShadowColor, 0, h_2_m, 1, 1 );
            AlloyUtilities.fillColorRect( g, lightShadowColor, s.width - 1, h_2_m, 1, 1 );
            AlloyUtilities.fillColorRect( g, highlightColor, 1, h_2_m + 1, s.width - 1, 1 );
        }
    }

}
