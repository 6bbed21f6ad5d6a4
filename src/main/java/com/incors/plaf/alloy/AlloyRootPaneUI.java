/*
 * Provides the Alloy delegate for JRootPane, which paints its own title pane, border and resize
 * handling when a JFrame or JDialog is undecorated and has a decoration style. installUI finds the
 * enclosing RootPaneContainer and swaps in a custom layout. It also attaches a window listener
 * that repaints the title and borders when activation changes and, for a Window with a decoration
 * style, mouse listeners and a WindowTitlePane. propertyChange tears these pieces down and
 * rebuilds them when the decoration style or the ancestor changes. Static helpers turn a mouse
 * point into one of eight edge or corner codes and a cursor, and resizeWindow applies edge deltas,
 * clamps them to the minimum size and paints live or as an outline. The resizing and outlineDrawn
 * flags are shared between the mouse handlers and resizeWindow, and a drag only resizes after a
 * press has set resizing.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRootPaneUI;

public class AlloyRootPaneUI extends BasicRootPaneUI {
    /**
     * Measured along an edge: a border point within this many pixels of a corner selects the
     * diagonal direction, so corner zones reach well past the inset thickness.
     */
    private static final int CORNER_SIZE = 16;  // size of corners for resizing
    /**
     * Read once when the class loads; when true, file chooser dialogs may get the basic delegate
     * or a GridBagLayout, and resizing paints a solid outline instead of an XOR one.
     */
    private static final boolean sandbox = AlloySettings.isSettingEqual("alloy.isSandbox", "true");
    /**
     * Fill for strips uncovered while resizing in sandbox mode without dynamic layout.
     */
    private static Color backgroundColor = new Color(224, 224, 224);
    /**
     * True from a press on a border zone until release; the mouse handlers and resizeWindow's
     * callers read it, and the static accessors and isUndecorated expose it.
     */
    private boolean resizing = false;
    /**
     * Set once resize feedback has been painted, so the next resizeWindow call first erases the
     * XOR outline; cleared on press and after release.
     */
    private boolean outlineDrawn = false;
    /**
     * Set while the window is moved by its title pane.
     */
    private boolean titleDragging = false;

    /**
     * Set in installUI and cleared in uninstallUI, so methods reached after uninstall see null.
     */
    private JRootPane rootPane;
    /**
     * Nearest ancestor implementing RootPaneContainer; null while the root pane has none, in which
     * case every Window check fails and nothing is attached.
     */
    private RootPaneContainer rootPaneContainer;
    /**
     * Stays null unless installClientDecorations built a title pane.
     */
    private JComponent titlePane;
    private LayoutManager customLayout;
    /**
     * Layout the root pane had before installLayout; uninstallLayout restores it only when
     * non-null, so a second uninstall does nothing.
     */
    private LayoutManager originalLayout;
    /**
     * Created lazily and reused, so the instance that is removed is the one that was added.
     */
    private WindowHandler windowListener;
    private com.incors.plaf.alloy.AlloyRootPaneMouseHandler mouseListener;

    /**
     * Scratch object that getResizeDirection fills on each call instead of allocating one per
     * mouse event; a single instance is shared by all delegates.
     */
    private static Insets tmpInsets = new Insets(0, 0, 0, 0);

    /**
     * In sandbox mode a root pane already styled FILE_CHOOSER_DIALOG gets the plain basic
     * delegate; every other component gets its own Alloy delegate, since the delegate holds
     * per-pane state.
     */
    public static ComponentUI createUI(JComponent comp) {
        if (sandbox && comp instanceof JRootPane && ((JRootPane) comp).getWindowDecorationStyle() == JRootPane.FILE_CHOOSER_DIALOG) {
            return new BasicRootPaneUI();
        }
        return new AlloyRootPaneUI();
    }

    public void installUI(JComponent c) {
        this.rootPane = (JRootPane)c;
        // The container is resolved before the listeners and layout below, because each of them
        // branches on whether it is a Window.
        this.rootPaneContainer = findRootPaneContainer();
        super.installUI(c);
        installWindowListener();
        installLayout();
        int style = rootPane.getWindowDecorationStyle();
        if (rootPaneContainer instanceof Window) {
            // Decorations also require an undecorated JFrame or JDialog, which
            // installClientDecorations checks.
            if (style != JRootPane.NONE) {
                installMouseListeners();
                installClientDecorations(style);
            }
        }
        if (rootPaneContainer instanceof Frame) {
            // Frames also get their maximized bounds adjusted here, and again after each ancestor
            // change.
            AlloyUtilities.adjustMaximizedBounds((Frame)rootPaneContainer);
        }
    }

    public void uninstallUI(JComponent c) {
        // The listeners come off while rootPaneContainer is still set, because each uninstall
        // helper checks it; the fields are nulled last.
        super.uninstallUI(c);
        uninstallWindowListener();
        uninstallLayout();
        uninstallTitlePane();
        uninstallMouseListeners();
        rootPane = null;
        rootPaneContainer = null;
    }

    private void installWindowListener() {
        if (rootPaneContainer instanceof Window) {
            Window window = (Window)rootPaneContainer;
            if (windowListener == null) {
                windowListener = new WindowHandler();
            }
            // The ancestor branch of propertyChange removes this listener before it is added
            // again, so it is not registered twice.
            window.addWindowListener(windowListener);
        }
    }

    private void installMouseListeners() {
        if (rootPaneContainer instanceof Window) {
            Window window = (Window)rootPaneContainer;
            if (mouseListener == null) {
                mouseListener = new com.incors.plaf.alloy.AlloyRootPaneMouseHandler(this);
            }
            // One handler object receives both button and motion events.
            window.addMouseListener(mouseListener);
            window.addMouseMotionListener(mouseListener);
        }
    }

    private void uninstallWindowListener() {
        if (rootPaneContainer instanceof Window) {
            ((Window)rootPaneContainer).removeWindowListener(windowListener);
        }
    }

    private void uninstallMouseListeners() {
        if (rootPaneContainer instanceof Window) {
            Window window = (Window)rootPaneContainer;
            // If no handler was ever created, a null listener is passed, which AWT ignores.
            window.removeMouseListener(mouseListener);
            window.removeMouseMotionListener(mouseListener);
        }
    }

    private void installLayout() {
        // Sandboxed file choosers use a grid: the title pane sits in row 0 with weighty 0 (its
        // preferred height), the content pane fills row 1, and the glass and layered panes span
        // both rows (gridheight 2).
        if (rootPane.getWindowDecorationStyle() == JRootPane.FILE_CHOOSER_DIALOG && sandbox) {
            this.customLayout = new GridBagLayout();
            originalLayout = rootPane.getLayout();
            rootPane.setLayout(customLayout);
            rootPane.add(titlePane, new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
            rootPane.add(rootPane.getGlassPane(), new GridBagConstraints(0,0,1,2, 1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
            rootPane.add(rootPane.getLayeredPane(), new GridBagConstraints(0,0,1,2,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
            rootPane.add(rootPane.getContentPane(), new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
        } else {
            // An existing RootPaneLayout is reused; uninstallLayout nulls it, so a reinstall after
            // uninstall builds a new one bound to this delegate.
            if (customLayout == null) {
                this.customLayout = new RootPaneLayout(this);
            }
            // The previous layout is captured in both branches before it is replaced, so
            // uninstallLayout can put it back.
            originalLayout = rootPane.getLayout();
            rootPane.setLayout(customLayout);
        }
    }

    private void uninstallLayout() {
        if (originalLayout != null) {
            rootPane.setLayout(originalLayout);
            originalLayout = null;
            customLayout = null;
        }
    }

    protected void installKeyboardActions(JRootPane root) {
        super.installKeyboardActions(root);
        ActionMap actionMap = SwingUtilities.getUIActionMap(root);
        // Registers the action in the UI action map that super.installKeyboardActions set up,
        // under the key "showSystemMenu".
        actionMap.put("showSystemMenu", new ShowSystemMenuAction(root));
    }

    private void loadWindowBindings() {
        // windows other than JFrame and JDialog get the window bindings removed
        InputMap inputMap = SwingUtilities.getUIInputMap(rootPane, JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The array alternates a keystroke (KeyStroke or string) with an action key, so the loop
        // steps by 2 and reads only the even slots.
        Object bindings[] = (Object[])UIManager.get("RootPane.windowBindings");
        if (bindings != null && inputMap != null) {
            if (rootPaneContainer instanceof JFrame || rootPaneContainer instanceof JDialog) {
                LookAndFeel.loadKeyBindings(inputMap, bindings);
            } else {
                // For example, {"ENTER", "press", "released ENTER", "release"} visits indexes 0
                // and 2, parsing and removing ENTER and released ENTER from the focused-window
                // input map.
                for (int counter = 0; counter < bindings.length; counter += 2) {
                    if (bindings[counter] instanceof KeyStroke) {
                        inputMap.remove((KeyStroke)bindings[counter]);
                    } else if (bindings[counter] instanceof String) {
                        inputMap.remove(KeyStroke.getKeyStroke((String)bindings[counter]));
                    }
                }
            }
        }
    }

    /**
     * Get assigned titlePane for this RootPaneUI
     */
    public JComponent getTitlePane() {
        return titlePane;
    }

    private void installBorder() {
        // Style NONE installs no border; LookAndFeel.installBorder only replaces a null border or
        // one that is a UIResource.
        int style = rootPane.getWindowDecorationStyle();
        if (style != JRootPane.NONE) {
            // The palette property wins over every style, but only when it is the Boolean.TRUE
            // instance.
            if (rootPane.getClientProperty("JRootPane.isPalette") == Boolean.TRUE) {
                LookAndFeel.installBorder(rootPane, "RootPane.paletteBorder");
                return;
            }

            switch (style) {
                case JRootPane.INFORMATION_DIALOG:
                    LookAndFeel.installBorder(rootPane, "RootPane.informationDialogBorder");
                    break;
                case JRootPane.ERROR_DIALOG:
                    LookAndFeel.installBorder(rootPane, "RootPane.errorDialogBorder");
                    break;
                case JRootPane.QUESTION_DIALOG:
                    LookAndFeel.installBorder(rootPane, "RootPane.questionDialogBorder");
                    break;
                case JRootPane.WARNING_DIALOG:
                    LookAndFeel.installBorder(rootPane, "RootPane.warningDialogBorder");
                    break;
                // Plain, color chooser and file chooser dialogs share one border key; each message
                // dialog style has its own.
                case JRootPane.PLAIN_DIALOG:
                case JRootPane.COLOR_CHOOSER_DIALOG:
                case JRootPane.FILE_CHOOSER_DIALOG:
                    LookAndFeel.installBorder(rootPane, "RootPane.dialogBorder");
                    break;
                case JRootPane.FRAME:
                    LookAndFeel.installBorder(rootPane, "RootPane.frameBorder");
                    break;
            }
        }
    }

    private void uninstallBorder() {
        LookAndFeel.uninstallBorder(rootPane);
    }

    private void uninstallTitlePane() {
        // The border is removed even when no title pane exists.
        uninstallBorder();
        if (titlePane != null) {
            if (titlePane instanceof ClientDecorations) {
                ((ClientDecorations)titlePane).uninstall();
            }
            removeTitlePane();
            titlePane = null;
        }
    }

    private void removeTitlePane() {
        if (titlePane != null) {
            // Mirrors addTitlePane: under GridBagLayout the title is a direct child of the root
            // pane, otherwise it lives in the layered pane.
            if (rootPane.getLayout() instanceof GridBagLayout) {
                rootPane.remove(titlePane);
            } else {
                rootPane.getLayeredPane().remove(titlePane);
            }
        }
    }

    private void installClientDecorations(int style) {
        boolean isClientDecorated = false;
        // Only an undecorated JFrame or JDialog counts; any other container gets no border or
        // title pane.
        if (rootPaneContainer instanceof JFrame) {
            isClientDecorated = ((JFrame)rootPaneContainer).isUndecorated();
        } else if (rootPaneContainer instanceof JDialog) {
            isClientDecorated = ((JDialog)rootPaneContainer).isUndecorated();
        }
        if (isClientDecorated) {
            installBorder();
            if (style != JRootPane.NONE) {
                titlePane = new WindowTitlePane(rootPane);
                // The pane is added under the current layout before the variant is chosen.
                addTitlePane();
                titlePane.setVisible(true);

                // title pane variants: 1 frame, 2 dialog, 3 information, 4 question, 5 warning, 6 error
                switch (style) {
                    case JRootPane.FRAME:
                        if (titlePane instanceof ClientDecorations) ((ClientDecorations)titlePane).setVariant(1);
                        break;
                    case JRootPane.FILE_CHOOSER_DIALOG:
                        // Rebuilds the layout now that the title pane exists, then falls through
                        // with no break so file choosers also get the dialog variant 2; AWT's add
                        // takes the pane out of its earlier parent if the grid layout re-adds it.
                        uninstallLayout();
                        installLayout();
                    case JRootPane.PLAIN_DIALOG:
                    case JRootPane.COLOR_CHOOSER_DIALOG:
                        if (titlePane instanceof ClientDecorations) ((ClientDecorations)titlePane).setVariant(2);
                        break;
                    case JRootPane.INFORMATION_DIALOG:
                        if (titlePane instanceof ClientDecorations) ((ClientDecorations)titlePane).setVariant(3);
                        break;
                    case JRootPane.ERROR_DIALOG:
                        if (titlePane instanceof ClientDecorations) ((ClientDecorations)titlePane).setVariant(6);
                        break;
                    case JRootPane.QUESTION_DIALOG:
                        if (titlePane instanceof ClientDecorations) ((ClientDecorations)titlePane).setVariant(4);
                        break;
                    case JRootPane.WARNING_DIALOG:
                        if (titlePane instanceof ClientDecorations) ((ClientDecorations)titlePane).setVariant(5);
                        break;
                }
            }
        }
    }

    private void addTitlePane() {
        if (titlePane != null) {
            if (rootPane.getLayout() instanceof GridBagLayout) {
                rootPane.add(titlePane, new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
            } else {
                // Placed in the layered pane on the frame content layer, the same layer the
                // content pane uses.
                rootPane.getLayeredPane().add(titlePane, JLayeredPane.FRAME_CONTENT_LAYER);
            }
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        super.propertyChange(e);
        String propertyName = e.getPropertyName();
        // super.propertyChange still runs for an unnamed event; only the Alloy handling is
        // skipped.
        if (propertyName == null) {
            return;
        }
        if (propertyName.equals("defaultButton")) {
            // Bindings are reloaded only when a default button is set; clearing it changes nothing
            // here.
            if (rootPane.getDefaultButton() != null) {
                loadWindowBindings();
            }
        } else if (propertyName.equals("windowDecorationStyle")) {
            // The delegate may already be uninstalled, and then rootPane is null.
            if (rootPane == null) return;
            // re-create component
            uninstallTitlePane();
            installClientDecorations(rootPane.getWindowDecorationStyle());
            rootPane.revalidate();
        } else if (propertyName.equals("ancestor")) {
            // A new ancestor can mean a new container, so everything is removed while the old
            // container is still in the field, then looked up and attached again.
            uninstallWindowListener();
            uninstallTitlePane();
            uninstallMouseListeners();
            this.rootPaneContainer = findRootPaneContainer();
            if (rootPaneContainer instanceof Window) {
                installWindowListener();
                int style = rootPane.getWindowDecorationStyle();
                if (style != JRootPane.NONE) {
                    installMouseListeners();
                    installClientDecorations(style);
                }
            }
            // Runs for any container; with a null or non-JFrame/JDialog container the else branch
            // strips the window bindings.
            loadWindowBindings();
            if (rootPaneContainer instanceof Frame) {
                AlloyUtilities.adjustMaximizedBounds((Frame)rootPaneContainer);
            }
        } else if (propertyName.equals("JRootPane.isPalette")) {
            Object value = e.getNewValue();
            // Only acts when a title pane exists and the new value is a Boolean; reinstalling the
            // border lets installBorder pick the palette or style border again.
            if (value instanceof Boolean && titlePane != null) {
                if (titlePane instanceof ClientDecorations) {
                    ((ClientDecorations)titlePane).setPalette(((Boolean)value).booleanValue());
                }
                uninstallBorder();
                installBorder();
            }
        }
    }

    private RootPaneContainer findRootPaneContainer() {
        // Walks upward from the root pane's parent and stops at the first RootPaneContainer; if
        // the top is reached, com is null and the cast returns null.
        Container com = rootPane.getParent();
        while (com != null && !(com instanceof RootPaneContainer)) {
            com = com.getParent();
        }
        return (RootPaneContainer)com;
    }

    /**
     * Get type of click on window bounds:
     * 1 top, 2 top-right, 3 right, 4 bottom-right, 5 bottom, 6 bottom-left, 7 left, 8 top-left, -1 none
     * @param pane
     */
    static int getResizeDirection(JRootPane pane, int x, int y) {
        // getInsets(Insets) fills and returns the given object, so the shared scratch value is
        // overwritten on every call.
        tmpInsets = pane.getInsets(tmpInsets);
        int w = pane.getWidth();
        int h = pane.getHeight();
        // Left and right insets are tested before top and bottom, so a point in both the left and
        // top insets is classified by the left branch; points inside all insets give -1.
        if (x < tmpInsets.left) {
            if (y < CORNER_SIZE) {
                return 8;
            } else if (h - y < CORNER_SIZE) {
                return 6;
            } else {
                return 7;
            }
        } else if (w - x < tmpInsets.right) {
            if (y < CORNER_SIZE) {
                return 2;
            } else if (h - y < CORNER_SIZE) {
                return 4;
            } else {
                return 3;
            }
        } else if (y < tmpInsets.top) {
            // For example, with a 400x300 pane and insets of 4: (200,2) gives 1, (390,2) gives 2
            // because 400-390 is under 16, and (2,150) gives 7.
            if (x < CORNER_SIZE) {
                return 8;
            } else if (w - x < CORNER_SIZE) {
                return 2;
            } else {
                return 1;
            }
        } else if (h - y < tmpInsets.bottom) {
            if (x < CORNER_SIZE) {
                return 6;
            } else if (w - x < CORNER_SIZE) {
                return 4;
            } else {
                return 5;
            }
        }
        return -1;
    }

    static int getCursorType(int resizeDirection) {
        // Codes follow getResizeDirection; -1 or any other value falls through to the default
        // cursor.
        switch (resizeDirection) {
            case 1:
                return Cursor.N_RESIZE_CURSOR;
            case 2:
                return Cursor.NE_RESIZE_CURSOR;
            case 3:
                return Cursor.E_RESIZE_CURSOR;
            case 4:
                return Cursor.SE_RESIZE_CURSOR;
            case 5:
                return Cursor.S_RESIZE_CURSOR;
            case 6:
                return Cursor.SW_RESIZE_CURSOR;
            case 7:
                return Cursor.W_RESIZE_CURSOR;
            case 8:
                return Cursor.NW_RESIZE_CURSOR;
        }
        return Cursor.DEFAULT_CURSOR;
    }

    private void resizeWindow(Window window, int deltaTop, int deltaLeft, int deltaBottom, int deltaRight) {
        // Returning early also avoids erasing or drawing an outline for a zero move.
        if (deltaTop == 0 && deltaLeft == 0 && deltaBottom == 0 && deltaRight == 0) {
            // nothing to resize
            return;
        }
        Rectangle bounds = window.getBounds();
        int X = bounds.x;
        int Y = bounds.y;
        int W = bounds.width;
        int H = bounds.height;
        // progress
        X += deltaLeft;
        Y += deltaTop;
        W = W - deltaLeft + deltaRight;
        H = H - deltaTop + deltaBottom;
        // check minimum size
        Dimension minSize = window.getMinimumSize();
        // For example, bounds (100,100,400,300) with deltaLeft 20 gives X 120 and W 380; if the
        // minimum width is 390, X becomes 100+400-390 = 110 and W 390, so the right edge stays at
        // 500.
        if (W < minSize.width) {
            // correct X
            if (deltaLeft != 0) {
                X = bounds.x + bounds.width - minSize.width;
            }
            W = minSize.width;
        }
        if (H < minSize.height) {
            //correct Y
            if (deltaTop != 0) {
                Y = bounds.y + bounds.height - minSize.height;
            }
            H = minSize.height;
        }

        boolean dynamicResizeActive = Toolkit.getDefaultToolkit().isDynamicLayoutActive();
        // clean outline
        if (outlineDrawn && !sandbox && !dynamicResizeActive) {
            Graphics g = window.getGraphics();
            g.setXORMode(Color.white);
            g.fillRect(0, 0, window.getWidth(), 1);
            g.fillRect(0, 1, 1, window.getHeight() - 1);
            g.fillRect(window.getWidth() - 1, 0, 1, window.getHeight());
            g.fillRect(0, window.getHeight() - 1, window.getWidth(), 1);
            g.setPaintMode();
            g.dispose();
        }
        // set resized bounds
        window.setBounds(X, Y, W, H);
        // re-paint
        if (Toolkit.getDefaultToolkit().isDynamicLayoutActive()) {
            window.validate();
            rootPane.repaint();
            outlineDrawn = true;
        } else {
            Graphics g = window.getGraphics();
            // Sandbox feedback is solid paint, not XOR, so it is never erased here; the full
            // repaint on mouse release clears it.
            if (sandbox) {
                Insets insets = window.getInsets();

                // paint background behind new size
                g.setColor(backgroundColor);
                if (W > bounds.width) {
                    // When the left edge moved out, the new strip is on the left: growing by 20
                    // from x 100 to 80 fills a strip 20 wide starting at x 1.
                    if (bounds.x > X) {
                        g.fillRect(1, 0, W - bounds.width, H);
                    } else {
                        g.fillRect(bounds.width - insets.right - 1, 0, W - bounds.width, H);
                    }
                }
                if (H > bounds.height) {
                    if (bounds.y > Y) {
                        g.fillRect(0, 1, W, H - bounds.height);
                    } else {
                        g.fillRect(0, bounds.height - insets.bottom - 1, W, H - bounds.height);
                    }
                }

                // draw border
                g.setColor(Color.black);
                g.fillRect(0, 0, W, 1);
                g.fillRect(0, 1, 1, H - 1);
                g.fillRect(W - 1, 0, 1, H);
                g.fillRect(0, H - insets.bottom - 1, W, 1);

                outlineDrawn = true;
            } else {
                // second call with the same rectangle will clean the rectangle
                g.setXORMode(Color.white);
                g.fillRect(0, 0, W, 1);
                g.fillRect(0, 1, 1, H - 1);
                g.fillRect(W - 1, 0, 1, H);
                g.fillRect(0, H - 1, W, 1);
                g.setPaintMode();
                // Marks the outline for erasure on the next call.
                outlineDrawn = true;
            }
            g.dispose();
        }
    }

    static boolean isResizable2(Window window) {
        if (window instanceof Frame) {
            Frame frame = (Frame)window;
            // MAXIMIZED_BOTH covers both the horizontal and vertical bits, so a frame maximized in
            // either direction cannot be resized by its borders.
            return frame.isResizable() && (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == 0;
        } else if (window instanceof Dialog) {
            return ((Dialog)window).isResizable();
        } else {
            // Windows other than Frame and Dialog are never resizable here.
            return false;
        }
    }

    private static boolean isNormalState(Window window) {
        if (window instanceof Frame) {
            return (((Frame)window).getExtendedState() & Frame.MAXIMIZED_BOTH) == 0;
        } else {
            // Only frames can be maximized, so any other window counts as normal.
            return true;
        }
    }

    private void repaintBorders() {
        Insets insets = rootPane.getInsets();
        int h = 0;
        // The title height is included only while a title pane exists and the style is not NONE.
        if (titlePane != null && rootPane.getWindowDecorationStyle() != JRootPane.NONE) {
            h = titlePane.getHeight();
        }
        // Four strips are repainted: for example, insets of 4, a title 24 high and a width of 400
        // give a top strip of 400x28, and the side strips run between the top and bottom insets.
        rootPane.repaint(0,0,rootPane.getWidth(),insets.top + h);
        rootPane.repaint(0,rootPane.getHeight() - insets.bottom,rootPane.getWidth(),insets.bottom);
        rootPane.repaint(0,insets.top,insets.left,rootPane.getHeight() - insets.top - insets.bottom);
        rootPane.repaint(rootPane.getWidth() - insets.right,insets.top,insets.right,rootPane.getHeight() - insets.top - insets.bottom);
    }

    public void showSystemMenu() {
        boolean isUndecorated = false;
        if (rootPaneContainer instanceof JFrame) {
            isUndecorated = ((JFrame)rootPaneContainer).isUndecorated();
        } else if (rootPaneContainer instanceof JDialog) {
            isUndecorated = ((JDialog)rootPaneContainer).isUndecorated();
        }
        // Does nothing unless the container is an undecorated JFrame or JDialog whose title pane
        // implements ClientDecorations.
        if (isUndecorated && titlePane instanceof ClientDecorations) ((ClientDecorations)titlePane).showSystemMenu();
    }

    /**
     * True while the window is resized by its borders; the layout waits for the end of the drag
     * unless the toolkit lays out dynamically.
     */
    boolean isUndecorated() {
        return resizing;
    }

    // Accessors for the window mouse handler.

    static boolean isResizing(AlloyRootPaneUI ui) {
        return ui.resizing;
    }

    static void setResizing(AlloyRootPaneUI ui, boolean resizing) {
        ui.resizing = resizing;
    }

    static void setTitleDragging(AlloyRootPaneUI ui, boolean dragging) {
        ui.titleDragging = dragging;
    }

    static JRootPane getRootPane(AlloyRootPaneUI ui) {
        return ui.rootPane;
    }

    static JComponent getTitlePane(AlloyRootPaneUI ui) {
        return ui.titlePane;
    }

    /**
     * Routes to the instance method, so the outlineDrawn state of that delegate is used.
     */
    static void resizeWindow(AlloyRootPaneUI ui, Window window, int deltaTop, int deltaLeft, int deltaBottom, int deltaRight) {
        ui.resizeWindow(window, deltaTop, deltaLeft, deltaBottom, deltaRight);
    }

    /**
     * A JFrame or JDialog whose decorations this look and feel paints.
     */
    static boolean isDecoratedWindow(Window window) {
        if (window instanceof JFrame) {
            // Both conditions must hold; any other Window type returns false.
            return ((JFrame)window).isUndecorated() && ((JFrame)window).getRootPane().getWindowDecorationStyle() != JRootPane.NONE;
        } else if (window instanceof JDialog) {
            return ((JDialog)window).isUndecorated() && ((JDialog)window).getRootPane().getWindowDecorationStyle() != JRootPane.NONE;
        }
        return false;
    }

    /**
     * Repaints the decorations when the window is activated or deactivated
     */
    private class WindowHandler extends WindowAdapter {
        public void windowActivated(WindowEvent e) {
            // Activation and deactivation repaint the same areas: the title pane plus the border
            // strips.
            if (titlePane != null) titlePane.repaint();
            repaintBorders();
        }

        public void windowDeactivated(WindowEvent e) {
            if (titlePane != null) titlePane.repaint();
            repaintBorders();
        }
    }

    /**
     * Resizes the window when its borders are dragged
     */
    private class AlloyRootPaneMouseHandler extends MouseInputAdapter {
        /**
         * Press position in window coordinates. A left or top edge drag moves the window origin
         * with the mouse, so the pointer stays near this point and each delta remains the offset
         * from the original press.
         */
        private int x, y;
        /**
         * Chosen at press time and kept for the whole drag.
         */
        private int resizeDirection;

        public AlloyRootPaneMouseHandler() {
            // Clears the resizing flag of the enclosing delegate.
            resizing = false;
        }

        public void mouseMoved(MouseEvent e) {
            Window window = (Window)e.getSource();
            // Maximized frames keep their current cursor and get no resize feedback.
            if (!isNormalState(window)) return;
            resizeDirection = getResizeDirection(rootPane, e.getX(), e.getY());
            // Over the title pane the cursor is left unchanged, so the title area never shows a
            // resize cursor.
            if (titlePane == null || !titlePane.getBounds().contains(e.getX(), e.getY())) {
                window.setCursor(Cursor.getPredefinedCursor(getCursorType(resizeDirection)));
            }
        }

        public void mousePressed(MouseEvent e) {
            // The press point is stored even when no resize starts.
            x = e.getX();
            y = e.getY();
            Window window = (Window)e.getSource();
            if (!isResizable2(window) || !isNormalState(window)) return;
            resizeDirection = getResizeDirection(rootPane, e.getX(), e.getY());
            if (resizeDirection != -1) {
                if (titlePane == null || !titlePane.getBounds().contains(e.getX(), e.getY())) {
                    resizing = true;
                    // Cleared so the first drag does not XOR-erase an outline that was never
                    // drawn.
                    outlineDrawn = false;
                    window.setCursor(Cursor.getPredefinedCursor(getCursorType(resizeDirection)));
                }
            }
        }

        public void mouseDragged(MouseEvent e) {
            if (resizing) {
                Window window = (Window)e.getSource();
                // Checked again because the window may have been maximized or made fixed-size
                // since the press.
                if (!isResizable2(window) || !isNormalState(window)) return;
                int deltaX = e.getX() - x;
                int deltaY = e.getY() - y;
                int top = 0, left = 0, bottom = 0, right = 0;
                // For example, direction 4 with a press at (398,298) and a drag to (410,305) gives
                // right 12 and bottom 7.
                switch (resizeDirection) {
                    case 1:
                        top = deltaY;
                        break;
                    case 2:
                        top = deltaY;
                        right = deltaX;
                        break;
                    case 3:
                        right = deltaX;
                        break;
                    case 4:
                        bottom = deltaY;
                        right = deltaX;
                        break;
                    case 5:
                        bottom = deltaY;
                        break;
                    case 6:
                        bottom = deltaY;
                        left = deltaX;
                        break;
                    case 7:
                        left = deltaX;
                        break;
                    case 8:
                        top = deltaY;
                        left = deltaX;
                        break;
                }
                resizeWindow(window, top, left, bottom, right);
                // a moved right or bottom edge follows the mouse, so the next delta starts here
                if (right != 0) x = e.getX();
                if (bottom != 0) y = e.getY();
            }
        }

        public void mouseReleased(MouseEvent e) {
            // cancel mouse resizing
            boolean wasResizing = resizing;
            // Cleared first, so no later event continues the drag, even for a window that is no
            // longer resizable.
            resizing = false;
            Window window = (Window)e.getSource();
            // The cursor is restored only for windows that could have shown a resize cursor.
            if (isResizable2(window) && isNormalState(window)) {
                // restore cursor
                window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            if (wasResizing) {
                // A full repaint replaces any outline or sandbox paint left by resizeWindow.
                rootPane.repaint();
                outlineDrawn = false;
            }
        }
    }

}
