package com.incors.plaf.alloy;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Border whose painted part can be asked for apart from the component margin.
 */
public interface AlloyBorder extends Border {

    /**
     * Insets of the painted border alone, without the margin; reuse is filled and returned when
     * not null.
     */
    Insets getBorderInsetsFast(JComponent c, Insets reuse);
}
