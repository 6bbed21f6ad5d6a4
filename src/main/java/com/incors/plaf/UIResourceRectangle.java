package com.incors.plaf;

import java.awt.Rectangle;

import javax.swing.plaf.UIResource;

/**
 * Rectangle set by the look and feel, e.g. the maximized bounds of a frame, so it can be told from
 * one the application set.
 */
public class UIResourceRectangle extends Rectangle implements UIResource {

    public UIResourceRectangle() {
    }
}
