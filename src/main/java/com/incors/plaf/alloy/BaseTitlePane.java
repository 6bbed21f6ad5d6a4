/*
 * Draws and lays out a title bar from the answers a subclass gives about its window. install
 * builds the title icon and three buttons, asks the subclass to add its listeners, then calls
 * updateState, which needs the buttons to exist. Title buttons and system menu items share one
 * listener that runs the matching window action and then calls updateState, so icons and
 * visibility follow each change of state. Painting works out the free span between the icon and
 * the visible buttons, stores the shortened title for getDisplayedTitle and draws it.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import com.incors.plaf.AlloyGradient;

/**
 * Title bar of a window or internal frame: the title icon (which opens the system menu), the
 * title and the iconify, maximize/restore and close buttons. Subclasses tell the window's state
 * and act on it; they call install() as the last step of their constructor.
 */
public abstract class BaseTitlePane extends JComponent implements ClientDecorations {

    /**
     * 1 frame, 2 dialog, 3 information, 4 question, 5 warning, 6 error; 0 until set.
     */
    protected int windowType;
    /**
     * A palette pane hides iconify and maximize, uses the palette close icons, and gets 2 rather
     * than 6 pixels of vertical padding in layoutSize.
     */
    protected boolean isPalette;
    /**
     * Holds the title icon and opens the system menu.
     */
    protected JComponent iconComponent;

    private JButton iconifyButton;
    private JButton maximizeButton;
    private JButton closeButton;
    private String displayedTitle;
    /**
     * One listener serves the three buttons and every system menu item, telling them apart by
     * action command.
     */
    private final ActionListener buttonListener = new TitleButtonListener();

    /**
     * Call once, after the subclass state read by the abstract queries is set, since updateState
     * at the end calls them; a second call would add another icon and button set.
     */
    protected void install() {
        setLayout(new TitlePaneLayout());
        iconComponent = new TitleIcon();
        iconComponent.addMouseListener(new SystemMenuListener());
        add(iconComponent);
        iconifyButton = createButton("iconify");
        maximizeButton = createButton("maximize");
        closeButton = createButton("close");
        installListeners();
        updateState();
    }

    private JButton createButton(String command) {
        JButton button = new JButton();
        button.setActionCommand(command);
        // Not focusable, so clicking a title button leaves keyboard focus in the window content.
        button.setFocusable(false);
        button.setBorder(new EmptyBorder(0, 0, 0, 0));
        button.setContentAreaFilled(false);
        button.setRolloverEnabled(true);
        button.addActionListener(buttonListener);
        add(button);
        return button;
    }

    private static void setIcons(JButton button, Icon icon, Icon rollover, Icon pressed) {
        button.setIcon(icon);
        button.setRolloverIcon(rollover);
        button.setPressedIcon(pressed);
    }

    /**
     * Shows the buttons the window allows, with the icons of its state.
     */
    void updateState() {
        // hasTitleBar decides only whether close shows.
        boolean buttons = hasTitleBar();
        boolean restore = isMaximized() || isIconified();
        // Cases: a normal window shows iconify when minimizable; an iconified window hides iconify
        // and always shows the maximize button, which then restores; a palette hides both.
        iconifyButton.setVisible(isMinimizable() && !isIconified() && !isPalette);
        maximizeButton.setVisible((isMaximizable() || isIconified()) && !isPalette);
        closeButton.setVisible(buttons);
        setIcons(iconifyButton, AlloyIconFactory.getInternalFrameMinimizeIcon(),
                AlloyIconFactory.getInternalFrameMinimizeRolloverIcon(), AlloyIconFactory.getInternalFrameMinimizePressedIcon());
        // In restore mode the button's command becomes "restore", so the shared listener calls
        // restore() instead of maximize().
        if (restore) {
            maximizeButton.setActionCommand("restore");
            setIcons(maximizeButton, AlloyIconFactory.getInternalFrameRestoreIcon(),
                    AlloyIconFactory.getInternalFrameRestoreRolloverIcon(), AlloyIconFactory.getInternalFrameRestorePressedIcon());
        } else {
            maximizeButton.setActionCommand("maximize");
            setIcons(maximizeButton, AlloyIconFactory.getInternalFrameMaximizeIcon(),
                    AlloyIconFactory.getInternalFrameMaximizeRolloverIcon(), AlloyIconFactory.getInternalFrameMaximizePressedIcon());
        }
        if (isPalette) {
            setIcons(closeButton, AlloyIconFactory.getInternalFramePaletteCloseIcon(),
                    AlloyIconFactory.getInternalFramePaletteCloseRolloverIcon(), AlloyIconFactory.getInternalFramePaletteClosePressedIcon());
        } else {
            setIcons(closeButton, AlloyIconFactory.getInternalFrameCloseIcon(),
                    AlloyIconFactory.getInternalFrameCloseRolloverIcon(), AlloyIconFactory.getInternalFrameClosePressedIcon());
        }
        // Changing button visibility changes the layout, so revalidate lets TitlePaneLayout place
        // the buttons again.
        revalidate();
        repaint();
    }

    /**
     * The title as last painted, shortened with "..." when it did not fit.
     */
    public String getDisplayedTitle() {
        return displayedTitle;
    }

    /**
     * Whether the pane draws a line under itself, to part it from the frame content.
     */
    protected boolean isFramePainted() {
        return false;
    }

    protected void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        Color background = getTitleBackground();
        // A gradient background paints itself from top to bottom; any other color is a flat fill.
        if (background instanceof AlloyGradient) {
            ((AlloyGradient) background).paintVertical(g, 0, 0, w, h);
        } else {
            AlloyUtilities.fillColorRect(g, background, 0, 0, w, h);
        }
        // The dividing line is the bottom pixel row, in the look and feel's shadow color.
        if (isFramePainted()) {
            AlloyUtilities.fillColorRect(g, UIManager.getColor("Control.shadow"), 0, h - 1, w, 1);
        }

        Font font = getTitleFont();
        if (font != null) {
            g.setFont(font);
        }
        FontMetrics fm = g.getFontMetrics();
        boolean ltr = isLeftToRight();
        // In left-to-right the text starts 4 pixels after the icon and ends 4 before the leftmost
        // visible button; right-to-left mirrors this. E.g. width 300, icon at x 4 and width 16, a
        // button at x 240: the span runs from 24 to 236, 212 pixels.
        int left = ltr ? iconComponent.getX() + iconComponent.getWidth() + 4 : 4;
        int right = ltr ? w - 4 : iconComponent.getX() - 4;
        Component[] children = getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JButton && children[i].isVisible()) {
                if (ltr) {
                    right = Math.min(right, children[i].getX() - 4);
                } else {
                    left = Math.max(left, children[i].getX() + children[i].getWidth() + 4);
                }
            }
        }
        // Stored so getDisplayedTitle reports what was last painted; it stays null until the first
        // paint.
        displayedTitle = AlloyUtilities.truncateText(getTitle(), fm, right - left);

        Color foreground = getTitleForeground();
        if (foreground != null && !isWindowActive()) {
            // Inactive windows draw the title at half alpha by integer division, e.g. 255 becomes
            // 127.
            foreground = new Color(foreground.getRed(), foreground.getGreen(), foreground.getBlue(), foreground.getAlpha() / 2);
        }
        if (foreground != null) {
            if (g instanceof Graphics2D && AlloyLookAndFeel.isTextAntialiasingEnabled()) {
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
            g.setColor(foreground);
            // Right-to-left text is aligned to the right end of the span.
            int x = ltr ? left : right - fm.stringWidth(displayedTitle);
            // Centres the line height and adds the ascent for the baseline: with h 20, height 15
            // and ascent 12, y = 2 + 12 = 14.
            g.drawString(displayedTitle, x, (h - fm.getHeight()) / 2 + fm.getAscent());
        }
    }

    private boolean isLeftToRight() {
        ComponentOrientation orientation = getOrientation();
        // A null orientation counts as left to right.
        return orientation == null || orientation.isLeftToRight();
    }

    public void uninstall() {
        dispose();
    }

    public void setVariant(int variant) {
        windowType = variant;
        updateState();
    }

    public void setPalette(boolean palette) {
        isPalette = palette;
        updateState();
    }

    public void showSystemMenu() {
        // JPopupMenu.show places the menu from the icon's screen location, which is unavailable
        // while the icon is not showing, so the menu is skipped then.
        if (!iconComponent.isShowing()) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        // Items that do not apply are disabled rather than left out; unlike the buttons, these
        // rules ignore isPalette.
        addMenuItem(menu, "Restore", "restore", isMaximized() || isIconified());
        addMenuItem(menu, "Minimize", "iconify", isMinimizable() && !isIconified());
        addMenuItem(menu, "Maximize", "maximize", isMaximizable() && !isMaximized());
        menu.addSeparator();
        addMenuItem(menu, "Close", "close", hasTitleBar());
        // Opens just below the icon, aligned with its left edge.
        menu.show(iconComponent, 0, iconComponent.getHeight());
    }

    private void addMenuItem(JPopupMenu menu, String text, String command, boolean enabled) {
        JMenuItem item = new JMenuItem(text);
        item.setActionCommand(command);
        item.setEnabled(enabled);
        item.addActionListener(buttonListener);
        menu.add(item);
    }

    protected abstract void closeWindow();

    protected abstract void paintTitleIcon(Graphics g, int x, int y);

    protected abstract int getTitleIconSize();

    protected abstract String getTitle();

    protected abstract ComponentOrientation getOrientation();

    protected abstract boolean isWindowActive();

    protected abstract boolean hasTitleBar();

    protected abstract boolean isMinimizable();

    protected abstract boolean isIconified();

    protected abstract boolean isMaximizable();

    protected abstract boolean isMaximized();

    protected abstract void iconify();

    protected abstract void maximize();

    protected abstract void restore();

    protected abstract void installListeners();

    protected abstract void uninstallListeners();

    protected abstract void dispose();

    protected abstract Font getTitleFont();

    protected abstract Color getTitleBackground();

    protected abstract Color getTitleForeground();

    /**
     * Carries out a title button or system menu item.
     */
    private class TitleButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            if ("close".equals(command)) {
                closeWindow();
            } else if ("iconify".equals(command)) {
                iconify();
            } else if ("maximize".equals(command)) {
                maximize();
            } else if ("restore".equals(command)) {
                restore();
            }
            // Runs after every command, so the icons and the maximize/restore command match the
            // new window state.
            updateState();
        }
    }

    /**
     * Opens the system menu on a press on the title icon.
     */
    private class SystemMenuListener extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            showSystemMenu();
        }
    }

    /**
     * Paints the title icon, centred in its height.
     */
    private class TitleIcon extends JComponent {
        protected void paintComponent(Graphics g) {
            // Centres a 16-pixel-high icon whatever getTitleIconSize returns: with height 24 it is
            // painted at y 4.
            paintTitleIcon(g, 0, (getHeight() - 16) / 2);
        }
    }

    /**
     * Title icon at the leading edge, buttons at the trailing edge; the title takes the rest.
     */
    private class TitlePaneLayout implements LayoutManager {
        public void addLayoutComponent(String name, Component c) {}

        public void removeLayoutComponent(Component c) {}

        public Dimension preferredLayoutSize(Container c) {
            return layoutSize(getTitle());
        }

        public Dimension minimumLayoutSize(Container c) {
            // The minimum size uses "..." in place of the title, so the bar can shrink until only
            // an ellipsis fits.
            return layoutSize("...");
        }

        private Dimension layoutSize(String title) {
            Font font = getTitleFont();
            FontMetrics fm = getFontMetrics(font != null ? font : UIManager.getFont("Label.font"));
            // Width is 12 pixels of padding, the icon, the title, and each visible button plus 2.
            // E.g. icon 16, title 100, two buttons 18 wide: 12 + 16 + 100 + 2 × 20 = 168.
            int width = 12 + getTitleIconSize() + (title == null ? 0 : fm.stringWidth(title));
            // Height is at least 16, the painted title icon height.
            int height = Math.max(fm.getHeight(), 16);
            Component[] children = getComponents();
            for (int i = 0; i < children.length; i++) {
                if (children[i] instanceof JButton && children[i].isVisible()) {
                    Dimension d = children[i].getPreferredSize();
                    width += d.width + 2;
                    height = Math.max(height, d.height);
                }
            }
            // Vertical padding is 2 pixels for palettes and 6 otherwise.
            return new Dimension(width, height + (isPalette ? 2 : 6));
        }

        public void layoutContainer(Container c) {
            int w = getWidth();
            int h = getHeight();
            boolean ltr = isLeftToRight();
            int iconSize = getTitleIconSize();
            // The icon gets the full height, 4 pixels from the leading edge.
            iconComponent.setBounds(ltr ? 4 : w - 4 - iconSize, 0, iconSize, h);
            int x = ltr ? w - 4 : 4;
            // Buttons are placed from the trailing edge inward with close first, so close is
            // outermost; hidden buttons leave no gap, and each visible one is followed by 2
            // pixels.
            JButton[] buttons = { closeButton, maximizeButton, iconifyButton };
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i].isVisible()) {
                    Dimension d = buttons[i].getPreferredSize();
                    if (ltr) {
                        x -= d.width;
                        buttons[i].setBounds(x, (h - d.height) / 2, d.width, d.height);
                        x -= 2;
                    } else {
                        buttons[i].setBounds(x, (h - d.height) / 2, d.width, d.height);
                        x += d.width + 2;
                    }
                }
            }
        }
    }
}
