package com.incors.plaf;

import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.util.Map;

/** This class model a PaintContext.
 * @see PaintContext
 */
public class GradientPaintContext implements PaintContext {
    /** Cache.
     */
    private static final Map cache = new SoftValueMap(0);

    /** Probe key.
     */
    private static final RasterKey probeKey = new RasterKey(null, 0, true, null);

	/** Model.
	 */
	private final Gradient gradient;

	/** Vertical if true or horizontal otherwise.
	 */
	private final boolean vertical;

	/** Rectangle.
	 */
	private final Rectangle bounds;

	/** Color Model.
	 */
	private final ColorModel colorModel;


	/** Constructor.
	 */
	public GradientPaintContext(Rectangle bounds, Gradient gradient, boolean vertical, ColorModel colorModel) {
		this.bounds = bounds;
		this.vertical = vertical;
		this.gradient = gradient;
		this.colorModel = colorModel;
	}

	/** Invoked to inform the context that it will no longer be used to generate any Rasters. */
	public void dispose() {
	}

	/** Returns the ColorModel of the output.
	 */
	public ColorModel getColorModel() {
		return colorModel;
	}

	/** Returns a Raster containing the colors generated for colorModel with bounds specified.
	 */
	public Raster getRaster(int x, int y, int w, int h) {
		int dW, dH;

		// The first size is the length along which colors change, so it is width for a vertical
		// paint and height otherwise. The second only sizes the first raster.
		if (vertical) {
			dW = bounds.width;
			dH = bounds.height;
		} else {
			dW = bounds.height;
			dH = bounds.width;
		}

		// The cache key ignores the second size, so a taller or wider area reuses and grows the
		// same tiles.
		return cachedRaster(gradient, dW, dH, vertical, colorModel, bounds.x, bounds.y, x, y, w, h);
	}

    /** Get a cached raster tiles.
     */
   	private static synchronized Raster cachedRaster(Gradient gradient, int w, int h, boolean vertical, ColorModel colorModel, int dX, int dY, int x, int y, int wRas, int hRas) {
	   // probeKey is reused for every lookup to avoid allocating a key per raster; only one thread
	   // at a time uses it because this method is static synchronized.
	   RasterKey key = probeKey;

       key.set(gradient, w, vertical, colorModel);

       RasterTiles childRasters = (RasterTiles)cache.get(key);

       if (childRasters == null) {
           childRasters = new RasterTiles(gradient, w, h, vertical, colorModel);
           // A copy is stored because probeKey is overwritten by the next lookup and a stored key
           // must not change.
           cache.put(key.clone(), childRasters);
       }

       // The bounds origin is passed so the tile lines up with where the gradient starts.
       return childRasters.tileAt(dX, dY, x, y, wRas, hRas);
   	}

}
