/*
 * Supplies the tool bar delegate that paints the bar's background and leaves the borders of the
 * bar's buttons alone. installDefaults copies the rollover effect defaults into the bar's client
 * properties, where the toggle button delegate reads them. Property and container listeners are
 * created on install and removed on uninstall. The border installation hooks are empty, and every
 * rollover or non-rollover border factory returns the Alloy button border. Floating windows are
 * marked as palettes, and separators are turned to lie across the bar.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.basic.BasicToolBarUI;

import com.incors.plaf.AlloyColor;
import com.incors.plaf.AlloyGradient;

public class AlloyToolBarUI extends BasicToolBarUI
{
    private AlloyToolBarPropertyListener propertyListener;
    private AlloyToolBarContainerListener containerListener;

    public static ComponentUI createUI( JComponent c )
    {
        return new AlloyToolBarUI();
    }

    public void installUI(JComponent c)
    {
        super.installUI( c );
    }

    public void installDefaults()
    {
        super.installDefaults();

        // Only properties that are missing are filled, so values the application set before
        // install are kept.
        if ( toolBar.getClientProperty( "isRolloverBorderEffect" ) == null )
            toolBar.putClientProperty( "isRolloverBorderEffect", UIManager.get( "ToolBar.isRolloverBorderEffect" ) );
        if ( toolBar.getClientProperty( "isRolloverIconEffect" ) == null )
            toolBar.putClientProperty( "isRolloverIconEffect", UIManager.get( "ToolBar.isRolloverIconEffect" ) );
    }

    public void installListeners()
    {
        super.installListeners();

        propertyListener = new AlloyToolBarPropertyListener( this );
        toolBar.addPropertyChangeListener( propertyListener );

        containerListener = new AlloyToolBarContainerListener( this, null );
        toolBar.addContainerListener( containerListener );
    }

    public void uninstallListeners()
    {
        super.uninstallListeners();

        if ( propertyListener != null )
            toolBar.removePropertyChangeListener( propertyListener );

        toolBar.removeContainerListener( containerListener );

        toolBar.removeAncestorListener( null );
    }

    protected PropertyChangeListener createPropertyListener()
    {
        return new AlloyToolBarPropertyListener( this );
    }

    /**
     * Fills an opaque bar with the normal or disabled variant of an AlloyColor. A gradient runs
     * top to bottom on a horizontal bar and left to right otherwise, which matches what
     * AlloyToggleButtonUI paints behind tool-bar buttons. paint runs after the fill.
     */
    public void update( Graphics g, JComponent c )
    {
        boolean reverseOrder = AlloyColorTheme.reverseOrder;

        if (c.isOpaque())
        {
            Color bg = c.getBackground();
            if (bg != null)
            {
                if (bg instanceof AlloyColor)
                {
                    AlloyColor alloyColor = (AlloyColor)bg;
                    if (c.isEnabled())
                    {
                        bg = alloyColor.getNormalColor();
                        if (reverseOrder)
                            bg = alloyColor.getDisabledColor();
                    }
                    else
                    {
                        bg = alloyColor.getDisabledColor();
                    }
                }
                if (bg instanceof AlloyGradient)
                {
                    if (c instanceof JToolBar && ( (JToolBar)c ).getOrientation() == JToolBar.HORIZONTAL)
                    {
                        ( (AlloyGradient)bg ).paintVerticalGradient( g, 0, 0, c.getWidth(), c.getHeight() );
                        if (!reverseOrder)
                        {
                            paint( g, c );
                            return;
                        }
                    }
                    ( (AlloyGradient)bg ).paintHorizontalGradient( g, 0, 0, c.getWidth(), c.getHeight() );
                    if (reverseOrder)
                    {
                        g.setColor( bg );
                        g.fillRect( 0, 0, c.getWidth(), c.getHeight() );
                    }
                }
                else
                {
                    g.setColor( bg );
                    g.fillRect( 0, 0, c.getWidth(), c.getHeight() );
                }
            }
        }
        paint( g, c );
    }

    /**
     * All three border factories return the same Alloy button border.
     */
    protected Border createRolloverBorder()
    {
        return AlloyBorders.getButtonBorder();
    }

    protected Border createNonRolloverBorder()
    {
        return AlloyBorders.getButtonBorder();
    }

    protected Border createNonRolloverToggleBorder()
    {
        return AlloyBorders.getButtonBorder();
    }

    /**
     * These hooks are left empty, so the base class never swaps the borders of components added to
     * the bar, whether on install, on rollover changes or on removal.
     */
    protected void installNormalBorders( Component c )
    {
    }

    protected void installRolloverBorders( Component c )
    {
    }

    protected void installNonRolloverBorders( Component c )
    {
    }

    protected void setBorderToRollover( Component c )
    {
    }

    protected void setBorderToNonRollover( Component c )
    {
    }

    protected void setBorderToNormal( Component c )
    {
    }

    protected void setRolloverBorders( Component c )
    {
    }

    /**
     * Marks the floating window's root pane with JRootPane.isPalette. When the container is a
     * Window, it is packed to fit the tool bar's preferred size.
     */
    protected RootPaneContainer createFloatingWindow( JToolBar toolbar )
    {
        RootPaneContainer dialog = super.createFloatingWindow( toolbar );
        dialog.getRootPane().putClientProperty( "JRootPane.isPalette", Boolean.TRUE );
        if (dialog instanceof Window) {
            ( (Window)dialog ).pack();
        }
        return dialog;
    }

    /**
     * A horizontal bar needs vertical separators and a vertical bar needs horizontal ones. The
     * size is swapped only when the orientation actually changed, and a DimensionUIResource stays
     * a DimensionUIResource so defaults can still replace it. For example, a 10x2 separator
     * becomes 2x10.
     */
    protected void updateSeparatorOrientation( JToolBar.Separator s )
    {
        boolean reverseOrder = AlloyColorTheme.reverseOrder;

        int orientation = toolBar.getOrientation();
        boolean updated = false;

        // separators lie across the tool bar's orientation
        checkOrientation:
        {
            if (orientation == JToolBar.HORIZONTAL)
            {
                if (s.getOrientation() == JSeparator.VERTICAL)
                    break checkOrientation;
                s.setOrientation( JSeparator.VERTICAL );
                updated = true;
                if (!reverseOrder)
                    break checkOrientation;
            }
            if (s.getOrientation() != JSeparator.HORIZONTAL)
            {
                s.setOrientation( JSeparator.HORIZONTAL );
                updated = true;
            }
        }
        if (updated)
        {
            Dimension size = s.getSeparatorSize();
            if (size instanceof DimensionUIResource)
            {
                s.setSeparatorSize( new DimensionUIResource( size.height, size.width ) );
                if (!reverseOrder)
                    return;
            }
            s.setSeparatorSize( new Dimension( size.height, size.width ) );
        }
    }
}
