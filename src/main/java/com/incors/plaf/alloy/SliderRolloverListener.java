/*
 * One listener is shared by all sliders, each registered through install as both mouse and motion
 * listener, and must be removed the same way through uninstall. Painters ask isHovered, and since
 * a single field holds the hovered slider, entering one ends the hover of any other.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Tracks the slider under the mouse; one instance serves all sliders, and only one component
 * counts as hovered at a time.
 */
class SliderRolloverListener extends MouseAdapter implements MouseMotionListener {

    private Component hoveredComponent;

    public boolean isHovered(Component c) {
        return c == hoveredComponent;
    }

    public void install(Component c) {
        c.addMouseListener(this);
        c.addMouseMotionListener(this);
    }

    public void uninstall(Component c) {
        c.removeMouseListener(this);
        c.removeMouseMotionListener(this);
    }

    public void mouseEntered(MouseEvent evt) {
        hoveredComponent = evt.getComponent();
        hoveredComponent.repaint();
    }

    /**
     * The field is cleared only if it still names this component, so an exit that arrives after
     * another slider's enter leaves that slider hovered.
     */
    public void mouseExited(MouseEvent evt) {
        Component c = evt.getComponent();
        if (c == hoveredComponent) {
            hoveredComponent = null;
            c.repaint();
        }
    }

    /**
     * Claims the hover when the mouse moves over a slider that isn't the hovered one, so a lost or
     * late enter event is made up for.
     */
    public void mouseMoved(MouseEvent evt) {
        if (evt.getComponent() != hoveredComponent)
            mouseEntered(evt);
    }

    /**
     * Empty, so dragging leaves the hover as it is.
     */
    public void mouseDragged(MouseEvent evt) {
    }
}
