/*
 * Positions the two one-touch expand buttons of a split pane divider; add and remove calls are
 * ignored and both size queries report zero, so only layoutContainer has effect. It reads the
 * buttons, split pane, orientation, button size, offset and border insets through static accessors
 * on AlloySplitPaneDivider and sizes the buttons from the divider thickness.
 * AlloyColorTheme.reverseOrder decides whether the computed bounds stay or the buttons are moved
 * out of view.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JSplitPane;

/**
 * This class lays out the one-touch buttons of a split pane divider
 */

public class AlloySplitPaneLayout implements LayoutManager {

	/**
	 * The divider this layout serves; layoutContainer acts only when called for this same
	 * container.
	 */
	private final AlloySplitPaneDivider splitPane;
        /**
         * Passed to borderInsetsOf; its result is checked for null before the insets are
         * subtracted.
         */
        Insets insets;

	public AlloySplitPaneLayout (AlloySplitPaneDivider c)
	{
            splitPane = c;
            insets = new Insets(0, 0, 0, 0);
	}

	//-----------------------------------------------------------------------------
	public void removeLayoutComponent(Component c)
	{
	}

	//-----------------------------------------------------------------------------
	public void addLayoutComponent(String string,Component c)
	{
	}

	//-----------------------------------------------------------------------------
	public void layoutContainer(Container c)
	{
            boolean f = AlloyColorTheme.reverseOrder;
            JButton leftButton = AlloySplitPaneDivider.leftButtonOf(splitPane);
            JButton rightButton = AlloySplitPaneDivider.rightButtonOf(splitPane);

            // Leaves bounds unchanged when either button is missing or another container is being
            // laid out.
            if(leftButton == null || rightButton == null || c != splitPane)
                    return;

            if(AlloySplitPaneDivider.splitPaneOf(splitPane).isOneTouchExpandable())
            {
                int oneTouchSize  = AlloySplitPaneDivider.oneTouchButtonSizeOf(splitPane);
                int oneTouchOffset = AlloySplitPaneDivider.oneTouchOffsetOf(splitPane);
                Insets borderInsets = AlloySplitPaneDivider.borderInsetsOf(splitPane, insets);
                int buttonSize = 0;

                // Vertical split: buttons sit side by side, each twice as wide as tall; with
                // divider size 10, top and bottom insets 1 and oneTouchSize 6, bottom is 8,
                // buttonSize 6, and the buttons get 12x6 bounds at x offset and offset+12, y 1.
                if(AlloySplitPaneDivider.orientationOf(splitPane) == JSplitPane.VERTICAL_SPLIT)
                {
                    int top    = 0;
                    int bottom = splitPane.getDividerSize();

                    if (borderInsets != null)
                    {
                        top += borderInsets.top;
                        bottom -= (borderInsets.top + borderInsets.bottom);
                    }

                    buttonSize = Math.min(bottom, oneTouchSize);
                    int buttonLength = 2 * buttonSize;
                    leftButton.setBounds(oneTouchOffset, top, buttonLength, buttonSize);
                    rightButton.setBounds(oneTouchOffset + buttonLength, top, buttonLength, buttonSize);
                    // With reverseOrder true this falls through to the horizontal computation and
                    // then to the off-screen bounds.
                    if(!f) return;
                }

                // Horizontal split: buttons are stacked, each twice as tall as wide, with
                // buttonSize capped by divider width minus left and right insets.
                int left = 0;
                int width = splitPane.getDividerSize();

                if (borderInsets != null)
                {
                    left += borderInsets.left;
                    width -= (borderInsets.left + borderInsets.right);
                }

                buttonSize = Math.min(width, oneTouchSize);

                int buttonLength = 2 * buttonSize;
                leftButton.setBounds(left, oneTouchOffset, buttonSize, buttonLength);
                rightButton.setBounds(left, oneTouchOffset + buttonLength, buttonSize, buttonLength);
                if(!f) return;
            }

            // Reached when the pane is not one-touch expandable or reverseOrder is true; 1x1
            // bounds at (-5,-5) put both buttons outside the visible area.
            leftButton.setBounds(-5, -5, 1, 1);
            rightButton.setBounds(-5, -5, 1, 1);
	}      

	//-----------------------------------------------------------------------------
	public Dimension minimumLayoutSize(Container c)
	{
            // Both sizes are zero, so this layout never asks the divider to grow to fit its
            // buttons.
            return preferredLayoutSize(c);
	}

	//-----------------------------------------------------------------------------
	public Dimension preferredLayoutSize(Container c)
	{            
            return new Dimension(0,0);
	}
}
