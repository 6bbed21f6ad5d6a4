/*
 * Swing look-and-feel delegate for JComboBox that paints the Alloy background, current value and a
 * rounded focus ring, and supplies an Alloy arrow button and a popup border from UIManager.
 * Colours are read in installDefaults and cleared in uninstallDefaults, so painting relies on the
 * delegate being installed. installListeners attaches mouse, popup-menu and, in sandbox mode,
 * property listeners, and uninstallListeners detaches them. setRollover pushes hover state into
 * the arrow button.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import com.incors.plaf.AlloyEnvironment;

public class AlloyComboBoxUI extends BasicComboBoxUI {
    protected ComboBoxPropertyHandler propertyListener;
    protected PopupMenuListener popupMenuListener;
    /**
     * Created once per delegate, so uninstallListeners removes the same instance that
     * installListeners added.
     */
    private final ComboBoxMouseHandler mouseListener = new ComboBoxMouseHandler(this, null);
    /**
     * Last hover state given to the arrow button; setRollover compares against it.
     */
    private boolean rollover = false;
    /**
     * The three colours come from the ComboBox.* UIManager keys; lockedBackground fills
     * non-editable combos whose background is still a UIResource, meaning the look and feel set it
     * rather than the application.
     */
    private Color focusColor;
    private Color disabledBackground;
    private Color lockedBackground;

    public AlloyComboBoxUI() {
    }

    public static ComponentUI createUI(JComponent jcomponent) {
        // In sandbox mode only the Metal file chooser's directory combo, found by its model's
        // class name, gets the plain Basic delegate; every other combo gets an Alloy one.
        if(AlloySettings.isSettingEqual("alloy.isSandbox", "true")) {
            boolean flag = true;
            if(!(flag && ((JComboBox)jcomponent).getModel() != null && ((JComboBox)jcomponent).getModel().getClass().getName().equals("javax.swing.plaf.metal.MetalFileChooserUI$DirectoryComboBoxModel")))
                flag = false;
            if(flag)
                return BasicComboBoxUI.createUI(jcomponent);
        }
        return new AlloyComboBoxUI();
    }

    protected void installDefaults() {
        super.installDefaults();
        focusColor = UIManager.getColor("ComboBox.focus");
        disabledBackground = UIManager.getColor("ComboBox.disabledBackground");
        lockedBackground = UIManager.getColor("ComboBox.lockedBackground");
    }

    protected void uninstallDefaults() {
        super.uninstallDefaults();
        focusColor = null;
        disabledBackground = null;
        lockedBackground = null;
    }

    protected void installListeners() {
        super.installListeners();
        comboBox.addMouseListener(mouseListener);
        if(AlloySettings.isSettingEqual("alloy.isSandbox", "true")) {
            propertyListener = new ComboBoxPropertyHandler();
            comboBox.addPropertyChangeListener(propertyListener);
        }
        // A subclass may override createPopup, so the popup-menu listener is only attached, and
        // later removed, when the popup is a BasicComboPopup.
        if(popup instanceof BasicComboPopup) {
            popupMenuListener = new ComboBoxPopupHandler(this, null);
            ((BasicComboPopup)popup).addPopupMenuListener(popupMenuListener);
        }
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        comboBox.removeMouseListener(mouseListener);
        if(propertyListener != null)
            comboBox.removePropertyChangeListener(propertyListener);
        if(popup instanceof BasicComboPopup)
            ((BasicComboPopup)popup).removePopupMenuListener(popupMenuListener);
    }

    public void update(Graphics g, JComponent jcomponent) {
        boolean flag = AlloyColorTheme.reverseOrder;
        if(jcomponent.isOpaque()) {
            // The do/while(false) is a block to break out of: an enabled, non-editable combo with
            // a UIResource background keeps the locked colour, unless AlloyColorTheme.reverseOrder
            // lets later assignments overwrite it.
            do {
                if(jcomponent.isEnabled()) {
                    if(!((JComboBox)jcomponent).isEditable() && (jcomponent.getBackground() instanceof UIResource)) {
                        g.setColor(lockedBackground);
                        if(!flag)
                            break;
                    }
                    g.setColor(jcomponent.getBackground());
                    if(flag)
                        g.setColor(disabledBackground);
                } else {
                    g.setColor(disabledBackground);
                }
            } while(false);
            g.fillRect(0, 0, jcomponent.getWidth(), jcomponent.getHeight());
        }
        paint(g, jcomponent);
    }

    public void paint(Graphics g, JComponent jcomponent) {
        super.paint(g, jcomponent);
        if(jcomponent.isEnabled() && jcomponent.hasFocus())
            paintFocus(g, jcomponent);
    }

    public void paintCurrentValue(Graphics g, Rectangle rectangle, boolean flag) {
        boolean flag1 = AlloyColorTheme.reverseOrder;
        try {
            do {
                if(comboBox.isEnabled()) {
                    // Index -1 asks the renderer for the combo's displayed value rather than a
                    // list row.
                    Component component = comboBox.getRenderer().getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, flag, false);
                    component.setForeground(comboBox.getForeground());
                    if(!comboBox.isEditable() && (comboBox.getBackground() instanceof UIResource)) {
                        component.setBackground(lockedBackground);
                        if(flag1)
                            component.setBackground(comboBox.getBackground());
                    } else {
                        component.setBackground(comboBox.getBackground());
                    }
                    // Only JPanel renderers are validated before painting, so their child
                    // components get laid out.
                    boolean flag2 = false;
                    if(component instanceof JPanel)
                        flag2 = true;
                    currentValuePane.paintComponent(g, component, comboBox, rectangle.x, rectangle.y, rectangle.width, rectangle.height, flag2);
                    // An enabled combo ends here; a disabled one skips the custom rendering and
                    // uses the basic implementation.
                    if(!flag1)
                        break;
                }
                super.paintCurrentValue(g, rectangle, flag);
            } while(false);
        }
        catch(Exception exception) { }
    }

    protected void paintFocus(Graphics graphics, JComponent jcomponent) {
        Rectangle rectangle = rectangleForCurrentValue();
        // Left-to-right frames start at the rectangle's x, right-to-left ones one pixel further
        // right; e.g. x 3, width 80 gives a 79-wide frame at x 3 or x 4.
        if(AlloyEnvironment.isLeftToRight(jcomponent)) {
            AlloyUtilities.drawRoundFrame(graphics, getFocusColor(), rectangle.x, rectangle.y, rectangle.width - 1, rectangle.height);
            if(!AlloyColorTheme.reverseOrder)
                return;
        }
        AlloyUtilities.drawRoundFrame(graphics, getFocusColor(), rectangle.x + 1, rectangle.y, rectangle.width - 1, rectangle.height);
    }

    protected Color getFocusColor() {
        return focusColor;
    }

    protected JButton createArrowButton() {
        return (new AlloyArrowButton(5));
    }

    protected ComboPopup createPopup() {
        BasicComboPopup basiccombopopup = (BasicComboPopup)super.createPopup();
        basiccombopopup.setBorder(UIManager.getBorder("ComboBox.popup.border"));
        return basiccombopopup;
    }

    /**
     * Relies on arrowButton, which exists only after installation.
     */
    public void setRollover(boolean flag) {
        if(flag != rollover) {
            rollover = flag;
            arrowButton.getModel().setRollover(rollover);
            arrowButton.repaint();
        }
    }

}
