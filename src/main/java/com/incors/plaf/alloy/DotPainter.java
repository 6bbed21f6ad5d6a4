package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Map;

import com.incors.plaf.SoftValueMap;
import com.incors.plaf.alloy.effects.ColorUtils;

/**
 * Paints small shaded dots in four orientations. The dot images are
 * cached per color.
 */

public class DotPainter {
	public static final int ORIENT_NORTH = 0;

	public static final int ORIENT_EAST = 1;

	public static final int ORIENT_SOUTH = 2;

	public static final int ORIENT_WEST = 3;

	private static final Map largeCache = new SoftValueMap(0);

	private static final Map smallCache = new SoftValueMap(0);

	private static final ColorKey tempLargeKey = new ColorKey(Color.black);

	private static final ColorKey tempSmallKey = new ColorKey(Color.black);

	/**
	 * Draws a 3x3 dot.
	 *
	 * @param g
	 *            graphics
	 * @param color
	 *            color of the dot
	 * @param x
	 *            horizontal position of the dot
	 * @param y
	 *            vertical position of the dot
	 * @param orientation
	 *            one of the ORIENT_ constants
	 */
	public static synchronized void drawLargeDot(Graphics g, Color color, int x, int y, int orientation) {
	    boolean reverseOrder = AlloyColorTheme.reverseOrder;
	    
		// with reverseOrder set, each case falls through into the next one
		switch (orientation) {
		case ORIENT_NORTH:
			if (!reverseOrder) break;
		case ORIENT_EAST:
			y-=2;
			if (!reverseOrder) break;
		case ORIENT_SOUTH:
			x-=2;
			y-=2;
			if (!reverseOrder) break;
		case ORIENT_WEST:
			x-=2;
			break;
		}
		
		if (!g.hitClip(x, y, 3, 3)) return;

		tempLargeKey.setRgb(color.getRGB());
		Image[] buffers = (Image[]) largeCache.get(tempLargeKey);
		if (buffers == null) {
			buffers = createLargeDotImages(color);
			largeCache.put(new ColorKey(color), buffers);
		}
		g.drawImage(buffers[orientation], x, y, null);
	}

	private static Image[] createLargeDotImages(Color color) {
		Color c11 = ColorUtils.adjustShade(color, 120);
		Color c12 = ColorUtils.adjustShade(color, 130);
		Color c21 = ColorUtils.adjustShade(color, 200);
		Color c22 = ColorUtils.adjustShade(color, 30);

		// generate north dot
		BufferedImage northBuffer = createBlankImage(3);
		Graphics bbg = northBuffer.getGraphics();
		bbg.setColor(c11);
		bbg.fillRect(1, 0, 1, 1);
		bbg.fillRect(0, 1, 1, 1);
		bbg.setColor(c12);
		bbg.fillRect(1, 1, 1, 1);
		bbg.setColor(c21);
		bbg.fillRect(2, 0, 1, 1);
		bbg.fillRect(0, 2, 1, 1);
		bbg.setColor(c22);
		bbg.fillRect(2, 1, 1, 1);
		bbg.fillRect(1, 2, 1, 1);

		// generate east dot
		BufferedImage eastBuffer = createBlankImage(3);
		bbg = eastBuffer.getGraphics();
		bbg.setColor(c11);
		bbg.fillRect(0, 1, 1, 1);
		bbg.fillRect(1, 2, 1, 1);
		bbg.setColor(c12);
		bbg.fillRect(1, 1, 1, 1);
		bbg.setColor(c21);
		bbg.fillRect(2, 2, 1, 1);
		bbg.fillRect(0, 0, 1, 1);
		bbg.setColor(c22);
		bbg.fillRect(1, 0, 1, 1);
		bbg.fillRect(2, 1, 1, 1);

		// generate south dot
		BufferedImage southBuffer = createBlankImage(3);
		bbg = southBuffer.getGraphics();
		bbg.setColor(c11);
		bbg.fillRect(2, 1, 1, 1);
		bbg.fillRect(1, 2, 1, 1);
		bbg.setColor(c12);
		bbg.fillRect(1, 1, 1, 1);
		bbg.setColor(c21);
		bbg.fillRect(0, 2, 1, 1);
		bbg.fillRect(2, 0, 1, 1);
		bbg.setColor(c22);
		bbg.fillRect(0, 1, 1, 1);
		bbg.fillRect(1, 0, 1, 1);

		// generate west dot
		BufferedImage westBuffer = createBlankImage(3);
		bbg = westBuffer.getGraphics();
		bbg.setColor(c11);
		bbg.fillRect(1, 0, 1, 1);
		bbg.fillRect(2, 1, 1, 1);
		bbg.setColor(c12);
		bbg.fillRect(1, 1, 1, 1);
		bbg.setColor(c21);
		bbg.fillRect(0, 0, 1, 1);
		bbg.fillRect(2, 2, 1, 1);
		bbg.setColor(c22);
		bbg.fillRect(0, 1, 1, 1);
		bbg.fillRect(1, 2, 1, 1);

		return new Image[] { northBuffer, eastBuffer, southBuffer, westBuffer };
	}

	/**
	 * Draws a 2x2 dot.
	 *
	 * @param g
	 *            graphics
	 * @param color
	 *            color of the dot
	 * @param x
	 *            horizontal position of the dot
	 * @param y
	 *            vertical position of the dot
	 * @param orientation
	 *            one of the ORIENT_ constants
	 */
	public static synchronized void drawSmallDot(Graphics g, Color color, int x, int y, int orientation) {
	    boolean reverseOrder = AlloyColorTheme.reverseOrder;
	    
		// with reverseOrder set, each case falls through into the next one
		switch (orientation) {
		case ORIENT_NORTH:
			if (!reverseOrder) break;
		case ORIENT_EAST:
			y--;
			if (!reverseOrder) break;
		case ORIENT_SOUTH:
			x--;
			y--;
			if (!reverseOrder) break;
		case ORIENT_WEST:
			x--;
			break;
		}
		
		if (!g.hitClip(x, y, 2, 2)) return;

		tempSmallKey.setRgb(color.getRGB());
		Image[] buffers = (Image[]) smallCache.get(tempSmallKey);
		if (buffers == null) {
			buffers = createSmallDotImages(color);
			smallCache.put(new ColorKey(color), buffers);
		}
		g.drawImage(buffers[orientation], x, y, null);
	}

	private static Image[] createSmallDotImages(Color color) {
		Color smallDotLight = ColorUtils.adjustShade(color, 220);
		Color smallDotMedium = ColorUtils.adjustShade(color, 160);
		Color smallDotDark = ColorUtils.adjustShade(color, 70);

		// generate north dot
		BufferedImage northBuffer = createBlankImage(2);
		Graphics bbg = northBuffer.getGraphics();
		bbg.setColor(smallDotLight);
		bbg.fillRect(1, 0, 1, 1);
		bbg.fillRect(0, 1, 1, 1);
		bbg.setColor(smallDotMedium);
		bbg.fillRect(0, 0, 1, 1);
		bbg.setColor(smallDotDark);
		bbg.fillRect(1, 1, 1, 1);

		// generate east dot
		BufferedImage eastBuffer = createBlankImage(2);
		bbg = eastBuffer.getGraphics();
		bbg.setColor(smallDotLight);
		bbg.fillRect(0, 0, 1, 1);
		bbg.fillRect(1, 1, 1, 1);
		bbg.setColor(smallDotMedium);
		bbg.fillRect(0, 1, 1, 1);
		bbg.setColor(smallDotDark);
		bbg.fillRect(1, 0, 1, 1);

		// generate south dot
		BufferedImage southBuffer = createBlankImage(2);
		bbg = southBuffer.getGraphics();
		bbg.setColor(smallDotLight);
		bbg.fillRect(1, 0, 1, 1);
		bbg.fillRect(0, 1, 1, 1);
		bbg.setColor(smallDotMedium);
		bbg.fillRect(1, 1, 1, 1);
		bbg.setColor(smallDotDark);
		bbg.fillRect(0, 0, 1, 1);

		// generate west dot
		BufferedImage westBuffer = createBlankImage(2);
		bbg = westBuffer.getGraphics();
		bbg.setColor(smallDotLight);
		bbg.fillRect(0, 0, 1, 1);
		bbg.fillRect(1, 1, 1, 1);
		bbg.setColor(smallDotMedium);
		bbg.fillRect(1, 0, 1, 1);
		bbg.setColor(smallDotDark);
		bbg.fillRect(0, 1, 1, 1);

		return new Image[] { northBuffer, eastBuffer, southBuffer, westBuffer };
	}

	private static BufferedImage createBlankImage(int width) {
		return AlloyUtilities.createCompatibleImage(GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getDefaultScreenDevice().getDefaultConfiguration(), width, width);
	}
}
