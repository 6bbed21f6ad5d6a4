/*
 * Paints this look and feel's toggle buttons with fills that depend on button state, and handles
 * tool-bar buttons separately. createUI hands the same delegate to every button, so the Rectangle
 * fields and insetsCache are scratch state that each paint or size call reuses. installUI sets the
 * rollover flag and, inside a JToolBar, the margin and centring. uninstallUI restores the original
 * rollover flag from the static weak rolloverCache. update fills the background for the button's
 * state, painting the tool bar's own background behind tool-bar buttons first, and then calls
 * paint, which lays out and draws the icon, the text and the focus frame.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalToggleButtonUI;
import javax.swing.text.View;

import com.incors.plaf.AlloyColor;
import com.incors.plaf.AlloyEnvironment;
import com.incors.plaf.AlloyGradient;

public class AlloyToggleButtonUI extends MetalToggleButtonUI
{
    /**
     * One delegate serves all toggle buttons, so no per-button data can be kept in instance
     * fields. Each installDefaults call overwrites toolBarSelectedBackground with the current
     * default.
     */
    private static final AlloyToggleButtonUI sharedInstance = new AlloyToggleButtonUI();
    /**
     * Maps each button whose rollover flag this class changed to that button's original value.
     * Weak keys let buttons that are no longer referenced drop out of the map.
     */
    private static final Map rolloverCache = new WeakHashMap();
    private static final Map sharedCache = new WeakHashMap();

    /**
     * Read from ToggleButton.toolBarSelectedBackground in installDefaults. update uses it to fill
     * selected, enabled buttons that sit in a tool bar and whose background is a UIResource.
     */
    private Color toolBarSelectedBackground;

    /**
     * Layout rectangles that paint fills through SwingUtilities.layoutCompoundLabel and reuses for
     * every button it paints.
     */
    Rectangle iconRect = new Rectangle();
    Rectangle textRect = new Rectangle();
    Rectangle viewRect = new Rectangle();

    /**
     * Passed to getInsets by the size methods, so the insets are written into this one object
     * instead of a new one on each call.
     */
    private Insets insetsCache = new Insets( 0, 0, 0, 0 );

    /**
     * Returns the shared delegate whatever component is passed.
     */
    public static ComponentUI createUI( JComponent b )
    {
        return sharedInstance;
    }

    public void installUI(JComponent c)
    {
        super.installUI( c );
        if (c instanceof AbstractButton)
        {
            AbstractButton button = (AbstractButton)c;
            setRolloverEnabled( button );

            // A tool-bar button takes ToggleButton.toolBarMargin only when its margin is null or
            // is a UIResource, so a margin set by the application is kept. If that default is
            // absent, the margin stays as it is. The button is also centred horizontally in the
            // bar.
            if (button.getParent() instanceof JToolBar)
            {
                if (button.getMargin() == null || button.getMargin() instanceof UIResource)
                {
                    Insets m = UIManager.getInsets( "ToggleButton.toolBarMargin" );
                    if (m != null)
                        button.setMargin( m );
                }

                if (button.getAlignmentX() != 0.5f)
                    button.setAlignmentX( 0.5f );
            }
        }
    }

    public void uninstallUI( JComponent c )
    {
        super.uninstallUI( c );
        if (c instanceof AbstractButton)
        {
            AbstractButton button = (AbstractButton)c;
            // Only buttons whose rollover setting setRolloverEnabled changed have an entry. The
            // stored original is restored, and if rollover is being turned off, a rollover state
            // still set on the model is cleared.
            Boolean oldValue = (Boolean)rolloverCache.get( button );

            if (oldValue != null)
            {
                button.setRolloverEnabled( oldValue.booleanValue() );
                if (!oldValue.booleanValue() && button.getModel().isRollover())
                    button.getModel().setRollover( false );
            }
        }
    }

    public void installDefaults( AbstractButton b )
    {
        super.installDefaults( b );
        toolBarSelectedBackground = UIManager.getColor( "ToggleButton.toolBarSelectedBackground" );
    }

    protected void installListeners( AbstractButton b )
    {
        super.installListeners( b );
        // Looks up an AlloyButtonListener2 stored on the button under this delegate as the key.
        // When one is present, it is also registered for hierarchy events.
        AlloyButtonListener2 listener = (AlloyButtonListener2)b.getClientProperty( this );
        if (listener != null)
            b.addHierarchyListener( listener );
    }

    protected void uninstallListeners( AbstractButton b )
    {
        // Removes the same stored listener for both ancestor and hierarchy events before the
        // superclass removes its own listeners.
        AlloyButtonListener2 listener = (AlloyButtonListener2)b.getClientProperty( this );
        if (listener != null)
        {
            b.removeAncestorListener( listener );
            b.removeHierarchyListener( listener );
        }

        super.uninstallListeners( b );
    }

    /**
     * The superclass registers the returned listener on the button, so AlloyButtonListener2
     * replaces the basic button listener.
     */
    protected BasicButtonListener createButtonListener( AbstractButton b )
    {
        return new AlloyButtonListener2( b );
    }

    /**
     * In a tool bar, rollover is on when the bar's isRolloverIconEffect or isRolloverBorderEffect
     * client property is Boolean.TRUE. Elsewhere it follows the ToggleButton.isRollover default.
     * Both tests compare by identity with Boolean.TRUE, so a separately created Boolean(true)
     * counts as off. With AlloyColorTheme.reverseOrder set, tool-bar buttons also use
     * ToggleButton.isRollover.
     */
    protected static void setRolloverEnabled( AbstractButton button )
    {
        boolean currentValue = button.isRolloverEnabled();
        boolean newValue;

        Container parent = button.getParent();
        if (parent instanceof JToolBar)
        {
            newValue = ( ( (JToolBar)parent ).getClientProperty( "isRolloverIconEffect" ) == Boolean.TRUE || ( (JToolBar)parent ).getClientProperty( "isRolloverBorderEffect" ) == Boolean.TRUE );
            if (AlloyColorTheme.reverseOrder)
                newValue = ( UIManager.get( "ToggleButton.isRollover" ) == Boolean.TRUE );
        }
        else
        {
            newValue = ( UIManager.get( "ToggleButton.isRollover" ) == Boolean.TRUE );
        }
        if (currentValue != newValue)
        {
            // The original is recorded only the first time the flag changes, so a later install
            // cannot overwrite it with a value this class set itself.
            if (!rolloverCache.containsKey( button ))
                rolloverCache.put( button, new Boolean( button.isRolloverEnabled() ) );
            button.setRolloverEnabled( newValue );
        }
    }

    /**
     * A background is filled only for opaque buttons or buttons whose content area is filled. For
     * any other button, paint runs alone.
     */
    public void update( Graphics g, JComponent c )
    {
        boolean reverseOrder = AlloyColorTheme.reverseOrder;

        if (c.isOpaque() || c instanceof AbstractButton && ( (AbstractButton)c ).isContentAreaFilled())
        {
            boolean isSelected = ( ( c instanceof AbstractButton ) && ( (AbstractButton)c ).getModel().isSelected() );
            Container parent = c.getParent();
            Color bg = c.getBackground();
            // The tool-bar path applies only when the button's background is a UIResource, that
            // is, a background the application did not set.
            if (( parent instanceof JToolBar ) && ( bg instanceof UIResource ))
            {
                // inside a tool bar, first paint the tool bar background so that
                // transparent parts show only the parent background
                paintParentBackground:
                {
                    if (parent.isOpaque())
                    {
                        Color parentBg = parent.getBackground();
                        // An AlloyColor holds variants for each state. The tool bar's normal
                        // variant is used when the bar is enabled, and its disabled variant
                        // otherwise.
                        if (parentBg instanceof AlloyColor)
                        {
                            AlloyColor alloyColor = (AlloyColor)parentBg;
                            if (parent.isEnabled())
                            {
                                parentBg = alloyColor.getNormalColor();
                                if (reverseOrder)
                                    parentBg = alloyColor.getDisabledColor();
                            }
                            else
                            {
                                parentBg = alloyColor.getDisabledColor();
                            }
                        }

                        if (parentBg == null)
                            break paintParentBackground;
                        if (parentBg instanceof AlloyGradient)
                        {
                            // The bar's gradient is painted offset by the button's position and
                            // sized to the bar, so the button continues the bar's gradient. In a
                            // horizontal bar, a button at y=4 starts the vertical gradient at -4
                            // and runs it over the bar's full height.
                            if (( (JToolBar)parent ).getOrientation() == JToolBar.HORIZONTAL)
                            {
                                ( (AlloyGradient)parentBg ).paintVerticalGradient( g, 0, -c.getY(), c.getWidth(), parent.getHeight() );
                                if (!reverseOrder)
                                    break paintParentBackground;
                            }
                            ( (AlloyGradient)parentBg ).paintHorizontalGradient( g, -c.getX(), 0, parent.getWidth(), c.getHeight() );
                            if (!reverseOrder)
                                break paintParentBackground;
                        }
                        g.setColor( parentBg );
                        g.fillRect( 0, 0, c.getWidth(), c.getHeight() );
                        if (!reverseOrder)
                            break paintParentBackground;
                    }

                    // Reached when the tool bar is not opaque. The button then fills itself with
                    // its own normal or disabled variant instead.
                    Color bg2 = c.getBackground();
                    if (bg2 instanceof AlloyColor)
                    {
                        AlloyColor alloyColor = (AlloyColor)bg2;
                        if (c.isEnabled())
                        {
                            bg2 = alloyColor.getNormalColor();
                            if (reverseOrder)
                                bg2 = alloyColor.getDisabledColor();
                        }
                        else
                        {
                            bg2 = alloyColor.getDisabledColor();
                        }
                    }

                    if (bg2 != null)
                    {
                        g.setColor( bg2 );
                        g.fillRect( 0, 0, c.getWidth(), c.getHeight() );
                    }
                }

                // Unselected or disabled tool-bar buttons show only the background painted above,
                // with no state fill.
                if (!isSelected || !c.isEnabled())
                {
                    paint( g, c );
                    return;
                }

                // The selected fill covers the area inside the border insets. For a 24x24 button
                // with 2-pixel insets on every side, that is x=2, y=2, 20x20.
                Insets insets = AlloyUtilities.getBorderInsets2( c, null );
                int x_ = insets.left;
                int y_ = insets.top;
                int w_ = c.getWidth() - ( insets.left + insets.right );
                int h_ = c.getHeight() - ( insets.top + insets.bottom );
                // A gradient selected colour is painted from top to bottom, and a plain colour is
                // filled solidly.
                if (toolBarSelectedBackground instanceof AlloyGradient)
                {
                    ( (AlloyGradient)toolBarSelectedBackground ).paintVerticalGradient( g, x_, y_, w_, h_ );
                    if (!reverseOrder)
                    {
                        paint( g, c );
                        return;
                    }
                }

                g.setColor( toolBarSelectedBackground );
                g.fillRect( x_, y_, w_, h_ );
                if (!reverseOrder)
                {
                    paint( g, c );
                    return;
                }
            }

            // Buttons outside a tool bar, or with a background the application set, get a state
            // fill inside the border insets.
            Insets insets = AlloyUtilities.getBorderInsets2( c, null );
            int x_ = insets.left;
            int y_ = insets.top;
            int w_ = c.getWidth() - ( insets.left + insets.right );
            int h_ = c.getHeight() - ( insets.top + insets.bottom );
            if (bg != null)
            {
                // pick the color for the button state
                resolveColor:
                {
                    // For an enabled button the first case that applies wins: pressed, then
                    // selected, then rollover, then normal. A disabled button uses the
                    // disabled-selected variant when selected and the disabled variant otherwise.
                    // A plain Color is used unchanged.
                    if (bg instanceof AlloyColor)
                    {
                        AlloyColor alloyColor = (AlloyColor)bg;
                        if (c.isEnabled())
                        {
                            if (c instanceof AbstractButton && ( (AbstractButton)c ).getModel().isPressed())
                            {
                                bg = alloyColor.getPressedColor();
                                if (!reverseOrder)
                                    break resolveColor;
                            }
                            if (isSelected)
                            {
                                bg = alloyColor.getSelectedColor();
                                if (!reverseOrder)
                                    break resolveColor;
                            }
                            if (c instanceof AbstractButton && ( (AbstractButton)c ).getModel().isRollover())
                            {
                                bg = alloyColor.getRolloverColor();
                                if (!reverseOrder)
                                    break resolveColor;
                            }
                            bg = alloyColor.getNormalColor();
                            if (!reverseOrder)
                                break resolveColor;
                        }
                        if (isSelected)
                        {
                            bg = alloyColor.getDisabledSelectedColor();
                            if (reverseOrder)
                                bg = alloyColor.getDisabledColor();
                        }
                        else
                        {
                            bg = alloyColor.getDisabledColor();
                        }
                    }
                }

                // Gradients run vertically across the inset area, and plain colours fill it.
                if (bg instanceof AlloyGradient)
                {
                    ( (AlloyGradient)bg ).paintVerticalGradient( g, x_, y_, w_, h_ );
                    if (reverseOrder)
                    {
                        g.setColor( bg );
                        g.fillRect( x_, y_, w_, h_ );
                    }
                }
                else
                {
                    g.setColor( bg );
                    g.fillRect( x_, y_, w_, h_ );
                }
            }
        }

        // Icon, text and focus are drawn over whatever background was filled, or over nothing.
        paint( g, c );
    }

    public void paint( Graphics g, JComponent c )
    {
        boolean reverseOrder = AlloyColorTheme.reverseOrder;

        AbstractButton b = (AbstractButton)c;
        Dimension size = b.getSize();
        Insets i = b.getInsets();
        // Because the rectangles are shared across buttons, the icon and text rectangles are
        // cleared and the view rectangle is set to the area inside the insets before layout.
        textRect.setBounds( 0, 0, 0, 0 );
        iconRect.setBounds( 0, 0, 0, 0 );

        viewRect.setBounds( i.left, i.top, size.width - ( i.right + i.left ), size.height - ( i.bottom + i.top ) );
        g.setFont( c.getFont() );
        FontMetrics fm = g.getFontMetrics();

        int iconTextGap;
        // With the environment flag set, icon and text are laid out with the default gap between them.
        if (AlloyEnvironment.defaultIconTextGapEnabled)
            iconTextGap = defaultTextIconGap;
        else iconTextGap = b.getIconTextGap();

        // layoutCompoundLabel fills iconRect and textRect and returns the text to draw, shortened
        // with an ellipsis when it does not fit.
        String text = SwingUtilities.layoutCompoundLabel( c, fm, b.getText(), b.getIcon(), b.getVerticalAlignment(), b.getHorizontalAlignment(), b.getVerticalTextPosition(), b.getHorizontalTextPosition(), viewRect, iconRect, textRect, iconTextGap );
        if (g.hitClip( iconRect.x, iconRect.y, iconRect.width, iconRect.height ))
            paintIcon( g, b, iconRect );

        // turn on text antialiasing for the text; the previous hint is restored afterwards
        Object oldAntialiasingHint = null;
        if (AlloyLookAndFeel.isTextAntialiasingEnabled() && g instanceof Graphics2D)
        {
            oldAntialiasingHint = ( (Graphics2D)g ).getRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING );
            // oldAntialiasingHint stays non-null only when this method changed the hint, so the
            // restore below runs only in that case.
            if (oldAntialiasingHint != RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
            {
                ( (Graphics2D)g ).setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
                if (reverseOrder)
                    oldAntialiasingHint = null;
            }
            else
            {
                oldAntialiasingHint = null;
            }
        }

        if (text != null && text.length() != 0 && g.hitClip( textRect.x, textRect.y, textRect.width, textRect.height ))
        {
            // An HTML label keeps a View under the html client property and paints itself.
            // paintText is used for plain text.
            View v = (View)b.getClientProperty( "html" );
            if (v != null)
            {
                v.paint( g, textRect );
                if (reverseOrder)
                    paintText( g, b, textRect, text );
            }
            else
            {
                paintText( g, b, textRect, text );
            }
        }

        if (oldAntialiasingHint != null)
        {
            ( (Graphics2D)g ).setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, oldAntialiasingHint );
        }

        // The focus frame is drawn last, over the icon and text.
        if (b.hasFocus() && b.isFocusPainted())
        {
            paintFocus( g, b, viewRect, textRect, iconRect );
        }
    }

    /**
     * Draws in the button's foreground when enabled and in the delegate's disabled text colour
     * otherwise. BasicGraphicsUtils.drawString underlines the mnemonic character, and the baseline
     * is the text rectangle's top plus the font ascent.
     */
    protected void paintText( Graphics g, AbstractButton b, Rectangle textRect, String text )
    {
        FontMetrics fm = g.getFontMetrics();
        if (b.isEnabled())
        {
            // enabled state
            g.setColor( b.getForeground() );
            if (AlloyColorTheme.reverseOrder)
                g.setColor( getDisabledTextColor() );
        }
        else
        {
            // disabled state
            g.setColor( getDisabledTextColor() );
        }

        BasicGraphicsUtils.drawString( g, text, b.getMnemonic(), textRect.x, textRect.y + fm.getAscent() );
    }

    public void paintFocus( Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect )
    {
        // if no toolbar use focus frame
        if (!( b.getParent() instanceof JToolBar ))
        {
            // The frame is inset 3 pixels on each side. A 100x24 button gets a frame at 3,3
            // measuring 94x18.
            AlloyUtilities.drawRoundFrame( g, getFocusColor(), 3, 3, b.getWidth() - 6, b.getHeight() - 6 );
        }
    }

    /**
     * The icon comes from ToolbarIcons.getToolbarButtonIcon, not straight from the button, and
     * nothing is painted when that returns null. While the button is pressed and armed, the icon
     * is shifted right and down by the text shift offset.
     */
    protected void paintIcon( Graphics g, AbstractButton b, Rectangle iconRect )
    {
        if (!g.hitClip( iconRect.x, iconRect.y, iconRect.width, iconRect.height ))
            return;
        Icon icon = ToolbarIcons.getToolbarButtonIcon( b );
        if (icon == null)
            return;
        ButtonModel model = b.getModel();
        if (model.isPressed() && model.isArmed())
        {
            icon.paintIcon( b, g, iconRect.x + getTextShiftOffset(), iconRect.y + getTextShiftOffset() );
            if (!AlloyColorTheme.reverseOrder)
                return;
        }
        icon.paintIcon( b, g, iconRect.x, iconRect.y );
    }

    protected void paintButtonPressed( Graphics g, AbstractButton b )
    {
        // the pressed background is painted in update()
    }

    /**
     * The three size methods differ only in the kind passed to AlloyUtilities.getButtonSize: 1
     * here, 3 in getMinimumSize and 2 in getMaximumSize. They choose the icon-text gap the same
     * way paint does when reverseOrder is unset, so the measured layout matches the painted one.
     */
    public Dimension getPreferredSize( JComponent c )
    {
        int iconTextGap;
        if (AlloyEnvironment.defaultIconTextGapEnabled)
        {
            iconTextGap = defaultTextIconGap;
            if (AlloyColorTheme.reverseOrder)
                iconTextGap = ( (AbstractButton)c ).getIconTextGap();
        }
        else iconTextGap = ( (AbstractButton)c ).getIconTextGap();

        // The shared insetsCache is filled in place, so its contents hold only until the next size
        // call on any button.
        insetsCache = c.getInsets( insetsCache );
        return AlloyUtilities.getButtonSize( (AbstractButton)c, 1, iconTextGap, insetsCache );
    }

    public Dimension getMinimumSize( JComponent c )
    {
        int iconTextGap;
        if (AlloyEnvironment.defaultIconTextGapEnabled)
        {
            iconTextGap = defaultTextIconGap;
            if (AlloyColorTheme.reverseOrder)
                iconTextGap = ( (AbstractButton)c ).getIconTextGap();
        }
        else iconTextGap = ( (AbstractButton)c ).getIconTextGap();

        insetsCache = c.getInsets( insetsCache );
        return AlloyUtilities.getButtonSize( (AbstractButton)c, 3, iconTextGap, insetsCache );
    }

    public Dimension getMaximumSize( JComponent c )
    {
        int iconTextGap;
        if (AlloyEnvironment.defaultIconTextGapEnabled)
        {
            iconTextGap = defaultTextIconGap;
            if (AlloyColorTheme.reverseOrder)
                iconTextGap = ( (AbstractButton)c ).getIconTextGap();
        }
        else iconTextGap = ( (AbstractButton)c ).getIconTextGap();

        insetsCache = c.getInsets( insetsCache );
        return AlloyUtilities.getButtonSize( (AbstractButton)c, 2, iconTextGap, insetsCache );
    }
}
