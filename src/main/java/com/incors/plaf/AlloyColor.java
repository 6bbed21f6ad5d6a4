package com.incors.plaf;

import java.awt.Color;

/**
 * A color with a variant for each state of a control. A variant may itself be an AlloyGradient.
 */
public interface AlloyColor {

    Color getNormalColor();

    Color getEnabledColor();

    Color getDisabledColor();

    Color getDimmedColor();

    Color getPressedColor();

    Color getRolloverColor();

    Color getSelectedColor();

    Color getDisabledSelectedColor();

    Color getNormalVariant();

    Color getRolloverVariant();

    Color getSelectedVariant();

    Color getTabBackground();

    Color getRolloverBackground();

    Color getSelectedBackground();
}
