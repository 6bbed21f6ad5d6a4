/*
 * Tracks which component the mouse is over and whether the pointer is on the thumb of a scroll bar
 * using AlloyScrollBarUI, so painting code can ask isHovered and isThumbHovered. install and
 * uninstall add and remove this object as both mouse and motion listener. Both state fields are
 * static, so every tracker instance shares one hovered component and one thumb flag. Repaints are
 * requested when the hover changes, on exit, and on every press and release.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

class ScrollBarHoverTracker extends MouseAdapter implements MouseMotionListener {

    /**
     * Static and shared by every tracker, so at most one component counts as hovered at any time.
     */
    private static Component hoveredComponent = null;
    private static boolean thumbHovered = false;

    ScrollBarHoverTracker() {}

    public boolean isHovered(Component c) {
        return c == hoveredComponent;
    }

    public boolean isThumbHovered(Component c) {
        return c == hoveredComponent && thumbHovered;
    }

    public void install(Component c) {
        c.addMouseListener(this);
        c.addMouseMotionListener(this);
    }

    public void uninstall(Component c) {
        c.removeMouseListener(this);
        c.removeMouseMotionListener(this);
    }

    public void mouseEntered(MouseEvent evt) {}
    
    /**
     * Clears hover only if the exiting component is the one recorded. thumbHovered is left
     * unchanged, but isThumbHovered also compares the component, so it returns false afterwards.
     */
    public void mouseExited(MouseEvent evt) {
        Component c = evt.getComponent();
        if (c == hoveredComponent) {
            hoveredComponent = null;
            c.repaint();
        }
    }

    public void mouseMoved(MouseEvent evt) {
        boolean changed = false;
        Component c = evt.getComponent();

        if (c != hoveredComponent) {
            hoveredComponent = c;
            changed = true;
        }

        // Thumb state is only tracked for JScrollBars whose UI is AlloyScrollBarUI. Any other
        // component resets thumbHovered and is not repainted here, even when it has just become
        // the hovered component.
        if (hoveredComponent instanceof JScrollBar && 
            ((JScrollBar)hoveredComponent).getUI() instanceof AlloyScrollBarUI) {
            AlloyScrollBarUI ui = (AlloyScrollBarUI)((JScrollBar)hoveredComponent).getUI();

            // A move without the left button down ends any thumb rollover left on the UI, and the
            // scroll bar is repainted.
            if (ui.isThumbRollover && !SwingUtilities.isLeftMouseButton(evt)) {
                ui.isThumbRollover = false;
                changed = true;
            }

            // The pointer's coordinates come from the event, so they are relative to the scroll
            // bar itself.
            boolean onThumb = ui.isPointOnThumb(evt.getX(), evt.getY());

            if (thumbHovered != onThumb) {
                changed = true;
            }

            thumbHovered = onThumb;

            if (changed) {
                hoveredComponent.repaint();
            }
        } else {
            thumbHovered = false;
        }
    }

    /**
     * Drags are ignored, so hover and thumb state stay frozen while the mouse is dragged.
     */
    public void mouseDragged(MouseEvent evt) {}
    public void mousePressed(MouseEvent evt) {
        evt.getComponent().repaint();
    }
    public void mouseReleased(MouseEvent evt) {
        evt.getComponent().repaint();
    }
}
