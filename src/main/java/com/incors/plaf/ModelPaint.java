package com.incors.plaf;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/** This class model a Paint.
 * @see Paint
 */
public class ModelPaint implements Paint {

	/** Model of gradient.
	 */
	private final Gradient model;

	/** Vertical if true or horizontal otherwise.
	 */
	private final boolean vertical;

	/** Color Model.
	 */
	private final ColorModel colorModel;

	/** Transparency.
	 */
	private int transparency;


	/** Constructor.
	 */
	protected ModelPaint(Gradient model, boolean vertical, ColorModel cm) {
		this.vertical = vertical;
		this.model = model;
		transparency = model.transparency();

		// A translucent gradient needs an alpha channel; if the device model has none, the default
		// ARGB model is used instead so alpha is kept.
		if (transparency == Transparency.TRANSLUCENT && cm.getTransparency() != Transparency.TRANSLUCENT) {
			colorModel = ColorModel.getRGBdefault();
		} else {
			colorModel = cm;
		}
	}

	/** Creates the new PaintContext in this paint.
	 * @see Paint
	 */
	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
		// The model, transform and hints passed here are ignored; rasters use the color model
		// fixed at construction and are placed by deviceBounds only.
		return new GradientPaintContext(deviceBounds, model, vertical, colorModel);
	}

	/**
	 * Reports the gradient's transparency, not the color model's.
	 */
	public int getTransparency() {
		return transparency;
	}
}
