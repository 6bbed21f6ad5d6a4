/*
 * Every radio button gets the same delegate instance from createUI, so per-button state lives in
 * rolloverStates, keyed by button, instead of in fields. installDefaults records each button's
 * rollover setting and forces rollover on, and uninstallDefaults puts the recorded setting back.
 * paint turns text antialiasing on around the Metal painting, and getPreferredSize measures icon
 * and text through AlloyUtilities. radioInsets is a single buffer on the shared instance.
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
import javax.swing.plaf.metal.MetalRadioButtonUI;

import com.incors.plaf.AlloyEnvironment;

public class AlloyRadioButtonUI extends MetalRadioButtonUI {
    private static final AlloyRadioButtonUI sharedInstance = new AlloyRadioButtonUI();
    // WeakHashMap
    private static final Map rolloverStates = new WeakHashMap();

    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    //remembers the original rollover setting so it can be restored on uninstall
    public void installDefaults(AbstractButton b) {
       super.installDefaults(b);
       // The button's original setting is stored before rollover is switched on, so uninstall can
       // restore it.
       rolloverStates.put(b, b.isRolloverEnabled() ? Boolean.TRUE : Boolean.FALSE);
       b.setRolloverEnabled(true);
    }
    public void uninstallDefaults(AbstractButton b) {
       super.uninstallDefaults(b);
       Boolean rolloverEnabled = (Boolean) rolloverStates.get(b);
       if(rolloverEnabled != null) {
           b.setRolloverEnabled(rolloverEnabled.booleanValue());
           // Undo any rollover that may have happened while installed.
           if(rolloverEnabled == Boolean.FALSE && b.getModel().isRollover()) {
                b.getModel().setRollover(false);
           }
           // The entry is dropped once the setting is restored, so a later install records a fresh
           // value.
           rolloverStates.remove(b);
       }
    }

     /**
      * The antialiasing hint is saved and restored just as in the progress bar's paintString. The
      * method is synchronized on the one shared delegate.
      */
     public synchronized void paint(Graphics g, JComponent c) {
       //turning font anti-aliasing on
       Object oldAAHint = null;

       if(AlloyLookAndFeel.isTextAntialiasingEnabled() && g instanceof Graphics2D) {
           oldAAHint = ((Graphics2D)g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
           if (oldAAHint != RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
                ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                if (Flags.reverse) {
                    oldAAHint = null;
                }
           }
           else {
               oldAAHint = null;
           }
       }

       super.paint(g, c);

       //restoring old settings
       if(oldAAHint != null)
           ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldAAHint);
    }

    protected void paintFocus(Graphics g, Rectangle t, Dimension d)  {
        // The frame starts one pixel left of the text and is 3 pixels wider than it. A 40-wide
        // text rectangle at x=20 gives a frame 43 wide starting at x=19.
        AlloyUtilities.drawRoundFrame(g, getFocusColor(), t.x - 1, t.y, t.width + 3, t.height);
    }

    //If RadioButton has more than zero children, we return null.
    public Dimension getPreferredSize(JComponent c) {
        if (c.getComponentCount() > 0) {
            return null;
        }

        AbstractButton b = (AbstractButton) c;
        Icon icon = b.getIcon();

        if (icon == null) {
            icon = getDefaultIcon();
        }

        int gap;
        // Under custom painting, the delegate's defaultTextIconGap is used unless Flags.reverse is
        // set; otherwise the button's own icon-text gap is used.
        if(AlloyEnvironment.customPainting) {
            gap = defaultTextIconGap;
            if (Flags.reverse) {
                gap = b.getIconTextGap();
            }
        }
        else {
            gap = b.getIconTextGap();
        }

       // getInsets refills the shared buffer and returns it.
       radioInsets = c.getInsets(radioInsets);

       Dimension d = AlloyUtilities.getContentSize(b, icon, b.getText(), gap, b.getHorizontalTextPosition(), b.getVerticalTextPosition(), 1, radioInsets);

       // One extra pixel of width is added to the measured content size.
       d.width++;

       return d;
    }

     private Insets radioInsets = new Insets(0, 0, 0, 0); //BUFFER
}
