package com.incors.plaf;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/**
 * Border that reads its colors from the UIManager and reads them again on updateDefaults.
 */
public abstract class AbstractCommonBorder extends AbstractBorder implements UIResource {

    public abstract void updateDefaults();
}
