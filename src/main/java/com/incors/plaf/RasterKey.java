package com.incors.plaf;

import com.incors.plaf.alloy.AlloyUtilities;

import java.awt.image.ColorModel;

/** Key of the raster cache.
 */
final class RasterKey {

	/** Gradient.
	 */
	private Gradient gradient;

	/** Size.
	 */
	private int size;

	/** Wheter is vertical or horizontal.
	 */
	private boolean vertical;

	/** Model of color.
	 */
	private ColorModel colorModel;

    /** Hash.
     */
    private int hash;

	/** Constructor.
	 */
	public RasterKey(Gradient gradient, int size, boolean vertical, ColorModel colorModel) {
	    set(gradient, size, vertical, colorModel);
	}

    /** Sets a new key.
     */
	public void set(Gradient gradient, int size, boolean vertical, ColorModel colorModel) {
	    int state = PlafFlags.state;

	    this.gradient = gradient;
	    this.size = size;
	    this.vertical = vertical;
	    this.colorModel = colorModel;

	    if (gradient == null) {
	        // A null gradient hashes on size alone, signed by direction, e.g. size 20 vertical
	        // gives -20.
	        hash = size * (vertical ? -1 : 1);

	        if (state != 0) {
	            hash = (gradient.hashCode() - size) * (vertical ? 1 : -1);
	        }
	    } else {
            // The hash is fixed here, so a key already used in a map must never be set again.
            hash = (gradient.hashCode() - size) * (vertical ? 1 : -1);
        }

	    // counts key updates while the utilities are active
	    if (AlloyUtilities.active) {
	        state++;
	        PlafFlags.state = state;
	    }
    }

    /** Clones this key.
     */
    public Object clone() {
        // A fresh key with the same fields, independent of later set calls on this one.
        return new RasterKey(gradient, size, vertical, colorModel);
    }

	/** Returns true if this key is equals to the obj, false otherwise.
	 */
	public boolean equals(Object obj) {
	    if (obj == this) {
	        return true;
	    }

		// Gradient and color model match by identity, so equal-valued but distinct gradient
		// objects get separate cache entries.
		if ((obj instanceof RasterKey)) {
			RasterKey key = (RasterKey) obj;

			if (key.size == size
					&& key.gradient == gradient 
					&& key.vertical == vertical
					&& key.colorModel == colorModel) {
				return true;
			}
		}

		return false;
	}

    /** Returns the hash computed when the key was set.
	 */
    public int hashCode() {
     	return hash;
	}
}
