/*
 * Look-and-feel delegate for an iconified internal frame that fills the icon with an
 * InternalFrameTitlePane for the frame instead of the basic contents. installComponents adds that
 * pane in a BorderLayout and uninstallComponents removes and disposes it, while the listener pair
 * attaches a DesktopIconListener to the frame. paint keeps the tooltip in step with the title the
 * pane shows, and the sizes are taken from the pane and the layout.
 */
package com.incors.plaf.alloy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicDesktopIconUI;

public class AlloyDesktopIconUI extends BasicDesktopIconUI {
    private DesktopIconListener internalFrameListener;

    private BaseTitlePane iconContent;

    public AlloyDesktopIconUI() {
    }

    public static ComponentUI createUI(JComponent jcomponent) {
        return new AlloyDesktopIconUI();
    }

    protected void installComponents() {
        iconContent = new InternalFrameTitlePane(frame);
        desktopIcon.setLayout(new BorderLayout());
        desktopIcon.add(iconContent, "Center");
    }

    protected void uninstallComponents() {
        desktopIcon.setLayout(null);
        desktopIcon.remove(iconContent);
        iconContent.dispose();
        iconContent = null;
    }

    protected void installListeners() {
        super.installListeners();
        internalFrameListener = new DesktopIconListener(this, null);
        frame.addInternalFrameListener(internalFrameListener);
    }

    protected void uninstallListeners() {
        frame.removeInternalFrameListener(internalFrameListener);
        internalFrameListener = null;
        super.uninstallListeners();
    }

    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        String s = desktopIcon.getToolTipText();
        String s1 = desktopIcon.getInternalFrame().getTitle();
        if(s1 == null)
            s1 = "";
        String s2 = iconContent.getDisplayedTitle();
        if(s2 == null)
            s2 = "";
        // Null titles count as empty. If the full title differs from the displayed one, e.g.
        // 'Sales figures' against 'Sales...', the full title becomes the tooltip unless it already
        // is; if they match, any tooltip is cleared.
        if(!s1.equals(s2)) {
            if(s1.equals(s))
                return;
            desktopIcon.setToolTipText(s1);
            if(!AlloyColorTheme.reverseOrder)
                return;
        }
        if(s != null)
            desktopIcon.setToolTipText(null);
    }

    public Dimension getMinimumSize(JComponent c) {
        Dimension d = new Dimension(iconContent.getMinimumSize());
        Border border = frame.getBorder();
        if(border != null) {
            // Only the height grows: a pane minimum of 120x18 with 4-pixel top and bottom insets
            // gives 120x26.
            d.height += border.getBorderInsets(frame).bottom + border.getBorderInsets(frame).top;
        }
        return d;
    }

    public Dimension getPreferredSize(JComponent c) {
        return desktopIcon.getLayout().preferredLayoutSize(desktopIcon);
    }

    public Dimension getMaximumSize(JComponent c) {
        return getPreferredSize(c);
    }

}
