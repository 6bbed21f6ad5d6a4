/*
 * Swing checkbox delegate for the Alloy look and feel, built on the Metal checkbox UI, with one
 * shared instance serving every checkbox. Installing the defaults forces rollover on and records
 * each box's original flag in a weak map, and uninstalling restores it. paint adds text
 * antialiasing around the Metal painting, paintFocus draws a rounded frame around the text, and
 * getPreferredSize computes the size from the icon, text and gap.
 */
package com.incors.plaf.alloy;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalCheckBoxUI;

import com.incors.plaf.AlloyEnvironment;

public class AlloyCheckBoxUI extends MetalCheckBoxUI {
    private static final AlloyCheckBoxUI sharedInstance = new AlloyCheckBoxUI();
     
    /**
     * Holds each checkbox's original rollover flag until uninstallDefaults restores it; weak keys
     * let discarded checkboxes be collected.
     */
    private static final Map savedStates = new WeakHashMap();
     
    private Insets cachedInsets = new Insets(0,0,0,0);

    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }
        
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);
    
        // Rollover is forced on so that the checkbox can show hover feedback.
        savedStates.put(b, b.isRolloverEnabled() ? Boolean.TRUE : Boolean.FALSE);
        b.setRolloverEnabled(true);
    }
    
    public void uninstallDefaults(AbstractButton b) {
        super.uninstallDefaults(b);
    
        Boolean orig = (Boolean)savedStates.get(b);
        if ( orig != null ) { 
            b.setRolloverEnabled(orig.booleanValue());        
            // A checkbox that originally had rollover off also has its model's rollover state
            // cleared, so it does not stay highlighted.
            if (orig==Boolean.FALSE && b.getModel().isRollover()) {
                  b.getModel().setRollover(false);                  
            }
            savedStates.remove(b);
        }
    }
    
    /**
     * The previous antialiasing hint is kept only when this method changed it, so it is restored
     * afterwards and an existing ON hint is left alone.
     */
    public synchronized void paint(Graphics g, JComponent c) {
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
    }       
    
    /**
     * The frame starts 1 pixel left of the text and is 3 pixels wider, so it clears the first and
     * last glyphs.
     */
    protected void paintFocus(Graphics g, Rectangle t, Dimension d){
        AlloyUtilities.drawRoundFrame(g, this.getFocusColor(), t.x - 1, t.y, t.width+3, t.height);
    }    
    
    public Dimension getPreferredSize(JComponent c){
        // Returning null when the checkbox has children lets JComponent take its preferred size
        // from the layout manager instead.
        if (c.getComponentCount() > 0) {
            return null;
        }
        AbstractButton b = (AbstractButton)c;
        Icon icon = b.getIcon();
        if (icon == null) {
            // Without a custom icon, the size is based on the Metal default check icon.
            icon = getDefaultIcon();
        }
        // older runtimes use the UI's default gap instead of the button's own
        int textIconGap;
        if (AlloyEnvironment.isPreJava14) {
            textIconGap = defaultTextIconGap;
            if (AlloyColorTheme.reverseOrder) {
                textIconGap = b.getIconTextGap();
            }
        }
        else {
            textIconGap = b.getIconTextGap();
        }
        // Layout goes through the same AlloyUtilities helper for every checkbox, with the reused
        // insets filled by getInsets.
        return AlloyUtilities.getContentSize(b,
                icon,
                b.getText(),
                textIconGap,
                b.getHorizontalTextPosition(),
                b.getVerticalTextPosition(),
                1,
                cachedInsets = c.getInsets(cachedInsets)
                );
    }

}
