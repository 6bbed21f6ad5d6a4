/*
 * Supplies the Swing UI delegate for internal frames: it drops the stock frame icon, installs a
 * border chosen from client properties, and supplies its own title pane, layout manager and
 * property listener. BasicInternalFrameUI calls installDefaults, createNorthPane,
 * createLayoutManager and the listener hooks while installing. Uninstalling disposes the title
 * pane and removes the same listener instance that was added. The action map built here holds one
 * action, which opens the system menu and is reached through the window bindings read from
 * UIManager.
 */
package com.incors.plaf.alloy;

import java.awt.LayoutManager;
import java.beans.PropertyChangeListener;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class AlloyInternalFrameUI extends BasicInternalFrameUI {
    //
    //  Instance Variables
    //
    private JComponent northPane;
    private PropertyChangeListener propertyListener;

    // ********************************
    //          Create PLAF
    // ********************************
    public AlloyInternalFrameUI(JInternalFrame b) {
        super(b);
    }

    public static ComponentUI createUI(JComponent c) {
        return new AlloyInternalFrameUI((JInternalFrame)c);
    }

    protected void installDefaults() {
        super.installDefaults();
        // The comparison is by identity, so only the look-and-feel's own default icon is cleared;
        // an icon the application set stays.
        if (frame.getFrameIcon() == UIManager.getIcon("InternalFrame.icon")) {
            frame.setFrameIcon(null);
        }

        installBorder();
    }

    // ********************************
    //          Uninstall PLAF
    // ********************************
    protected void uninstallComponents() {
        super.uninstallComponents();
        // dispose is called only when the pane is this look's title pane, but the field is cleared
        // in every case.
        if (northPane instanceof InternalFrameTitlePane) {
            ((InternalFrameTitlePane)northPane).dispose();
        }
        northPane = null;
    }

    protected void installListeners() {
        super.installListeners();
        // The instance is stored so that uninstallListeners removes exactly the listener added
        // here.
        propertyListener = new AlloyInternalFramePropertyHandler(this, null);
        frame.addPropertyChangeListener(propertyListener);
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        frame.removePropertyChangeListener(propertyListener);
        propertyListener = null;
    }

    // ********************************
    //          Default Actions
    // ********************************
    /**
     * Installs the window key bindings and the system menu action.
     */
    protected void setupMenuOpenKey() {
        Object[] bindings = (Object[])UIManager.get("InternalFrame.windowBindings");
        // With no window bindings in the defaults, the existing focused-window input map is left
        // as it is, but the action map below is still replaced.
        if (bindings != null) {
            SwingUtilities.replaceUIInputMap(frame, JComponent.WHEN_IN_FOCUSED_WINDOW,
                    LookAndFeel.makeComponentInputMap(frame, bindings));
        }

        ActionMap map = createActionMap();
        SwingUtilities.replaceUIActionMap(frame, map);
    }

    ActionMap createActionMap() {
        // ActionMapUIResource marks the map as owned by the look and feel, so replaceUIActionMap
        // can swap it out again on a later install.
        ActionMap map = new ActionMapUIResource();
        map.put("showSystemMenu", new ShowSystemMenuAction(this));
        return map;
    }

    protected JComponent createNorthPane(JInternalFrame w) {
        northPane = new InternalFrameTitlePane(w);
        return northPane;
    }

    protected LayoutManager createLayoutManager() {
        return new AlloyInternalFrameLayout(this);
    }

    public void installBorder() {
        // Checks run in order: palette, then message type. With reverseOrder false, the first
        // matching border is installed and the method returns. With reverseOrder true, the later
        // checks still run and can install another border over the earlier one.
        boolean reverseOrder = AlloyColorTheme.reverseOrder;

        // Look for a client property used to indicate that we need
        // an alternate border for this internal frame
        Object p = frame.getClientProperty("JInternalFrame.isPalette");
        if (p instanceof Boolean && ((Boolean)p).booleanValue()) {
            LookAndFeel.installBorder(frame, "InternalFrame.paletteBorder");

            if (!reverseOrder)
                return;
        }

        p = frame.getClientProperty("JInternalFrame.messageType");
        if (!(p instanceof Integer)) {
            LookAndFeel.installBorder(frame, "InternalFrame.border");

            if (!reverseOrder)
                return;
        }

        // The cases fall through. An ERROR_MESSAGE frame gets the error border and returns when
        // reverseOrder is false; with reverseOrder true it goes on to the warning border and then
        // the plain one. Any other Integer goes straight to the plain border.
        switch ((Integer)p) {
            case JOptionPane.ERROR_MESSAGE:
                LookAndFeel.installBorder(frame, "InternalFrame.ErrorDialog.border");
                if (!reverseOrder)
                    return;
                // fall through
            case JOptionPane.WARNING_MESSAGE:
                LookAndFeel.installBorder(frame, "InternalFrame.WarningDialog.border");
                if (!reverseOrder)
                    return;
                // fall through
            default:
                LookAndFeel.installBorder(frame, "InternalFrame.border");
        }
    }

    /**
     * Static accessor that exposes the protected frame field to helpers in the same package.
     */
    static JInternalFrame getFrameComponent(AlloyInternalFrameUI ui) {
        return ui.frame;
    }
}
