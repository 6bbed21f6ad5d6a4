/*
 * Paint for the three-colour gradient. It records a centre colour and two edge colours and works
 * out its transparency once, at construction. Each createContext call hands out an
 * AlloyGradientContext, reusing the parked one from AlloyGradientContext.takeCachedContext when
 * there is one. Only the device bounds reach the context; the passed colour model, user bounds,
 * transform and hints are not used.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public class AlloyGradientPaint implements Paint {
    private final Color firstColor;
    private final Color secondColor;
    private final Color thirdColor;
    private final int transparency;

    /**
     * Leaves the centre colour null, so the context uses the two colours unblended.
     */
    protected AlloyGradientPaint(Color secondColor, Color thirdColor) {
        this(null, secondColor, thirdColor);
    }

    protected AlloyGradientPaint(Color firstColor, Color secondColor, Color thirdColor) {
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.thirdColor = thirdColor;
        // A missing or fully transparent centre leaves the outcome to the edge colours. For
        // example, an opaque second colour and a half-alpha third colour give TRANSLUCENT, while
        // two opaque colours give BITMASK. With a visible centre, only the centre's own
        // transparency counts.
        if (firstColor == null || firstColor.getAlpha() == 0) {
            if (this.secondColor.getTransparency() == java.awt.Transparency.TRANSLUCENT
                    || this.thirdColor.getTransparency() == java.awt.Transparency.TRANSLUCENT) {
                transparency = java.awt.Transparency.TRANSLUCENT;
            } else {
                transparency = java.awt.Transparency.BITMASK;
            }
        } else {
            if (firstColor.getTransparency() == java.awt.Transparency.OPAQUE) {
                transparency = java.awt.Transparency.OPAQUE;
            } else {
                transparency = java.awt.Transparency.TRANSLUCENT;
            }
        }
    }

    public PaintContext createContext(ColorModel colorModel, Rectangle deviceBounds, Rectangle2D userBounds,
                                      AffineTransform xform, RenderingHints hints) {
        return obtainContext(deviceBounds, firstColor, secondColor, thirdColor, transparency);
    }

    /**
     * Synchronized on this class, so concurrent calls here take and reset the parked context one
     * at a time.
     */
    private synchronized static PaintContext obtainContext(Rectangle bounds, Color firstColor, Color secondColor, Color thirdColor, int transparency) {
        AlloyGradientContext ctx = AlloyGradientContext.takeCachedContext();
        if (ctx != null) {
            ctx.reset(bounds, firstColor, secondColor, thirdColor, transparency);
        } else {
            ctx = new AlloyGradientContext(bounds, firstColor, secondColor, thirdColor, transparency);
        }
        return ctx;
    }

    public int getTransparency() {
        return transparency;
    }
}
