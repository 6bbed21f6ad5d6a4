/*
 * Builds filtered variants of toolbar button icons and chooses which icon a button paints for its
 * current model state. Each helper works only on an ImageIcon, wrapping the filtered image in a
 * new ImageIcon, and returns any other Icon unchanged. getToolbarButtonIcon uses generated
 * variants only when toolbar effects are enabled and the button's parent is a JToolBar whose
 * isRolloverIconEffect client property is Boolean.TRUE; otherwise it falls back to the icons set
 * on the button. Generated icons go into WeakHashMaps keyed by the source icon, so an entry can be
 * dropped once that icon is no longer referenced elsewhere.
 */
package com.incors.plaf.alloy;

import com.incors.plaf.alloy.effects.BlurFilter;
import com.incors.plaf.alloy.effects.ExpandFilter;
import com.incors.plaf.alloy.effects.HsbAdjustFilter;

import java.awt.Container;
import java.awt.Image;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToolBar;

public class ToolbarIcons {
    /**
     * Shared filter instances used by the helpers below: offsetFilter for the offset variants,
     * colorScaleFilter for brightening and shadeFilter for shading.
     */
    private static final ExpandFilter offsetFilter = new ExpandFilter(-1, -1, 1, 1);
    private static final HsbAdjustFilter colorScaleFilter = new HsbAdjustFilter(0.0F, 1.0F, 0.00f, 1.05F, .10F, 1.1F);
    private static final BlurFilter shadeFilter = new BlurFilter();

    /**
     * One cache per derived variant; the key is a button's default icon, except that
     * shadedIconCache also holds shaded versions of a button's own rollover icon.
     */
    private static final WeakHashMap shadedIconCache = new WeakHashMap();
    private static final WeakHashMap rolloverShadedCache = new WeakHashMap();

    private static final WeakHashMap offsetIconCache = new WeakHashMap();
    private static final WeakHashMap hoverIconCache = new WeakHashMap();
    private static final WeakHashMap disabledIconCache = new WeakHashMap();
    private static final WeakHashMap disabledSelectedCache = new WeakHashMap();
    /**
     * Read once at class load: any value other than exactly "false", including no value, enables
     * the effects, and a later setSetting for this key doesn't change it.
     */
    private static final boolean toolbarEffectsEnabled = !AlloySettings.isSettingEqual("alloy.isToolbarEffectsEnabled",
            "false");

    //creates an offset Icon
    public static Icon offsetIcon(Icon icon) {
        if (icon instanceof ImageIcon) {
            Image img = ((ImageIcon) icon).getImage();
            Image offsetImg = offsetFilter.filterImage(img);

            return new ImageIcon(offsetImg);
        }

        return icon;
    }

    //Brightens an Icon and offsets it
    public static Icon brightenIcon(Icon icon) {
        if (icon instanceof ImageIcon) {
            Image img = ((ImageIcon) icon).getImage();
            Image fadedImg = colorScaleFilter.filterImage(img);

            // Brightening comes before the offset, so the offset variant carries the brightened
            // colors.
            return new ImageIcon(offsetFilter.filterImage(fadedImg));
        }

        return icon;
    }

    //returns a shaded, disabled icon
    public static Icon shadeDisabledIcon(Icon icon) {
        if (icon instanceof ImageIcon) {
            Image img = ((ImageIcon) icon).getImage();
            Image shadeImg = shadeFilter.filterImage(img);

            // Shading comes before graying, so the gray image keeps the shade.
            return new ImageIcon(GrayFilter.createDisabledImage(shadeImg));
        }

        return icon;
    }

    //returns an icon aligned with the offset disabled image
    public static Icon offsetDisabledIcon(Icon geticon) {
        if (geticon instanceof ImageIcon) {
            Image img = ((ImageIcon) geticon).getImage();
            Image mImage = offsetFilter.filterImage(img);

            // Offsetting before graying makes the disabled selected icon line up with the offset
            // icon shown while the button is enabled and selected.
            return new ImageIcon(GrayFilter.createDisabledImage(mImage));
        }

        return geticon;
    }

    //Brightens an Icon and shades it
    public static Icon brightenShadedIcon(Icon icon) {
        if (icon instanceof ImageIcon) {
            Image img = ((ImageIcon) icon).getImage();
            Image fadedImg = colorScaleFilter.filterImage(img);

            return new ImageIcon(shadeFilter.filterImage(fadedImg));
        }

        return icon;
    }

    //shading filter
    public static Icon shadeIcon(Icon icon) {
        if (icon instanceof ImageIcon) {
            Image img = ((ImageIcon) icon).getImage();
            Image shadeImg = shadeFilter.filterImage(img);

            return new ImageIcon(shadeImg);
        }

        return icon;
    }

    //returns a disabled icon
    public static Icon disabledIcon(Icon icon) {
        if (icon instanceof ImageIcon) {
            Image img = ((ImageIcon) icon).getImage();

            return new ImageIcon(GrayFilter.createDisabledImage(img));
        }

        return icon;
    }

    //==================================
    //  AbstractButton Icons
    //==================================
    //catches any null rollover icon and creates ones, given a filter
    public static Icon getToolbarButtonIcon(AbstractButton b) {
        boolean bNewWay = AlloyColorTheme.reverseOrder;
        Icon icon = b.getIcon();

        // Without a default icon there is nothing to derive from or fall back to, so null is
        // returned for every state.
        if (icon == null) {
            return null;
        }

        ButtonModel model = b.getModel();
        boolean enabled = model.isEnabled();
        boolean pressed = model.isPressed();
        boolean armed = model.isArmed();
        // Rollover counts only when the button has rollover enabled.
        boolean rollover = (b.isRolloverEnabled() && model.isRollover());
        boolean selected = model.isSelected();
        Container parent = b.getParent();

        if (toolbarEffectsEnabled &&
                (parent instanceof JToolBar) &&
                (((JToolBar) parent).getClientProperty("isRolloverIconEffect") == Boolean.TRUE)) {
            // icon0 keeps the default icon as cache key and filter source, since icon is
            // reassigned below.
            Icon icon0 = icon;

            //create effect icons
            if (enabled) {
                if (selected) {
                    //hover
                    if (rollover) {
                        // Icons the button sets itself win over generated ones: the rollover
                        // selected icon, else the selected icon.
                        icon = b.getRolloverSelectedIcon();

                        if (icon == null) {
                            icon = b.getSelectedIcon();
                        }

                        if (icon != null) {
                            return icon;
                        }

                        // The brightened variant of the default icon lives in hoverIconCache,
                        // shared with the pressed and armed state below.
                        icon = (Icon) hoverIconCache.get(icon0);

                        if (icon != null) {
                            return icon;
                        }

                        icon = ToolbarIcons.brightenIcon(icon0);
                        hoverIconCache.put(icon0, icon);

                        if (!bNewWay) {
                            return icon;
                        }
                    }

                    //selected
                    icon = b.getSelectedIcon();

                    if (icon != null) {
                        return icon;
                    }

                    // Selected without rollover and with no selected icon set: the offset variant
                    // of the default icon.
                    icon = (Icon) offsetIconCache.get(icon0);

                    if (icon != null) {
                        return icon;
                    }

                    icon = ToolbarIcons.offsetIcon(icon0);
                    offsetIconCache.put(icon0, icon);

                    if (!bNewWay) {
                        return icon;
                    }
                }

                // Pressed uses the button's pressed icon if set; otherwise the brightened variant
                // while armed, and the offset variant when not armed.
                if (pressed) {
                    icon = b.getPressedIcon();

                    if (icon != null) {
                        return icon;
                    }

                    if (armed) {
                        icon = (Icon) hoverIconCache.get(icon0);

                        if (icon != null) {
                            return icon;
                        }

                        icon = ToolbarIcons.brightenIcon(icon0);
                        hoverIconCache.put(icon0, icon);

                        if (!bNewWay) {
                            return icon;
                        }
                    }

                    icon = (Icon) offsetIconCache.get(icon0);

                    if (icon != null) {
                        return icon;
                    }

                    icon = ToolbarIcons.offsetIcon(icon0);
                    offsetIconCache.put(icon0, icon);

                    if (!bNewWay) {
                        return icon;
                    }
                }

                //in case of the above two conditions
                if (rollover) {
                    // Rollover with no rollover icon set gives the brightened and shaded default
                    // icon; with one set, its shaded version is cached under the rollover icon
                    // itself.
                    Icon iconHover = b.getRolloverIcon();

                    if (iconHover == null) {
                        icon = (Icon) rolloverShadedCache.get(icon0);

                        if (icon != null) {
                            return icon;
                        }

                        icon = ToolbarIcons.brightenShadedIcon(icon0);
                        rolloverShadedCache.put(icon0, icon);

                        if (!bNewWay) {
                            return icon;
                        }
                    }

                    icon = (Icon) shadedIconCache.get(iconHover);

                    if (icon != null) {
                        return icon;
                    }

                    icon = ToolbarIcons.shadeIcon(iconHover);
                    shadedIconCache.put(iconHover, icon);

                    if (!bNewWay) {
                        return icon;
                    }
                }

                // Enabled in none of the states above: the shaded default icon.
                icon = (Icon) shadedIconCache.get(icon0);

                if (icon != null) {
                    return icon;
                }

                icon = ToolbarIcons.shadeIcon(icon0);
                shadedIconCache.put(icon0, icon);

                if (!bNewWay) {
                    return icon;
                }
            }

            //create disabled icons
            if (selected) {
                // Disabled and selected with a selected icon set: the button's disabled selected
                // icon is used.
                if (b.getSelectedIcon() != null) {
                    icon = b.getDisabledSelectedIcon();

                    if (!bNewWay) {
                        return icon;
                    }
                }

                // Otherwise the offset gray variant, so it lines up with the offset icon used
                // while enabled and selected.
                icon = (Icon) disabledSelectedCache.get(icon0);

                if (icon != null) {
                    return icon;
                }

                icon = ToolbarIcons.offsetDisabledIcon(icon0);
                disabledSelectedCache.put(icon0, icon);

                if (!bNewWay) {
                    return icon;
                }
            }

            // Disabled and unselected: the shaded gray variant of the default icon.
            icon = (Icon) disabledIconCache.get(icon0);

            if (icon != null) {
                return icon;
            }

            icon = ToolbarIcons.shadeDisabledIcon(icon0);
            disabledIconCache.put(icon0, icon);

            if (!bNewWay) {
                return icon;
            }
        }

        // Without effects the button's own state icons apply in order: selected (rollover selected
        // first during rollover), then pressed while armed, then rollover; a disabled button takes
        // its disabled selected or disabled icon.
        Icon tmpIcon = null;

        if (enabled) {
            if (selected) {
                if (rollover) {
                    tmpIcon = b.getRolloverSelectedIcon();

                    if (tmpIcon == null) {
                        tmpIcon = b.getSelectedIcon();
                    }
                } else {
                    tmpIcon = b.getSelectedIcon();
                }
            } else if (pressed && armed) {
                tmpIcon = b.getPressedIcon();
            } else if (rollover) {
                if (model.isSelected()) {
                    tmpIcon = b.getRolloverSelectedIcon();
                } else {
                    tmpIcon = b.getRolloverIcon();
                }
            }
        } else {
            if (selected) {
                tmpIcon = b.getDisabledSelectedIcon();
            } else {
                tmpIcon = b.getDisabledIcon();
            }
        }

        // A state icon that is null falls back to the default icon.
        icon = (tmpIcon != null) ? tmpIcon : icon;

        return icon;
    }
}
