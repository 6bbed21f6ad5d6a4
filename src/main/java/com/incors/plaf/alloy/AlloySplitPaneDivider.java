/*
 * Replaces the basic split pane divider. It paints a centered gradient strip over the standard
 * divider painting, installs AlloySplitPaneLayout, and builds rollover-enabled ArrowButton
 * one-touch buttons. Its colors come from UIManager keys through AlloyUtilities.getUIColor and are
 * read once, at construction. Static accessors expose the divider's private state, such as its
 * buttons, orientation, sizes, border insets and arrow colors.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class AlloySplitPaneDivider
        extends BasicSplitPaneDivider {
    
    /**
     * These are read once in the constructor, so a later change to the UI defaults does not reach
     * an existing divider.
     */
    private Color darkShadow, highlight, arrowColor, arrowPressedColor, arrowRolloverColor;
    
    public AlloySplitPaneDivider(BasicSplitPaneUI ui) {
        super(ui);
        // The colors are loaded before the layout is installed.
        initColors();
        setLayout(new AlloySplitPaneLayout(this));
    }
    
    private void initColors() {
        darkShadow = AlloyUtilities.getUIColor("SplitPaneDivider.darkShadow");
        highlight = AlloyUtilities.getUIColor("SplitPaneDivider.highlight");
        arrowColor = AlloyUtilities.getUIColor("SplitPaneDivider.arrowColor");
        arrowPressedColor = AlloyUtilities.getUIColor("SplitPaneDivider.arrowPressedColor");
        arrowRolloverColor = AlloyUtilities.getUIColor("SplitPaneDivider.arrowRolloverColor");
    }
    
    /**
     * Returns the insets of the current border, or zero insets when there is no border.
     * If <code>insets</code> is null a new Insets object is used.
     *
     * @param insets an Insets to be filled in and returned
     */
    private Insets getBorderInsetsOrZero(Insets insets) {
        // A null argument gets a fresh zeroed Insets.
        if (insets == null) {
            insets = new Insets(0, 0, 0, 0);
        }
        
        Border border = getBorder();
        if (border != null) {
            if (border instanceof AbstractBorder) {
                // An AbstractBorder fills in the passed insets and returns them. Any other border
                // returns its own Insets object, so the argument is not filled in for that case.
                return ((AbstractBorder)border).getBorderInsets(this, insets);
            } else {
                return border.getBorderInsets(this);
            }
        } // else no border
        // With no border, the given insets are zeroed and returned, so stale values never leak
        // back to the caller.
        insets.top = 0;
        insets.left = 0;
        insets.bottom = 0;
        insets.right = 0;
        return insets;
    }
    
    /**
     * Paints the standard divider first and then the gradient strip over its center.
     */
    public void paint(Graphics g) {
        super.paint(g);
        
        int boundsHeight = getHeight();
        int boundsWidth = getWidth();
        Rectangle r;
        if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
            // The strip spans half the divider's length, centered. A height of 200 gives length
            // 100 at y 50. With one-touch buttons, 40 pixels are first taken off for them: (200 -
            // 40) / 2 = 80 at y 60.
            int centeredLength = (splitPane.isOneTouchExpandable() ? (boundsHeight - 40) / 2 : boundsHeight / 2);
            int centeredY = (boundsHeight - centeredLength) / 2;
            // The strip starts at x 1 and spans the rest of the width across the divider.
            r = new Rectangle(1, centeredY, boundsWidth - 1, centeredLength);
            if (AlloyColorTheme.reverseOrder) {
                centeredLength = (splitPane.isOneTouchExpandable() ? (boundsWidth - 40) / 2 : boundsWidth / 2);
                int centeredX = (boundsWidth - centeredLength) / 2;
                r = new Rectangle(centeredX, 1, centeredLength, boundsHeight - 1);
                // The split pane's background is passed only when the pane is opaque, otherwise
                // null.
                GradientPainter.paintGradient(g, (splitPane.isOpaque() ? splitPane.getBackground() : null), darkShadow, highlight, r, true);
            } else {
                GradientPainter.paintGradient(g, (splitPane.isOpaque() ? splitPane.getBackground() : null), darkShadow, highlight, r, true);
            }
        } else {
            // In a vertical split the same centering is applied along the width: a width of 200
            // with one-touch buttons gives length 80 at x 60.
            int centeredLength = (splitPane.isOneTouchExpandable() ? (boundsWidth - 40) / 2 : boundsWidth / 2);
            int centeredX = (boundsWidth - centeredLength) / 2;
            r = new Rectangle(centeredX, 1, centeredLength, boundsHeight - 1);
            GradientPainter.paintGradient(g, (splitPane.isOpaque() ? splitPane.getBackground() : null), darkShadow, highlight, r, true);
        }
        
    }
    
    protected JButton createLeftOneTouchButton() {
        return createOneTouchButton(true);
    }
    
    protected JButton createRightOneTouchButton() {
        return createOneTouchButton(false);
    }
    
    /**
     * The default cursor is set on the button so it does not show the divider's resize cursor.
     */
    private JButton createOneTouchButton(final boolean isLeft) {
        JButton b = new ArrowButton(this, isLeft);
        b.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        b.setRolloverEnabled(true);
        return b;
    }
    
    /**
     * Fixed value returned to callers through oneTouchButtonSizeOf.
     */
    private int getOneTouchButtonSize() {
        return 6;
    }
    
    /**
     * Fixed value returned to callers through oneTouchOffsetOf.
     */
    private int getOneTouchOffset() {
        return 2;
    }
    
    /**
     * Returns the orientation field inherited from BasicSplitPaneDivider,
     * JSplitPane.HORIZONTAL_SPLIT or VERTICAL_SPLIT.
     */
    private int getOrientationValue() {
        return orientation;
    }
    
    private JSplitPane getSplitPane() {
        return splitPane;
    }
    
    /**
     * leftButton and rightButton are inherited fields. They stay null until the one-touch buttons
     * have been created.
     */
    private JButton getLeftButton() {
        return leftButton;
    }
    
    private JButton getRightButton() {
        return rightButton;
    }
    

    // Accessors for the divider layout and the one-touch buttons.

    static JButton leftButtonOf(AlloySplitPaneDivider d) {
        // Static forms of the private getters, usable from other classes in the package that hold
        // a divider reference.
        return d.getLeftButton();
    }

    static JButton rightButtonOf(AlloySplitPaneDivider d) {
        return d.getRightButton();
    }

    static JSplitPane splitPaneOf(AlloySplitPaneDivider d) {
        return d.getSplitPane();
    }

    static int orientationOf(AlloySplitPaneDivider d) {
        return d.getOrientationValue();
    }

    static int oneTouchButtonSizeOf(AlloySplitPaneDivider d) {
        return d.getOneTouchButtonSize();
    }

    static int oneTouchOffsetOf(AlloySplitPaneDivider d) {
        return d.getOneTouchOffset();
    }

    /**
     * Returns the border insets, or zero insets if there is no border. The passed Insets is filled
     * in only when the border is an AbstractBorder or there is no border at all.
     */
    static Insets borderInsetsOf(AlloySplitPaneDivider d, Insets insets) {
        return d.getBorderInsetsOrZero(insets);
    }

    /**
     * The three arrow colors are returned as loaded by initColors and may be null if the UI
     * defaults lack the key.
     */
    static Color arrowColorOf(AlloySplitPaneDivider d) {
        return d.arrowColor;
    }

    static Color arrowPressedColorOf(AlloySplitPaneDivider d) {
        return d.arrowPressedColor;
    }

    static Color arrowRolloverColorOf(AlloySplitPaneDivider d) {
        return d.arrowRolloverColor;
    }
}
