/*
 * Lazily loads and caches, in static fields, the icons the Alloy look and feel uses for internal
 * frame buttons, toggles, menu checks, sliders, trees and the file chooser. Image icons are read
 * as class-path resources relative to this class's package through loadUIIcon or loadImageIcon,
 * while slider, toggle, menu check and tree-collapsed icons are built from their own classes. The
 * frame-button style is decided once in the static initializer and every frame-button getter uses
 * it on first call to pick a _classic or a default image. Each getter returns its cached instance
 * on later calls, and reset clears only some of the caches.
 */
package com.incors.plaf.alloy;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.IconUIResource;

import com.incors.plaf.ResourceIcon;

public class AlloyIconFactory {

    /**
     * Named values for frameButtonStyle; the initializer and getters compare against the literals
     * 1 and 2 directly.
     */
    private static final int STYLE_DEFAULT = 1;
    private static final int STYLE_CLASSIC = 2;

    /**
     * Fixed when the class loads, so a later change to alloy.frameButtonStyle doesn't affect it,
     * and reset leaves it as is.
     */
    private static int frameButtonStyle;

    /**
     * Null until the matching getter first runs, then kept; reset never clears any frame icon
     * cache.
     */
    private static Icon internalFrameDefaultMenuIcon;
    private static Icon internalFrameInactiveMenuIcon;
    private static Icon internalFrameCloseIcon;
    private static Icon internalFrameCloseRolloverIcon;
    private static Icon internalFrameClosePressedIcon;
    private static Icon internalFramePaletteCloseIcon;
    private static Icon internalFramePaletteCloseRolloverIcon;
    private static Icon internalFramePaletteClosePressedIcon;
    private static Icon internalFrameRestoreIcon;
    private static Icon internalFrameRestoreRolloverIcon;
    private static Icon internalFrameRestorePressedIcon;
    private static Icon internalFrameMinimizeIcon;
    private static Icon internalFrameMinimizeRolloverIcon;
    private static Icon internalFrameMinimizePressedIcon;
    private static Icon internalFrameMaximizeIcon;
    private static Icon internalFrameMaximizeRolloverIcon;
    private static Icon internalFrameMaximizePressedIcon;

    /**
     * These four, plus the two menu item toggle caches below, are the only fields reset sets back
     * to null, so they are rebuilt on the next getter call.
     */
    private static Icon horizontalSliderThumbIcon;
    private static Icon verticalSliderThumbIcon;
    private static Icon radioButtonIcon;
    private static Icon checkBoxIcon;

    private static Icon menuItemCheckIcon;
    private static Icon radioButtonMenuItemCheckIcon;
    private static Icon checkBoxMenuItemCheckIcon;
    private static Icon treeFolderIcon;
    private static Icon treeFolderOpenIcon;
    private static Icon treeLeafIcon;
    private static Icon treeComputerIcon;
    private static Icon treeHardDriveIcon;
    private static Icon treeFloppyDriveIcon;
    private static Icon treeExpandedIcon;
    private static Icon treeCollapsedIcon;
    private static Icon fileChooserNewFolderIcon;
    private static Icon fileChooserHomeFolderIcon;
    private static Icon fileChooserUpFolderIcon;
    private static Icon fileChooserDetailsViewIcon;
    private static Icon fileChooserListViewIcon;
    /**
     * Class whose getResource resolves icon paths, found by name on first use and then kept; a
     * relative path such as icons/Folder16.png resolves inside this class's package.
     */
    static Class resourceClass;

    static {
        // Only a case-insensitive 'classic' value, e.g. 'Classic', selects style 2, and
        // reverseOrder puts it back to 1; calling equalsIgnoreCase on the literal means a missing
        // (null) setting simply keeps style 1.
        frameButtonStyle = 1;
        if("classic".equalsIgnoreCase(AlloySettings.getSetting("alloy.frameButtonStyle"))) {
            frameButtonStyle = 2;
            if(AlloyColorTheme.reverseOrder)
                frameButtonStyle = 1;
        } else {
            frameButtonStyle = 1;
        }
    }

    /**
     * Returns a plain ImageIcon, whereas loadUIIcon wraps the same resource URL in a ResourceIcon;
     * both share the resourceClass lookup.
     */
    static ImageIcon loadImageIcon(String s) {
        Class class1 = resourceClass;
        if(class1 == null)
            class1 = resourceClass = classForName("com.incors.plaf.alloy.AlloyIconFactory");
        return new ImageIcon(class1.getResource(s));
    }

    static ResourceIcon loadUIIcon(String s) {
        Class class1 = resourceClass;
        if(class1 == null)
            class1 = resourceClass = classForName("com.incors.plaf.alloy.AlloyIconFactory");
        return new ResourceIcon(class1.getResource(s));
    }

    public static Icon getInternalFrameDefaultMenuIcon() {
        // The IconUIResource wrapper marks the icon as supplied by the look and feel, so Swing
        // replaces it on a look-and-feel change instead of keeping it like an application-set
        // icon.
        if(internalFrameDefaultMenuIcon == null)
            internalFrameDefaultMenuIcon = new IconUIResource(loadUIIcon("icons/FrameDefault.png"));
        return internalFrameDefaultMenuIcon;
    }

    public static Icon getInternalFrameInactiveMenuIcon() {
        if(internalFrameInactiveMenuIcon == null)
            internalFrameInactiveMenuIcon = new IconUIResource(loadUIIcon("icons/FrameInactive.png"));
        return internalFrameInactiveMenuIcon;
    }

    /**
     * Frame-button getters share one rule on first call: style 2 loads the _classic image, e.g.
     * icons/FrameClose_classic.png, and a set reverseOrder replaces it with icons/FrameClose.png;
     * style 1 loads the default image directly. Later calls return the cached icon whatever
     * reverseOrder is by then.
     */
    public static Icon getInternalFrameCloseIcon() {
        if(internalFrameCloseIcon == null) {
            if(frameButtonStyle == 2) {
                internalFrameCloseIcon = loadUIIcon("icons/FrameClose_classic.png");
                if(AlloyColorTheme.reverseOrder)
                    internalFrameCloseIcon = loadUIIcon("icons/FrameClose.png");
            } else {
                internalFrameCloseIcon = loadUIIcon("icons/FrameClose.png");
            }
        }
        return internalFrameCloseIcon;
    }

    /**
     * The rollover and pressed variants are cached separately from the normal icon, so loading one
     * doesn't load the others.
     */
    public static Icon getInternalFrameCloseRolloverIcon() {
        if(internalFrameCloseRolloverIcon == null) {
            if(frameButtonStyle == 2) {
                internalFrameCloseRolloverIcon = loadUIIcon("icons/FrameCloseRollover_classic.png");
                if(AlloyColorTheme.reverseOrder)
                    internalFrameCloseRolloverIcon = loadUIIcon("icons/FrameCloseRollover.png");
            } else {
                internalFrameCloseRolloverIcon = loadUIIcon("icons/FrameCloseRollover.png");
            }
        }
        return internalFrameCloseRolloverIcon;
    }

    public static Icon getInternalFrameClosePressedIcon() {
        if(internalFrameClosePressedIcon == null) {
            if(frameButtonStyle == 2) {
                internalFrameClosePressedIcon = loadUIIcon("icons/FrameClosePressed_classic.png");
                if(AlloyColorTheme.reverseOrder)
                    internalFrameClosePressedIcon = loadUIIcon("icons/FrameClosePressed.png");
            } else {
                internalFrameClosePressedIcon = loadUIIcon("icons/FrameClosePressed.png");
            }
        }
        return internalFrameClosePressedIcon;
    }

    /**
     * Palette frames use the FrameCloseSmall images, chosen by the same style rule as the
     * full-size close icons.
     */
    public static Icon getInternalFramePaletteCloseIcon() {
        if(internalFramePaletteCloseIcon == null) {
            if(frameButtonStyle == 2) {
                internalFramePaletteCloseIcon = loadUIIcon("icons/FrameCloseSmall_classic.png");
                if(AlloyColorTheme.reverseOrder)
                    internalFramePaletteCloseIcon = loadUIIcon("icons/FrameCloseSmall.png");
            } else {
                internalFramePaletteCloseIcon = loadUIIcon("icons/FrameCloseSmall.png");
            }
        }
        return internalFramePaletteCloseIcon;
    }

    public static Icon getInternalFramePaletteCloseRolloverIcon() {
        if(internalFramePaletteCloseRolloverIcon == null) {
            if(frameButtonStyle == 2) {
                internalFramePaletteCloseRolloverIcon = loadUIIcon("icons/FrameCloseSmallRollover_classic.png");
                if(AlloyColorTheme.reverseOrder)
                    internalFramePaletteCloseRolloverIcon = loadUIIcon("icons/FrameCloseSmallRollover.png");
            } else {
                internalFramePaletteCloseRolloverIcon = loadUIIcon("icons/FrameCloseSmallRollover.png");
            }
        }
        return internalFramePaletteCloseRolloverIcon;
    }

    public static Icon getInternalFramePaletteClosePressedIcon() {
        if(internalFramePaletteClosePressedIcon == null) {
            if(frameButtonStyle == 2) {
                internalFramePaletteClosePressedIcon = loadUIIcon("icons/FrameCloseSmallPressed_classic.png");
                if(AlloyColorTheme.reverseOrder)
                    internalFramePaletteClosePressedIcon = loadUIIcon("icons/FrameCloseSmallPressed.png");
            } else {
                internalFramePaletteClosePressedIcon = loadUIIcon("icons/FrameCloseSmallPressed.png");
            }
        }
        return internalFramePaletteClosePressedIcon;
    }

    /**
     * Restore, minimize and maximize each have normal, rollover and pressed variants, all
     * following the close icons' style rule.
     */
    public static Icon getInternalFrameRestoreIcon() {
        if(internalFrameRestoreIcon == null) {
            if(frameButtonStyle == 2) {
                internalFrameRestoreIcon = loadUIIcon("icons/FrameRestore_classic.png");
                if(AlloyColorTheme.reverseOrder)
                    internalFrameRestoreIcon = loadUIIcon("icons/FrameRestore.png");
            } else {
                internalFrameRestoreIcon = loadUIIcon("icons/FrameRestore.png");
            }
        }
        return internalFrameRestoreIcon;
    }

    public static Icon getInternalFrameRestoreRolloverIcon() {
        if(internalFrameRestoreRolloverIcon == null) {
            if(frameButtonStyle == 2) {
                internalFrameRestoreRolloverIcon = loadUIIcon("icons/FrameRestoreRollover_classic.png");
                if(AlloyColorTheme.reverseOrder)
                    internalFrameRestoreRolloverIcon = loadUIIcon("icons/FrameRestoreRollover.png");
            } else {
                internalFrameRestoreRolloverIcon = loadUIIcon("icons/FrameRestoreRollover.png");
            }
        }
        return internalFrameRestoreRolloverIcon;
    }

    public static Icon getInternalFrameRestorePressedIcon() {
        if(internalFrameRestorePressedIcon == null) {
            if(frameButtonStyle == 2) {
                internalFrameRestorePressedIcon = loadUIIcon("icons/FrameRestorePressed_classic.png");
                if(AlloyColorTheme.reverseOrder)
                    internalFrameRestorePressedIcon = loadUIIcon("icons/FrameRestorePressed.png");
            } else {
                internalFrameRestorePressedIcon = loadUIIcon("icons/FrameRestorePressed.png");
            }
        }
        return internalFrameRestorePressedIcon;
    }

    public static Icon getInternalFrameMinimizeIcon() {
        if(internalFrameMinimizeIcon == null) {
            if(frameButtonStyle == 2) {
                internalFrameMinimizeIcon = loadUIIcon("icons/FrameMinimize_classic.png");
                if(AlloyColorTheme.reverseOrder)
                    internalFrameMinimizeIcon = loadUIIcon("icons/FrameMinimize.png");
            } else {
                internalFrameMinimizeIcon = loadUIIcon("icons/FrameMinimize.png");
            }
        }
        return internalFrameMinimizeIcon;
    }

    public static Icon getInternalFrameMinimizeRolloverIcon() {
        if(internalFrameMinimizeRolloverIcon == null) {
            if(frameButtonStyle == 2) {
                internalFrameMinimizeRolloverIcon = loadUIIcon("icons/FrameMinimizeRollover_classic.png");
                if(AlloyColorTheme.reverseOrder)
                    internalFrameMinimizeRolloverIcon = loadUIIcon("icons/FrameMinimizeRollover.png");
            } else {
                internalFrameMinimizeRolloverIcon = loadUIIcon("icons/FrameMinimizeRollover.png");
            }
        }
        return internalFrameMinimizeRolloverIcon;
    }

    public static Icon getInternalFrameMinimizePressedIcon() {
        if(internalFrameMinimizePressedIcon == null) {
            if(frameButtonStyle == 2) {
                internalFrameMinimizePressedIcon = loadUIIcon("icons/FrameMinimizePressed_classic.png");
                if(AlloyColorTheme.reverseOrder)
                    internalFrameMinimizePressedIcon = loadUIIcon("icons/FrameMinimizePressed.png");
            } else {
                internalFrameMinimizePressedIcon = loadUIIcon("icons/FrameMinimizePressed.png");
            }
        }
        return internalFrameMinimizePressedIcon;
    }

    public static Icon getInternalFrameMaximizeIcon() {
        if(internalFrameMaximizeIcon == null) {
            if(frameButtonStyle == 2) {
                internalFrameMaximizeIcon = loadUIIcon("icons/FrameMaximize_classic.png");
                if(AlloyColorTheme.reverseOrder)
                    internalFrameMaximizeIcon = loadUIIcon("icons/FrameMaximize.png");
            } else {
                internalFrameMaximizeIcon = loadUIIcon("icons/FrameMaximize.png");
            }
        }
        return internalFrameMaximizeIcon;
    }

    public static Icon getInternalFrameMaximizeRolloverIcon() {
        if(internalFrameMaximizeRolloverIcon == null) {
            if(frameButtonStyle == 2) {
                internalFrameMaximizeRolloverIcon = loadUIIcon("icons/FrameMaximizeRollover_classic.png");
                if(AlloyColorTheme.reverseOrder)
                    internalFrameMaximizeRolloverIcon = loadUIIcon("icons/FrameMaximizeRollover.png");
            } else {
                internalFrameMaximizeRolloverIcon = loadUIIcon("icons/FrameMaximizeRollover.png");
            }
        }
        return internalFrameMaximizeRolloverIcon;
    }

    public static Icon getInternalFrameMaximizePressedIcon() {
        if(internalFrameMaximizePressedIcon == null) {
            if(frameButtonStyle == 2) {
                internalFrameMaximizePressedIcon = loadUIIcon("icons/FrameMaximizePressed_classic.png");
                if(AlloyColorTheme.reverseOrder)
                    internalFrameMaximizePressedIcon = loadUIIcon("icons/FrameMaximizePressed.png");
            } else {
                internalFrameMaximizePressedIcon = loadUIIcon("icons/FrameMaximizePressed.png");
            }
        }
        return internalFrameMaximizePressedIcon;
    }

    /**
     * The getter checks without locking and the synchronized helper checks again, so threads that
     * both saw null still build only one icon; the other toggle, menu, tree and view getters below
     * follow the same pattern.
     */
    public static Icon getHorizontalSliderThumbIcon() {
        if(horizontalSliderThumbIcon == null)
            loadHorizontalSliderThumbIcon();
        return horizontalSliderThumbIcon;
    }

    private static synchronized void loadHorizontalSliderThumbIcon() {
        if(horizontalSliderThumbIcon == null)
            horizontalSliderThumbIcon = new SliderThumbIcon(false, true);
    }

    /**
     * The vertical thumb is an OrientedSliderIcon rather than a second SliderThumbIcon.
     */
    public static Icon getVerticalSliderThumbIcon() {
        if(verticalSliderThumbIcon == null)
            loadVerticalSliderThumbIcon();
        return verticalSliderThumbIcon;
    }

    private static synchronized void loadVerticalSliderThumbIcon() {
        if(verticalSliderThumbIcon == null)
            verticalSliderThumbIcon = new OrientedSliderIcon();
    }

    public static Icon getRadioButtonIcon() {
        if(radioButtonIcon == null)
            loadRadioButtonIcon();
        return radioButtonIcon;
    }

    private static synchronized void loadRadioButtonIcon() {
        // Radio and check box icons are AlloyButtonIcon instances built with 12, 12 and their own
        // image prefix and UI key prefix; the menu item versions use 10, 10.
        if(radioButtonIcon == null)
            radioButtonIcon = new AlloyButtonIcon("icons/Radio", "RadioButton", 12, 12);
    }

    public static Icon getCheckBoxIcon() {
        if(checkBoxIcon == null)
            loadCheckBoxIcon();
        return checkBoxIcon;
    }

    private static synchronized void loadCheckBoxIcon() {
        if(checkBoxIcon == null)
            checkBoxIcon = new AlloyButtonIcon("icons/Check", "CheckBox", 12, 12);
    }

    public static Icon getMenuItemCheckIcon() {
        if(menuItemCheckIcon == null)
            loadMenuItemCheckIcon();
        return menuItemCheckIcon;
    }

    private static synchronized void loadMenuItemCheckIcon() {
        if(menuItemCheckIcon == null) {
            // With alloy.menuLayoutStyle equal to noAdjustment the icon is a FixedSizeIcon built
            // with 0, 0 and the method returns; any other value gives 10, 10, which also replaces
            // the first icon when reverseOrder is set.
            if(AlloySettings.isSettingEqual("alloy.menuLayoutStyle", "noAdjustment")) {
                menuItemCheckIcon = new FixedSizeIcon(0, 0);
                if(!AlloyColorTheme.reverseOrder)
                    return;
            }
            menuItemCheckIcon = new FixedSizeIcon(10, 10);
        }
    }

    public static Icon getRadioButtonMenuItemCheckIcon() {
        if(radioButtonMenuItemCheckIcon == null)
            loadRadioButtonMenuItemCheckIcon();
        return radioButtonMenuItemCheckIcon;
    }

    private static synchronized void loadRadioButtonMenuItemCheckIcon() {
        if(radioButtonMenuItemCheckIcon == null)
            radioButtonMenuItemCheckIcon = new AlloyButtonIcon("icons/RadioMenu", "RadioButtonMenuItem", 10, 10);
    }

    public static Icon getCheckBoxMenuItemCheckIcon() {
        if(checkBoxMenuItemCheckIcon == null)
            loadCheckBoxMenuItemCheckIcon();
        return checkBoxMenuItemCheckIcon;
    }

    private static synchronized void loadCheckBoxMenuItemCheckIcon() {
        if(checkBoxMenuItemCheckIcon == null)
            checkBoxMenuItemCheckIcon = new AlloyButtonIcon("icons/CheckMenu", "CheckBoxMenuItem", 10, 10);
    }

    public static Icon getTreeFolderIcon() {
        if(treeFolderIcon == null)
            loadTreeFolderIcon();
        return treeFolderIcon;
    }

    private static synchronized void loadTreeFolderIcon() {
        // Tree node icons load PNG resources through loadUIIcon.
        if(treeFolderIcon == null)
            treeFolderIcon = loadUIIcon("icons/Folder16.png");
    }

    public static Icon getTreeFolderOpenIcon() {
        if(treeFolderOpenIcon == null)
            loadTreeFolderOpenIcon();
        return treeFolderOpenIcon;
    }

    private static synchronized void loadTreeFolderOpenIcon() {
        if(treeFolderOpenIcon == null)
            treeFolderOpenIcon = loadUIIcon("icons/FolderOpen16.png");
    }

    public static Icon getTreeLeafIcon() {
        if(treeLeafIcon == null)
            loadTreeLeafIcon();
        return treeLeafIcon;
    }

    private static synchronized void loadTreeLeafIcon() {
        if(treeLeafIcon == null)
            treeLeafIcon = loadUIIcon("icons/Page16.png");
    }

    public static Icon getTreeComputerIcon() {
        if(treeComputerIcon == null)
            loadTreeComputerIcon();
        return treeComputerIcon;
    }

    private static synchronized void loadTreeComputerIcon() {
        if(treeComputerIcon == null)
            treeComputerIcon = loadUIIcon("icons/Computer16.png");
    }

    public static Icon getTreeHardDriveIcon() {
        if(treeHardDriveIcon == null)
            loadTreeHardDriveIcon();
        return treeHardDriveIcon;
    }

    private static synchronized void loadTreeHardDriveIcon() {
        if(treeHardDriveIcon == null)
            treeHardDriveIcon = loadUIIcon("icons/Harddisk16.png");
    }

    public static Icon getTreeFloppyDriveIcon() {
        if(treeFloppyDriveIcon == null)
            loadTreeFloppyDriveIcon();
        return treeFloppyDriveIcon;
    }

    private static synchronized void loadTreeFloppyDriveIcon() {
        if(treeFloppyDriveIcon == null)
            treeFloppyDriveIcon = loadUIIcon("icons/Floppy16.png");
    }

    public static Icon getTreeExpandedIcon() {
        if(treeExpandedIcon == null)
            loadTreeExpandedIcon();
        return treeExpandedIcon;
    }

    private static synchronized void loadTreeExpandedIcon() {
        if(treeExpandedIcon == null)
            treeExpandedIcon = loadUIIcon("icons/TreeExpanded.png");
    }

    public static Icon getTreeCollapsedIcon() {
        if(treeCollapsedIcon == null)
            loadTreeCollapsedIcon();
        return treeCollapsedIcon;
    }

    private static synchronized void loadTreeCollapsedIcon() {
        // The collapsed handle is drawn by a TreeCollapsedIcon object, while the expanded handle
        // comes from TreeExpanded.png.
        if(treeCollapsedIcon == null)
            treeCollapsedIcon = new TreeCollapsedIcon();
    }

    /**
     * The new, home and up folder getters load on first call without a synchronized helper, unlike
     * the details and list view getters below.
     */
    public static Icon getFileChooserNewFolderIcon() {
        if(fileChooserNewFolderIcon == null)
            fileChooserNewFolderIcon = loadUIIcon("icons/FolderNew18.png");
        return fileChooserNewFolderIcon;
    }

    public static Icon getFileChooserHomeFolderIcon() {
        if(fileChooserHomeFolderIcon == null)
            fileChooserHomeFolderIcon = loadUIIcon("icons/Home18.png");
        return fileChooserHomeFolderIcon;
    }

    public static Icon getFileChooserUpFolderIcon() {
        if(fileChooserUpFolderIcon == null)
            fileChooserUpFolderIcon = loadUIIcon("icons/FolderUp18.png");
        return fileChooserUpFolderIcon;
    }

    public static Icon getFileChooserDetailsViewIcon() {
        if(fileChooserDetailsViewIcon == null)
            loadFileChooserDetailsViewIcon();
        return fileChooserDetailsViewIcon;
    }

    private static synchronized void loadFileChooserDetailsViewIcon() {
        if(fileChooserDetailsViewIcon == null)
            fileChooserDetailsViewIcon = loadUIIcon("icons/FileViewDetails18.png");
    }

    public static Icon getFileChooserListViewIcon() {
        if(fileChooserListViewIcon == null)
            loadFileChooserListViewIcon();
        return fileChooserListViewIcon;
    }

    private static synchronized void loadFileChooserListViewIcon() {
        if(fileChooserListViewIcon == null)
            fileChooserListViewIcon = loadUIIcon("icons/FileViewList18.png");
    }

    /**
     * Nulls exactly six caches, the two slider thumbs, radio, check box and the two menu item
     * toggle icons, so their getters build new instances next time; frame, tree, file chooser and
     * plain menu check icons stay cached.
     */
    public static void reset() {
        checkBoxIcon = null;
        checkBoxMenuItemCheckIcon = null;
        horizontalSliderThumbIcon = null;
        radioButtonIcon = null;
        radioButtonMenuItemCheckIcon = null;
        verticalSliderThumbIcon = null;
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying the same
     * message, so the icon loaders can call it without declaring a checked exception.
     */
    static Class classForName(String s) {
        Class obj;
        try {
            obj = Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return obj;
    }

}
