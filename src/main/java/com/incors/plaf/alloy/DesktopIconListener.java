package com.incors.plaf.alloy;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Repaints the desktop icon of an internal frame when the frame is activated or deactivated.
 */
class DesktopIconListener extends InternalFrameAdapter {

    DesktopIconListener(AlloyDesktopIconUI ui, Object unused) {
    }

    public void internalFrameActivated(InternalFrameEvent e) {
        e.getInternalFrame().getDesktopIcon().repaint();
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {
        e.getInternalFrame().getDesktopIcon().repaint();
    }
}
