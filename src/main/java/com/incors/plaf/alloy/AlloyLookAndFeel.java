/*
 * Builds the Swing defaults table for this look and feel on top of Metal's. getDefaults first
 * resets the shared border and icon factories, then lets MetalLookAndFeel fill the table, which
 * calls initClassDefaults to map component UI keys to delegate class names. After that it lays the
 * theme's colors, fonts, borders and icons over the Metal values in initThemeDefaults. Last, when
 * the licence checks fail, it points ButtonUI and ScrollBarUI back to the basic delegates. The
 * antialiasing and window decoration queries read AlloySettings on every call, so a value stored
 * through setProperty affects the next read.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

import com.incors.plaf.AlphaColorUIResource;
import com.incors.plaf.alloy.effects.ColorUtils;

/**
 * The Alloy look and feel: the Alloy delegates, colored by the color theme and lettered by the
 * font theme of an AlloyTheme. Components without an Alloy delegate keep the Metal one.
 * Without a valid licence code, buttons and scroll bars keep the basic delegates.
 */
public class AlloyLookAndFeel extends MetalLookAndFeel {

    /**
     * Class names put in place of the button and scroll bar delegate entries when isLicensed is
     * false; UIDefaults loads a delegate class from this name string, so it must name a class on
     * the class path.
     */
    private static final String BASIC_BUTTON_UI = "javax.swing.plaf.basic.BasicButtonUI";
    private static final String BASIC_SCROLL_BAR_UI = "javax.swing.plaf.basic.BasicScrollBarUI";

    /**
     * Fixed at construction and read on every getDefaults call; a null theme makes getDefaults
     * fail at its first theme lookup, and switching themes needs a new instance.
     */
    private final AlloyTheme theme;

    public AlloyLookAndFeel(AlloyTheme theme) {
        this.theme = theme;
    }

    /**
     * Sets a setting of the look and feel, e.g. "alloy.licenseCode".
     */
    public static void setProperty(String key, String value) {
        // Stores the pair in AlloySettings only; nothing already built is refreshed, so a change
        // shows where a value is read again, e.g. on the next title paint or the next getDefaults
        // call.
        AlloySettings.setSetting(key, value);
    }

    /**
     * On unless the setting "alloy.isTextAntialiasingEnabled" is "false".
     */
    public static boolean isTextAntialiasingEnabled() {
        // Only the exact value "false" turns antialiasing off; BaseTitlePane asks again on each
        // paint of its title.
        return !AlloySettings.isSettingEqual("alloy.isTextAntialiasingEnabled", "false");
    }

    public String getName() {
        return "Alloy";
    }

    public String getID() {
        return "Alloy";
    }

    public String getDescription() {
        return "The Alloy look and feel";
    }

    public boolean isNativeLookAndFeel() {
        return false;
    }

    public boolean isSupportedLookAndFeel() {
        return true;
    }

    /**
     * Frames and dialogs are decorated by the look and feel unless the setting
     * "alloy.isLookAndFeelFrameDecoration" is "false".
     */
    public boolean getSupportsWindowDecorations() {
        // As with antialiasing, only the exact string "false" disables decorations; any other
        // stored value keeps them on.
        return !AlloySettings.isSettingEqual("alloy.isLookAndFeelFrameDecoration", "false");
    }

    private static boolean isLicensed() {
        // All three checks must pass; with short-circuit &&, the validity and trial checks run
        // only when a licence code is present.
        return LicenseChecker.hasLicenseCode() && LicenseChecker.isLicenseValid() && LicenseChecker.isTrialValid();
    }

    protected void initClassDefaults(UIDefaults table) {
        // Metal's mapping must be in the table first, so that putDefaults replaces only the listed
        // keys and components without an entry here, such as text fields, tables and menu items,
        // keep their Metal delegates.
        super.initClassDefaults(table);

        // Each value is a delegate class name built from this package prefix, e.g.
        // "com.incors.plaf.alloy.AlloyButtonUI"; a misspelled name only fails when a component of
        // that type loads its delegate.
        String p = "com.incors.plaf.alloy.";
        table.putDefaults(new Object[] {
            "ButtonUI", p + "AlloyButtonUI",
            "CheckBoxUI", p + "AlloyCheckBoxUI",
            "ComboBoxUI", p + "AlloyComboBoxUI",
            "DesktopIconUI", p + "AlloyDesktopIconUI",
            "InternalFrameUI", p + "AlloyInternalFrameUI",
            "LabelUI", p + "AlloyLabelUI",
            "PanelUI", p + "AlloyPanelUI",
            "PopupMenuSeparatorUI", p + "AlloyPopupMenuSeparatorUI",
            "PopupMenuUI", p + "AlloyPopupMenuUI",
            "ProgressBarUI", p + "AlloyProgressBarUI",
            "RadioButtonUI", p + "AlloyRadioButtonUI",
            "RootPaneUI", p + "AlloyRootPaneUI",
            "ScrollBarUI", p + "AlloyScrollBarUI",
            "SeparatorUI", p + "AlloySeparatorUI",
            "SliderUI", p + "AlloySliderUI",
            "SpinnerUI", p + "AlloySpinnerUI",
            "SplitPaneUI", p + "AlloySplitPaneUI",
            "TabbedPaneUI", p + "AlloyTabbedPaneUI",
            "ToggleButtonUI", p + "AlloyToggleButtonUI",
            "ToolBarSeparatorUI", p + "AlloyToolBarSeparatorUI",
            "ToolBarUI", p + "AlloyToolBarUI",
            "ToolTipUI", p + "AlloyToolTipUI",
        });
    }

    /**
     * A fresh table is built on every call, so theme and licence state are read again each time
     * this look and feel is installed.
     */
    public UIDefaults getDefaults() {
        // borders and icons read the defaults when they are made, so they are made anew
        AlloyBorders.reset();
        AlloyIconFactory.reset();

        // The theme overlay must come after super.getDefaults, or Metal's component defaults would
        // overwrite the theme's colors, fonts and borders.
        UIDefaults table = super.getDefaults();
        initThemeDefaults(table);

        // Runs last so it wins over the delegate names set in initClassDefaults; the button and
        // scroll bar colors and borders from the theme stay in the table either way.
        if (!isLicensed()) {
            table.put("ButtonUI", BASIC_BUTTON_UI);
            table.put("ScrollBarUI", BASIC_SCROLL_BAR_UI);
        }
        return table;
    }

    /**
     * Wrapping in ColorUIResource marks the value as supplied by the look and feel, so Swing
     * replaces it on the next look and feel change, unlike a color set by application code.
     */
    private static ColorUIResource res(Color c) {
        return new ColorUIResource(c);
    }

    private static ColorUIResource shade(Color c, float brightness) {
        // Zero for every adjust parameter but the last, so only that one varies; the callers pass
        // -.2f, -.3f, -.4f and -.45f, giving shadow, borderDisabled, disabledText and darkShadow
        // as four steps from the same background.
        return res(ColorUtils.adjust(c, 0f, 0f, 0f, 0f, 0f, brightness));
    }

    private static Object border(String method) {
        // The table value holds the AlloyBorders class and a method name, not a border; the string
        // must match a method of that class, e.g. "getButtonBorder".
        return new LazyMethodValue(AlloyBorders.class, method);
    }

    private static Object icon(String method) {
        // Same as border, but naming a method of AlloyIconFactory, e.g. "getCheckBoxIcon".
        return new LazyMethodValue(AlloyIconFactory.class, method);
    }

    /**
     * Puts the theme's colors and fonts and the Alloy borders and icons over the Metal defaults.
     */
    private void initThemeDefaults(UIDefaults table) {
        // Every value placed in the table below is derived from these two objects or from fixed
        // constants.
        ColorTheme colors = theme.getColorTheme();
        AlloyFontTheme fonts = theme.getFontTheme();

        // gradient schemes: controls, thumbs and bars, tracks and tool bars, titles
        ColorUIResource control = colors.getControlColor();
        // thumb, track and title go into the table as the theme's own objects, so a subclass of
        // ColorUIResource returned by the theme keeps its type there, e.g. in
        // ScrollBar.thumbBackground and InternalFrame.titleBackground.
        ColorUIResource thumb = colors.getShadowColor();
        ColorUIResource track = colors.getDarkShadowColor();
        ColorUIResource title = colors.getPrimaryColor();

        // background is the theme's menu color; it replaces Metal's control color throughout the
        // table.
        ColorUIResource background = res(colors.getMenuColor());
        // Copying through res yields a plain ColorUIResource, so Slider.thumbBackground gets this
        // copy while Button.background keeps the theme's control object itself.
        ColorUIResource primary = res(control);
        // borderColor and select (below) are both derived from primary, through the fourth and
        // last adjust parameters (-.5f and -.6f here, .2f and -.15f for select), so they follow
        // the theme's control color rather than the menu background.
        ColorUIResource borderColor = res(ColorUtils.adjust(primary, 0f, 0f, 0f, -.5f, 0f, -.6f));
        ColorUIResource borderDisabled = shade(background, -.3f);
        ColorUIResource shadow = shade(background, -.2f);
        ColorUIResource darkShadow = shade(background, -.45f);
        ColorUIResource highlight = res(Color.white);
        ColorUIResource focus = res(colors.getFocusColor());
        ColorUIResource select = res(ColorUtils.adjust(primary, 0f, 0f, 0f, .2f, 0f, -.15f));
        // A fixed dark gray, the same RGB as BaseTheme.DARK, used for text and arrows whatever the
        // theme.
        ColorUIResource text = res(new Color(51, 51, 51));
        ColorUIResource disabledText = shade(background, -.4f);
        // Black and white with alpha 90 and 200 out of 255, so split pane divider and tool bar
        // grip lines tint what lies under them instead of covering it.
        ColorUIResource gripShadow = new AlphaColorUIResource(ColorUtils.withAlpha(Color.black, 90));
        ColorUIResource gripHighlight = new AlphaColorUIResource(ColorUtils.withAlpha(Color.white, 200));
        ColorUIResource activeFrame = res(title);
        // Inactive frame borders reuse the first shadow step of the background, not a theme color.
        ColorUIResource inactiveFrame = shadow;

        // the Metal control color becomes the theme background, and the fonts come from the
        // font theme; values are read unresolved, as entries
        Object metalControl = table.get("control");
        // The entries are copied into a list first because the loop calls table.put; changing the
        // table while iterating its live entry set would fail with a concurrent modification
        // error.
        ArrayList entries = new ArrayList(table.entrySet());
        for (Iterator i = entries.iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            Object key = entry.getKey();
            // Color.equals compares the ARGB value, so any key whose stored value is a color equal
            // to Metal's control moves to the background, not only keys holding the same object;
            // "control" itself matches too and is set again by putDefaults below.
            if (metalControl != null && metalControl.equals(entry.getValue())) {
                table.put(key, background);
            } else if (key instanceof String && (((String) key).endsWith(".font") || ((String) key).endsWith("Font"))) {
                String k = (String) key;
                // Tested first, so "MenuItem.acceleratorFont" gets the sub text font even though
                // it also starts with "Menu".
                if (k.endsWith("acceleratorFont") || k.startsWith("ToolTip")) {
                    table.put(key, fonts.getSubTextFont());
                } else if (k.startsWith("Menu") || k.startsWith("PopupMenu") || k.startsWith("CheckBoxMenuItem")
                        || k.startsWith("RadioButtonMenuItem")) {
                    // Covers "Menu", "MenuBar" and "MenuItem" keys through the "Menu" prefix.
                    table.put(key, fonts.getMenuTextFont());
                } else if (k.startsWith("Text") || k.startsWith("PasswordField") || k.startsWith("FormattedTextField")
                        || k.startsWith("EditorPane") || k.startsWith("List") || k.startsWith("Table") || k.startsWith("Tree")) {
                    // startsWith catches more than the named component: "TableHeader.font" gets
                    // the user text font through "Table", and "TextArea.font" and "TextPane.font"
                    // through "Text".
                    table.put(key, fonts.getUserTextFont());
                } else if (k.endsWith("titleFont")) {
                    // Reached only by keys not caught above, e.g. "InternalFrame.titleFont".
                    table.put(key, fonts.getWindowTitleFont());
                } else {
                    // Everything left, e.g. "Button.font" and "Label.font", gets the control text
                    // font.
                    table.put(key, fonts.getControlTextFont());
                }
            }
        }

        // Runs after the loop, so these values win where keys overlap, e.g. "control" and
        // "RootPane.titleFont". putDefaults reads the array as alternating key and value, so a
        // missing value would shift every later pair onto the wrong keys.
        table.putDefaults(new Object[] {
            "control", background,
            "Control.background", background,
            "Control.borderColor", borderColor,
            "Control.borderDisabledColor", borderDisabled,
            "Control.shadow", shadow,
            "Control.darkShadow", darkShadow,
            "Control.highlight", highlight,
            "Control.focus", focus,

            "Button.background", control,
            "Button.foreground", text,
            "Button.borderColor", borderColor,
            "Button.borderDisabledColor", borderDisabled,
            "Button.shadow", shadow,
            "Button.darkShadow", darkShadow,
            "Button.highlight", highlight,
            "Button.defaultIndicatorColor", focus,
            "Button.disabledBackground", background,
            "Button.disabledText", disabledText,
            "Button.focus", focus,
            "Button.select", select,
            "Button.rolloverIndicator", focus,
            "Button.isRollover", Boolean.TRUE,
            "Button.toolBarMargin", new InsetsUIResource(2, 2, 2, 2),
            "Button.border", border("getButtonBorder"),

            "ToggleButton.background", control,
            "ToggleButton.borderColor", borderColor,
            "ToggleButton.borderDisabledColor", borderDisabled,
            "ToggleButton.shadow", shadow,
            "ToggleButton.darkShadow", darkShadow,
            "ToggleButton.highlight", highlight,
            "ToggleButton.rolloverIndicator", focus,
            "ToggleButton.toolBarSelectedBackground", colors.getHighlightColor(),
            "ToggleButton.isRollover", Boolean.TRUE,
            "ToggleButton.toolBarMargin", new InsetsUIResource(2, 2, 2, 2),
            "ToggleButton.border", border("getToggleButtonBorder"),

            "ArrowButton.background", control,
            "ArrowButton.innerHighlight", highlight,
            "ArrowButton.innerShadow", shadow,
            "ArrowButton.arrowColor", text,
            "ArrowButton.arrowShadow", new AlphaColorUIResource(ColorUtils.withAlpha(Color.white, 120)),
            "ArrowButton.arrowDisabledColor", disabledText,
            "ArrowButton.borderColor", borderColor,
            "ArrowButton.borderDisabledColor", borderDisabled,
            "ArrowButton.rolloverIndicator", focus,

            "CheckBox.iconBorderColor", borderColor,
            "CheckBox.iconBorderDisabledColor", borderDisabled,
            "CheckBox.select", select,
            "CheckBox.rolloverIndicator", focus,
            "CheckBox.icon", icon("getCheckBoxIcon"),
            "RadioButton.iconBorderColor", borderColor,
            "RadioButton.iconBorderDisabledColor", borderDisabled,
            "RadioButton.select", select,
            "RadioButton.rolloverIndicator", focus,
            "RadioButton.icon", icon("getRadioButtonIcon"),
            "CheckBoxMenuItem.iconBorderColor", borderColor,
            "CheckBoxMenuItem.iconBorderDisabledColor", borderDisabled,
            "CheckBoxMenuItem.select", select,
            "CheckBoxMenuItem.rolloverIndicator", focus,
            "CheckBoxMenuItem.checkIcon", icon("getCheckBoxMenuItemCheckIcon"),
            "RadioButtonMenuItem.iconBorderColor", borderColor,
            "RadioButtonMenuItem.iconBorderDisabledColor", borderDisabled,
            "RadioButtonMenuItem.select", select,
            "RadioButtonMenuItem.rolloverIndicator", focus,
            "RadioButtonMenuItem.checkIcon", icon("getRadioButtonMenuItemCheckIcon"),
            "MenuItem.checkIcon", icon("getMenuItemCheckIcon"),

            "ComboBox.borderColor", borderColor,
            "ComboBox.borderDisabledColor", borderDisabled,
            "ComboBox.borderHighlight", highlight,
            "ComboBox.borderShadow", shadow,
            "ComboBox.disabledBackground", background,
            "ComboBox.lockedBackground", highlight,
            "ComboBox.focus", focus,
            "ComboBox.border", border("getComboBoxBorder"),
            "ComboBox.popup.border", border("getComboBoxPopupBorder"),

            "MenuBar.background", background,
            "MenuBar.borderColor", borderColor,
            "MenuBar.borderDisabledColor", borderDisabled,
            "MenuBar.border", border("getMenuBarBorder"),
            "MenuItem.borderColor", focus,
            "MenuItem.border", border("getMenuItemBorder"),
            "Menu.border", border("getMenuItemBorder"),
            "CheckBoxMenuItem.border", border("getMenuItemBorder"),
            "RadioButtonMenuItem.border", border("getMenuItemBorder"),
            "PopupMenu.borderColor", borderColor,
            "PopupMenu.border", border("getPopupMenuBorder"),

            "Panel.background", background,

            "ProgressBar.foreground", thumb,
            "ProgressBar.background", track,
            "ProgressBar.cellBorderColor", borderColor,
            "ProgressBar.cellBorderDisabledColor", borderDisabled,
            "ProgressBar.border", border("getProgressBarBorder"),

            "ScrollBar.background", track,
            "ScrollBar.thumbBackground", thumb,
            "ScrollBar.thumbBorderColor", borderColor,
            "ScrollBar.thumbRolloverBorderColor", focus,
            "ScrollBar.thumbHighlight", highlight,
            "ScrollBar.thumbShadow", shadow,
            "ScrollBar.isThumbRollover", Boolean.TRUE,
            "ScrollBar.isButtonRollover", Boolean.TRUE,
            "ScrollPane.border", border("getScrollPaneBorder"),

            "Separator.highlight", highlight,
            "Separator.lightShadow", shadow,
            "Separator.shadow", darkShadow,

            "Slider.borderColor", borderColor,
            "Slider.borderDisabledColor", borderDisabled,
            "Slider.filledBackground", select,
            "Slider.highlight", highlight,
            "Slider.shadow", shadow,
            "Slider.rolloverIndicator", focus,
            "Slider.select", select,
            "Slider.thumbBackground", primary,
            "Slider.thumbBackgroundDisabled", background,
            "Slider.thumbBorderColor", borderColor,
            "Slider.thumbBorderDisabledColor", borderDisabled,
            "Slider.horizontalThumbIcon", icon("getHorizontalSliderThumbIcon"),
            "Slider.verticalThumbIcon", icon("getVerticalSliderThumbIcon"),

            "Spinner.border", border("getSpinnerBorder"),

            "SplitPaneDivider.arrowColor", text,
            "SplitPaneDivider.arrowPressedColor", select,
            "SplitPaneDivider.arrowRolloverColor", focus,
            "SplitPaneDivider.darkShadow", gripShadow,
            "SplitPaneDivider.highlight", gripHighlight,

            "TabbedPane.borderColor", borderColor,
            "TabbedPane.borderDisabledColor", borderDisabled,
            "TabbedPane.darkShadow", darkShadow,
            "TabbedPane.shadow", shadow,
            "TabbedPane.highlight", highlight,
            "TabbedPane.focus", focus,
            "TabbedPane.rolloverIndicator", focus,
            "TabbedPane.selected", background,
            "TabbedPane.tabTopBackground", track,
            "TabbedPane.tabBottomBackground", track,
            "TabbedPane.tabLeftBackground", track,
            "TabbedPane.tabRightBackground", track,

            "TableHeader.borderColor", borderColor,
            "TableHeader.borderDisabledColor", borderDisabled,
            "TableHeader.highlight", highlight,
            "TableHeader.shadow", shadow,
            "TableHeader.cellBorder", border("getTableHeaderBorder"),

            "TextField.border", border("getTextFieldBorder"),
            "PasswordField.border", border("getTextFieldBorder"),
            "FormattedTextField.border", border("getFormattedTextFieldBorder"),
            "TitledBorder.border", border("getTitledBorderBorder"),

            "ToolBar.background", track,
            "ToolBar.borderColor", borderColor,
            "ToolBar.borderDisabledColor", borderDisabled,
            "ToolBar.darkShadow", gripShadow,
            "ToolBar.highlight", gripHighlight,
            "ToolBar.isRolloverBorderEffect", Boolean.TRUE,
            "ToolBar.isRolloverIconEffect", Boolean.TRUE,
            "ToolBar.separatorSize", new DimensionUIResource(8, 8),
            "ToolBar.border", border("getToolBarBorder"),

            "InternalFrame.titleBackground", title,
            "InternalFrame.titleForeground", text,
            "InternalFrame.borderColor", borderColor,
            "InternalFrame.activeBorderColor", activeFrame,
            "InternalFrame.inactiveBorderColor", inactiveFrame,
            "InternalFrame.ErrorDialog.activeBorderColor", res(colors.getErrorColor()),
            "InternalFrame.WarningDialog.activeBorderColor", res(colors.getWarningColor()),
            "InternalFrame.border", border("getInternalFrameBorder"),
            "InternalFrame.paletteBorder", border("getPaletteBorder"),
            "InternalFrame.ErrorDialog.border", border("getErrorDialogBorder"),
            "InternalFrame.WarningDialog.border", border("getWarningDialogBorder"),
            "InternalFrame.icon", icon("getInternalFrameDefaultMenuIcon"),
            "InternalFrame.inactiveIcon", icon("getInternalFrameInactiveMenuIcon"),
            "InternalFrame.closeIcon", icon("getInternalFrameCloseIcon"),
            "InternalFrame.iconifyIcon", icon("getInternalFrameMinimizeIcon"),
            "InternalFrame.maximizeIcon", icon("getInternalFrameMaximizeIcon"),
            "InternalFrame.minimizeIcon", icon("getInternalFrameRestoreIcon"),

            "RootPane.titleBackground", title,
            "RootPane.titleForeground", text,
            "RootPane.titleFont", fonts.getWindowTitleFont(),
            "RootPane.borderColor", borderColor,
            "RootPane.activeBorderColor", activeFrame,
            "RootPane.inactiveBorderColor", inactiveFrame,
            "RootPane.titleIcon", icon("getInternalFrameDefaultMenuIcon"),
            "RootPane.titleInactiveIcon", icon("getInternalFrameInactiveMenuIcon"),
            "RootPane.frameBorder", border("getFrameBorder"),
            "RootPane.dialogBorder", border("getFrameBorder"),
            "RootPane.paletteBorder", border("getPaletteBorder"),
            "RootPane.errorDialogBorder", border("getErrorDialogBorder"),
            "RootPane.informationDialogBorder", border("getInformationDialogBorder"),
            "RootPane.questionDialogBorder", border("getQuestionDialogBorder"),
            "RootPane.warningDialogBorder", border("getWarningDialogBorder"),

            "OptionPane.errorDialog.titlePane.background", colors.getErrorColor(),
            "OptionPane.errorDialog.titlePane.foreground", text,
            "OptionPane.warningDialog.titlePane.background", colors.getWarningColor(),
            "OptionPane.warningDialog.titlePane.foreground", text,
            "OptionPane.informationDialog.titlePane.background", title,
            "OptionPane.informationDialog.titlePane.foreground", text,
            "OptionPane.questionDialog.titlePane.background", title,
            "OptionPane.questionDialog.titlePane.foreground", text,

            "Tree.openIcon", icon("getTreeFolderOpenIcon"),
            "Tree.closedIcon", icon("getTreeFolderIcon"),
            "Tree.leafIcon", icon("getTreeLeafIcon"),
            "Tree.expandedIcon", icon("getTreeExpandedIcon"),
            "Tree.collapsedIcon", icon("getTreeCollapsedIcon"),
            "FileView.computerIcon", icon("getTreeComputerIcon"),
            "FileView.hardDriveIcon", icon("getTreeHardDriveIcon"),
            "FileView.floppyDriveIcon", icon("getTreeFloppyDriveIcon"),
            "FileChooser.newFolderIcon", icon("getFileChooserNewFolderIcon"),
            "FileChooser.homeFolderIcon", icon("getFileChooserHomeFolderIcon"),
            "FileChooser.upFolderIcon", icon("getFileChooserUpFolderIcon"),
            "FileChooser.detailsViewIcon", icon("getFileChooserDetailsViewIcon"),
            "FileChooser.listViewIcon", icon("getFileChooserListViewIcon"),
        });
    }
}
