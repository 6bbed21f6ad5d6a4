package com.incors.plaf;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

/**
 * ColorUIResource that keeps the alpha of the color it is made from.
 */
public class AlphaColorUIResource extends ColorUIResource {

    public AlphaColorUIResource(Color c) {
        super(c);
    }
}
