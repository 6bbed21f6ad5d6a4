/*
 * Swing button delegate for the Alloy look and feel, built on the Metal button UI, with one shared
 * instance serving every button. installUI and uninstallUI switch each button's rollover flag to
 * match the theme and later restore the original value, which a weak map keeps per button. update
 * fills the background before delegating to paint: toolbar buttons get the toolbar's own colour or
 * gradient, and other buttons get a colour chosen from their pressed, rollover, enabled or
 * disabled state. paint draws the standard content with text antialiasing, then draws a pulsing
 * ring on the default button while its window is active, keyed to an animation stored per button
 * in pulseAnimations.
 */
package com.incors.plaf.alloy;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

import com.incors.plaf.AlloyColor;
import com.incors.plaf.AlloyEnvironment;
import com.incors.plaf.AlloyGradient;
import com.incors.plaf.alloy.effects.ColorUtils;

public class AlloyButtonUI extends MetalButtonUI {
    /**
     * createUI returns this single instance for every component, so the instance fields below hold
     * whatever the last installDefaults or paint call left there.
     */
    private static final AlloyButtonUI sharedInstance = new AlloyButtonUI();
    
    /**
     * Maps each button whose rollover flag setRolloverEnabled changed to its original flag, so
     * uninstallUI can put it back; weak keys let discarded buttons be collected.
     */
    private static final Map rolloverStates = new WeakHashMap();
    private static final Map savedStates = new WeakHashMap();
     
    protected Color focusColor;
    protected Color defaultIndicatorColor;
    protected Color disabledTextColor;
    protected Color disabledBackgroundColor;
    protected Color selectColor;
    private static final int pulseDurationMillis = 300;
    private static final int pulseIntervalMillis = 100;
    /**
     * The pulse is on unless the setting is exactly "false", so an absent setting leaves it
     * enabled.
     */
    private static boolean pulseEnabled = !AlloySettings.isSettingEqual("alloy.isButtonPulseEffectEnabled","false");

    // animation for the default button
    static WeakHashMap pulseAnimations = new WeakHashMap();
    /**
     * Remembers the base colour that pulseRingColor was last derived from, so the ring colour is
     * only recomputed when the base colour object changes.
     */
    private Color lastPulseBaseColor;
    private Color pulseRingColor;
    
    /**
     * Reused Insets object that getInsets fills in place for the size methods, avoiding a new
     * allocation on each size query.
     */
    private Insets cachedInsets = new Insets(0,0,0,0);
        
    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }
    
    /**
     * The rollover adjustment needs the button's parent, so the result depends on whether the
     * button is already inside a toolbar when the UI is installed.
     */
    public void installUI(JComponent c) {
        super.installUI(c);
        
        if (c instanceof AbstractButton) {
            setRolloverEnabled((AbstractButton)c);
        }
    }
    
    /**
     * Restores the rollover flag only for buttons that setRolloverEnabled actually changed, then
     * drops the entry so a later install records a fresh original.
     */
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        
        if (c instanceof AbstractButton) {
            AbstractButton b = (AbstractButton)c;

            Boolean orig = (Boolean)rolloverStates.get(b);
            if (orig != null) {
                b.setRolloverEnabled(orig.booleanValue());
                // If rollover was originally off, a rollover state left over from this UI is
                // cleared so the model does not stay highlighted.
                if (!orig.booleanValue() && b.getModel().isRollover()) {
                  b.getModel().setRollover(false);                  
                }
                rolloverStates.remove(b);
            }
        }
    }
    
    /**
     * The colours come from the UI defaults on every install, and because the instance is shared,
     * each install overwrites them for all buttons.
     */
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);

        focusColor = AlloyUtilities.getUIColor("Button.focus");
        defaultIndicatorColor =
            AlloyUtilities.getUIColor("Button.defaultIndicatorColor"); 
        disabledTextColor =
                UIManager.getColor("Button.disabledText"); 
        disabledBackgroundColor =
                UIManager.getColor("Button.disabledBackground"); 
        selectColor = AlloyUtilities.getUIColor("Button.select");
        
        // special margin and alignment for buttons in toolbar
        if (b.getParent() instanceof JToolBar) {
            // A margin set by application code (not a UIResource) is kept, and only a null or
            // default margin is replaced by the toolbar margin.
            if (b.getMargin()==null || b.getMargin() instanceof UIResource) {
                Insets iDef = UIManager.getInsets("Button.toolBarMargin");
                if (iDef != null) b.setMargin(iDef);
            }
            // Toolbar buttons are centred horizontally, which matters when a vertical toolbar lays
            // them out in a column.
            if (b.getAlignmentX()!=0.5f) {
                b.setAlignmentX(0.5f);
            }
        }
    }
    
    public void installListeners(AbstractButton b) {
        super.installListeners(b);
        
        // The listener is looked up under a client property keyed by this shared UI instance and
        // is added as a hierarchy listener only when one is stored there.
        AlloyButtonListener al = (AlloyButtonListener)b.getClientProperty(this);
        if (al!=null)
        {
            b.addHierarchyListener(al);                
        }
    }
    
    public void uninstallListeners(AbstractButton b) {
        // Removes the hierarchy listener before the superclass uninstall, mirroring
        // installListeners in reverse order.
        AlloyButtonListener al = (AlloyButtonListener)b.getClientProperty(this);
        if (al!=null)
        {
            b.removeHierarchyListener(al);
        }
        
        super.uninstallListeners(b);
    }
    
    protected BasicButtonListener createButtonListener(AbstractButton b) {
        return new AlloyButtonListener(b);
    }
    
    /**
     * In a toolbar, rollover follows the toolbar's isRolloverIconEffect or isRolloverBorderEffect
     * client properties; elsewhere it follows the Button.isRollover default. When
     * AlloyColorTheme.reverseOrder is set, toolbar buttons also use the default.
     */
    protected static void setRolloverEnabled(AbstractButton b) {
        boolean isEnabled = b.isRolloverEnabled();
        boolean isRollover = false;
        Container p = b.getParent();
        if (p instanceof JToolBar) {
              isRollover = 
                (((JToolBar)p).getClientProperty("isRolloverIconEffect")==Boolean.TRUE ||
                  ((JToolBar)p).getClientProperty("isRolloverBorderEffect")==Boolean.TRUE);                
              if (AlloyColorTheme.reverseOrder) {
                isRollover = UIManager.get("Button.isRollover")==Boolean.TRUE;                                            
              }                              
          }
          else {
              isRollover = 
                UIManager.get("Button.isRollover")==Boolean.TRUE;                                          
          }          
          if (isEnabled != isRollover) {
              // The original flag is stored only the first time, so repeated installs never
              // replace the true original with a value this method set itself.
              if (!rolloverStates.containsKey(b)) {
                rolloverStates.put(b, new Boolean(b.isRolloverEnabled()));
              }   
              b.setRolloverEnabled(isRollover);
          }
    }
    
    /**
     * Fills the background only for opaque buttons or buttons with a filled content area, and then
     * always calls paint. A disabled button starts from Button.disabledBackground rather than its
     * own background.
     */
    public void update(Graphics g, JComponent c) {
        boolean isReverseOrder = AlloyColorTheme.reverseOrder;
        if (c.isOpaque() || (c instanceof JButton && ((JButton)c).isContentAreaFilled())){
            
            Container parent = c.getParent();
            Color background = c.isEnabled() ? c.getBackground() :
            disabledBackgroundColor;
            // A toolbar button with a default (UIResource) background is painted as part of the
            // toolbar. With reverseOrder off, it paints the toolbar's colour or gradient and
            // returns without a state colour of its own.
            if (parent instanceof JToolBar && 
                background instanceof UIResource) {
                // special treatment for toolbar buttons
                Color toolbarBackground = parent.getBackground();                    
                // With no toolbar background, the button content is painted with no fill at all.
                if (toolbarBackground==null) {
                    paint(g,c);
                    return;
                }
                
                // An AlloyColor toolbar background is narrowed to its enabled or disabled variant,
                // following the toolbar's enabled state.
                if (toolbarBackground instanceof AlloyColor) {
                    AlloyColor ac = (AlloyColor)toolbarBackground;
                    if (parent.isEnabled()) {
                        toolbarBackground = ac.getEnabledColor();
                        if (isReverseOrder) {
                           toolbarBackground = ac.getDisabledColor();                    
                        }
                    }
                    else {
                        toolbarBackground = ac.getDisabledColor();                                
                    }
                }
                
                if (toolbarBackground instanceof AlloyGradient && parent.isOpaque()) {
                    // The gradient is offset by the button's own position so that it lines up with
                    // the toolbar's gradient. For example, a button at x=40 in a vertical toolbar
                    // paints the horizontal gradient from -40 across the full toolbar width.
                    if (((JToolBar)parent).getOrientation() == 
                        javax.swing.SwingConstants.VERTICAL) {                    
                        ((AlloyGradient)toolbarBackground).paintHorizontal(g,-c.getX(), 0, 
                                parent.getWidth(), c.getHeight());                            
                        if (!isReverseOrder) {
                            paint(g, c);
                            return;
                        }
                    }
                    
                    ((AlloyGradient)toolbarBackground).paintVertical(g, 0, -c.getY(), 
                    c.getWidth(), parent.getHeight());                        
                    if (!isReverseOrder) {
                        paint(g, c);
                        return;
                    }                              
                }
                
                // A plain toolbar colour covers the whole button, borders included.
                g.setColor(toolbarBackground);
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
                if (!isReverseOrder) {
                    paint(g, c);
                    return;
                }  
            }
            
            // The fill stays inside the border insets. For example, a 60x24 button with 3-pixel
            // insets on every side is filled at (3,3) with size 54x18.
            Insets b = AlloyUtilities.getBorderInsets2(c, null);
            int borderX = b.left;
            int borderY = b.top;
            int width = c.getWidth()- (b.left + b.right);
            int height = c.getHeight() - (b.top + b.bottom);
            
            // paint button background
            if (background != null) {                

                // pick the color for the pressed, rollover, enabled or disabled state
                if (background instanceof AlloyColor) {
                    // With reverseOrder off, a pressed button takes the pressed colour, then
                    // rollover takes the rollover colour, and otherwise the enabled colour is
                    // used. With reverseOrder on, the disabled variant is used in every branch
                    // except pressed.
                    AlloyColor ac = ((AlloyColor)background);
                    if (c.isEnabled()) {
                        if (c instanceof AbstractButton && 
                            ((AbstractButton)c).getModel().isPressed()) {
                            background = ac.getPressedColor();
                            if (!isReverseOrder) {
                                
                            }
                            else {
                                if (c instanceof AbstractButton && 
                                    ((AbstractButton)c).getModel().isRollover()) {
                                    background = ac.getRolloverColor();
                                    if (!isReverseOrder) {
                                    }
                                    else {
                                     background = ac.getEnabledColor();  
                                     if (isReverseOrder) {
                                        background = ac.getDisabledColor();                    
                                     }                                                                          
                                    }                                      
                                }
                                else {
                                  background = ac.getEnabledColor();  
                                  if (isReverseOrder) {
                                     background = ac.getDisabledColor();                    
                                  }                                                                   
                                }
                            }                                               
                        }
                        else {                   
                            if (c instanceof AbstractButton && 
                                ((AbstractButton)c).getModel().isRollover()) {
                                background = ac.getRolloverColor();
                                if (!isReverseOrder) {
                                }
                                else {
                                 background = ac.getEnabledColor();  
                                 if (isReverseOrder) {
                                    background = ac.getDisabledColor();                    
                                 }                    
                                }                                      
                            }
                            else {
                              background = ac.getEnabledColor();  
                              if (isReverseOrder) {
                                 background = ac.getDisabledColor();                    
                              }                    
                            }
                        }
                    }
                    else {
                        // A disabled button reaches this point holding the
                        // disabledBackgroundColor, so an AlloyColor there is narrowed to its
                        // disabled variant.
                        background = ac.getDisabledColor();                                
                    }                
                }
                
                // paint background                
                if (background instanceof AlloyGradient) {
                    // Gradients are painted vertically over the area inside the borders; a solid
                    // colour fills that same rectangle.
                    AlloyGradient ag = (AlloyGradient)background;
                    ag.paintVertical(g, borderX , borderY, width, height);
                    if (isReverseOrder) {
                       g.setColor(background);
                       g.fillRect(borderX, borderY, width, height);                    
                    }
                }
                else {
                    g.setColor(background);
                    g.fillRect(borderX, borderY, width, height);
                }                
            }            
        }        
        
        paint(g, c);
    }
    
    /**
     * Turns on text antialiasing when the look and feel enables it and restores the previous hint
     * afterwards. oldAntialiasHint stays non-null only when this method changed the hint, so an
     * existing ON hint is left as it was.
     */
    public void paint(Graphics g, JComponent c) {
        boolean isReverseOrder = AlloyColorTheme.reverseOrder;
        
        // apply antialiasing
        Object oldAntialiasHint = null;
        if (AlloyLookAndFeel.isTextAntialiasingEnabled() && g instanceof Graphics2D) {
            oldAntialiasHint = ((Graphics2D)g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            if (oldAntialiasHint!=RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
                ((Graphics2D)g).setRenderingHint(
                        RenderingHints.KEY_TEXT_ANTIALIASING,                        
                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                if (isReverseOrder) {
                   oldAntialiasHint = null;
                }                    
            }
            else
            {
                oldAntialiasHint = null;
            }
        }
              
        // paint button
        super.paint(g, c);                
        
        // restore antialiasing
        if (oldAntialiasHint!=null) {
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldAntialiasHint);
        }              
        
        // The cast requires c to be a JButton; the code after it handles only the default button's
        // pulse.
        JButton button = (JButton) c;
          
          // default button
          if (pulseEnabled && button.isDefaultButton()) {
            // The pulse runs only while the button is enabled, painting goes to a Graphics2D, and
            // an ancestor window is active; otherwise any running pulse is stopped further down.
            boolean isPulseEnabled = isPulseActive(button);            
            boolean isWindowAvailable  = button.isEnabled()
                && g instanceof Graphics2D && hasActiveWindow(button);
            if (isReverseOrder) {
               isWindowAvailable = false;
            }
            if (isWindowAvailable) {
                // active default button
                if (!isPulseEnabled) {
                    setPulseActive(button, true);
                }
                Color baseColor = null;
                // The composite is saved so the translucency applied to the ring does not leak
                // into later painting on this Graphics.
                Composite oldComposite = ((Graphics2D) g).getComposite();
                ButtonRolloverAnimation ra = (ButtonRolloverAnimation) pulseAnimations.get(button);
                // advancePhase supplies the current pulse phase, and scaling it by 0.9 keeps the
                // ring at most 90% opaque.
                float alpha = (float) ra.advancePhase();
                ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9f * alpha));
                // A focused button that paints focus pulses in the focus colour, and any other
                // default button pulses in the default-indicator colour; this replaces paintFocus,
                // which skips default buttons.
                if (button.hasFocus() && button.isFocusPainted()) {
                    baseColor = focusColor;
                    if (isReverseOrder) {
                      baseColor = defaultIndicatorColor;
                    }
                } else {
                    baseColor = defaultIndicatorColor;
                }
                // The comparison is by identity, so a different Color object with equal components
                // still triggers a new derivation.
                if (baseColor != lastPulseBaseColor) {
                    lastPulseBaseColor = baseColor;
                    pulseRingColor = ColorUtils.deriveColor(baseColor, 40);
                }
                // get button size
                Insets b = AlloyUtilities.getBorderInsets2(c, null);
                int borderX = b.left;
                int borderY = b.top;
                int width = c.getWidth()- (b.left + b.right);
                int height = c.getHeight() - (b.top + b.bottom);                
            
                // draw ring
                g.setColor(pulseRingColor);
                // The two rectangles form the ring, with the round frame drawn between them. For
                // example, a 54x18 area at (3,3) gets an outer rectangle at (3,3) of 53x17, an
                // inner one at (5,5) of 49x13, and the frame at (4,4) of 52x16.
                g.drawRect(borderX + 2, borderY + 2, width - 5, height - 5);
                g.drawRect(borderX, borderY, width - 1, height - 1);
                // draw round frame
                AlloyUtilities.drawRoundFrame(g, baseColor, borderX + 1, borderY + 1, width - 2, height - 2);
                ((Graphics2D) g).setComposite(oldComposite);
                // start is called on every paint while the window is active, keeping the animation
                // running for as long as repaints continue.
                ra.start();
                
                if (!isReverseOrder) {
                   return;
                }
            }
            // Once the button is disabled or its window is inactive, the animation is stopped and
            // removed so it no longer triggers repaints.
            if (!isWindowAvailable) {
                // inactive default button
                if (isPulseEnabled) {
                    setPulseActive(button, false);
                }                
            }
        }
    }
    
    /**
     * A button without a recorded animation counts as inactive.
     */
    static boolean isPulseActive(JButton b) {
      ButtonRolloverAnimation ra = (ButtonRolloverAnimation) pulseAnimations.get(b);
      if (ra == null) {
        return false;
      }
      return ra.isRunning();
    }
    
    /**
     * Activating reuses the stored animation or creates one for the button and starts it.
     * Deactivating stops the stored animation and removes its map entry.
     */
    private static void setPulseActive(JButton b, boolean active) {
        boolean isReverseOrder = AlloyColorTheme.reverseOrder;
        ButtonRolloverAnimation ra;
        if (active) {
            ra = (ButtonRolloverAnimation) pulseAnimations.get(b);
            if (ra == null) {
                ra = new ButtonRolloverAnimation(b);
            }
            ra.start();
            if (!isReverseOrder) {
                return;
            }
        }
        ra = (ButtonRolloverAnimation) pulseAnimations.get(b);
        if (ra != null) {
            ra.stop();
            pulseAnimations.remove(b);
        }
    }
    
    /**
     * Left empty so the Metal pressed fill is not drawn; update already shows the pressed state
     * through the pressed background colour.
     */
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
    }        
    
    /**
     * Draws a round focus frame 3 pixels inside the edges, but only for buttons that are not the
     * default and not in a toolbar; the default button shows focus through its pulse colour.
     */
    public void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect,
                           Rectangle textRect, Rectangle iconRect) {
        if (!((JButton)b).isDefaultButton()) {
            if (!(b.getParent() instanceof JToolBar)) {
                AlloyUtilities.drawRoundFrame(g, this.focusColor, 3, 3, b.getWidth()-6, b.getHeight()-6);
            } 
        }         
    }
    
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
        // Text is painted only when its rectangle intersects the clip, which skips the work on
        // partial repaints.
        if (g.hitClip(textRect.x, textRect.y, textRect.width, textRect.height))
                super.paintText(g, c, textRect, text);
    }
    
    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
        if (!g.hitClip(iconRect.x, iconRect.y, iconRect.width, iconRect.height))
            return;
        
        AbstractButton b = (AbstractButton) c;
        
        // The icon comes from ToolbarIcons, which may return an icon other than the button's own;
        // when it returns null, nothing is drawn.
        Icon icon = ToolbarIcons.getToolbarButtonIcon(b);
        if (icon == null) return;
        
        ButtonModel model = b.getModel();
        // While pressed and armed, the icon is shifted by the text shift offset so it moves
        // together with the text.
        if ( model.isPressed() && model.isArmed()) {
            icon.paintIcon(b, g, iconRect.x + getTextShiftOffset(),
                iconRect.y + getTextShiftOffset());
            if (!AlloyColorTheme.reverseOrder) {
                return;
            }
        }
        icon.paintIcon(b, g, iconRect.x, iconRect.y);
    }
    
    protected Color getDisabledTextColor() {
        return disabledTextColor;
    }
    
    protected  Color getSelectColor() {
        return selectColor;
    }
    
    /**
     * The three size methods differ only in the integer constant passed to getButtonSize, and each
     * shares the icon-text gap rule and the reused insets.
     */
    public Dimension getPreferredSize(JComponent c) {
        return AlloyUtilities.getButtonSize((AbstractButton)c, 
                1, 
                getTextIconGap(c),
                cachedInsets = c.getInsets(cachedInsets));
    }
    
    public Dimension getMinimumSize(JComponent c) {
        return AlloyUtilities.getButtonSize((AbstractButton)c, 
                3, 
                getTextIconGap(c),
                cachedInsets = c.getInsets(cachedInsets));
    }

    public Dimension getMaximumSize(JComponent c) {
        return AlloyUtilities.getButtonSize((AbstractButton)c, 
                2, 
                getTextIconGap(c),
                cachedInsets = c.getInsets(cachedInsets));
    }
    
    // older runtimes use the UI's default gap instead of the button's own
    private int getTextIconGap(JComponent c) {
        int textIconGap;
        if (AlloyEnvironment.isPreJava14) {
            textIconGap = defaultTextIconGap;
            // When reverseOrder is set, the button's own gap is used even on older runtimes.
            if (AlloyColorTheme.reverseOrder) {
                textIconGap = ((AbstractButton)c).getIconTextGap();
            }
        }
        else {
            textIconGap = ((AbstractButton)c).getIconTextGap();
        }
        return textIconGap;
    }
    
    private static boolean isShowingUnminimized(Component aComponent) {
        boolean isReverseOrder = AlloyColorTheme.reverseOrder;
        if (aComponent == null) {
            return false;
        }        

        if (!aComponent.isShowing()) {
            return false;
        }
        
        Component c = aComponent;
        while (true) {
            c = c.getParent();
            if (c == null) {
                return false;
            }
            boolean isClassPresent = c instanceof JInternalFrame;
            while (true) {
                if (isClassPresent) {
                    if (((JInternalFrame) c).isIcon()) {
                        isClassPresent = false;
                        if (!isReverseOrder) {
                            return false;
                        }
                        continue;
                    }
                    break;
                }
                if (!(c instanceof Window)) {
                    break;
                }
                isClassPresent = c instanceof Frame;
                if (!isReverseOrder) {
                    if (isClassPresent) {
                        if (AlloyEnvironment.isPreJava14) {
                            if (((Frame) c).getState() == Frame.ICONIFIED) {
                                return false;
                            }
                        }
                        else if ((((Frame) c).getExtendedState() & Frame.ICONIFIED) != 0) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
    }
    
    /**
     * Walks up from the component's parent, and the first Window found decides the result: before
     * Java 1.4 it needs a focus owner, later it must be active. With reverseOrder off, an
     * unselected internal frame on the way returns false, and a component with no Window ancestor
     * also returns false.
     */
    private static boolean hasActiveWindow(Component c) {
        boolean isReverseOrder = AlloyColorTheme.reverseOrder;
        if (c == null) return false; 
        while (true) {
            c = c.getParent();
            if (c == null) {
                return false;
            }
            // An internal frame does not end the walk by itself: a selected one lets the search
            // continue to its own parents.
            boolean bContains = c instanceof Window;
            while (true) {
                if (bContains) {
                    if (AlloyEnvironment.isPreJava14) {
                        return ((Window)c).getFocusOwner() != null;
                    }
                    return ((Window)c).isActive();
                }
                if (!(c instanceof JInternalFrame)) {
                    break;
                }
                bContains = ((JInternalFrame)c).isSelected();
                if (!isReverseOrder) {
                    if (!bContains) {
                        return false;
                    }
                    break;
                }
            }
        }
    }        
}
