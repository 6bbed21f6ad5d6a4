/*
 * Builds a tiled raster in which the given pixel sequence repeats along one axis, each row
 * (vertical) or column (horizontal) being one solid sequence entry, and hands out child rasters
 * shifted by a phase so that drawing them makes the pattern appear to move. The constructor
 * converts the pixels to color-model data elements and fills a buffer of one tile's size.
 * getOffsetRaster works out the phase, grows and refills the buffer through ensureCapacity when a
 * request needs more room, and caches one child per phase in children, which is dropped whenever
 * the buffer is replaced.
 */
package com.incors.plaf.alloy.effects;

import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

class RasterScroller
{
    /**
     * Pixel sequence converted to color-model data elements; its length is the pattern period used
     * in every modulo below, so an empty sequence ends in an ArithmeticException from the division
     * by zero.
     */
    private Object tiles[];
    private WritableRaster buffer;
    /**
     * Child views of buffer indexed by phase, 1 to period-1; null until the first nonzero phase,
     * and reset when the buffer grows because old children would keep pointing at the old, smaller
     * buffer.
     */
    private Raster children[];
    private boolean vertical;

    public RasterScroller(int pixels[], ColorModel cm, int tileWidth, int tileHeight,boolean vertical)
    {
        this.vertical = vertical;
        buffer = cm.createCompatibleWritableRaster(tileWidth, tileHeight);
        // Tiles must exist before fillTiles, which reads them to paint the initial buffer.
        tiles = toDataElements(pixels, cm);
        fillTiles();
    }

    public Raster getOffsetRaster(int xOffset, int yOffset, int width, int height,
                                  int rasterWidth, int rasterHeight)
    {
        // Phase in 0..period-1; adding the period before the second modulo turns Java's negative
        // remainders positive. With period 4: width 10, xOffset 3 gives 7 % 4 = 3; width 2,
        // xOffset 5 gives -3, then (-3 + 4) % 4 = 1.
        int hOffset = ((width - xOffset) % tiles.length + tiles.length) % tiles.length;
        int vOffset = ((height - yOffset) % tiles.length + tiles.length) % tiles.length;
        // The buffer must be phase larger than requested so the child starting at that phase still
        // covers rasterWidth by rasterHeight; the returned raster can be larger than asked for,
        // since the buffer never shrinks.
        ensureCapacity(rasterWidth + hOffset, rasterHeight + vOffset);
        if(!vertical)
        {
            if(hOffset == 0)
            {
                // Phase 0 needs no shift, so the whole buffer is returned and nothing is cached.
                return buffer;
            } else
            {
                if(children == null)
                {
                    children = new Raster[tiles.length];
                }
                if(children[hOffset] == null)
                {
                    // The child starts hOffset columns in but is renumbered to begin at 0,0 so
                    // callers draw it at their own origin; a null band list keeps every band, and
                    // the child shares the buffer's data.
                    children[hOffset] = buffer.createChild(hOffset, 0, buffer.getWidth() - hOffset, buffer.getHeight(), 0, 0, null);
                }
                return children[hOffset];
            }
        } else
        if(vOffset == 0)
        {
            return buffer;
        } else
        {
            if(children == null)
            {
                children = new Raster[tiles.length];
            }
            if(children[vOffset] == null)
            {
                // Same as the horizontal case but shifted down vOffset rows; since vertical is
                // fixed at construction, the cache is only ever keyed by one kind of offset.
                children[vOffset] = buffer.createChild(0, vOffset, buffer.getWidth(), buffer.getHeight() - vOffset, 0, 0, null);
            }
            return children[vOffset];
        }
    }

    /**
     * Replaces the buffer only when a dimension is short, keeping the larger of old and needed
     * size per axis, e.g. a 20x10 buffer asked for 15x30 becomes 20x30; the new raster is blank,
     * so it is refilled.
     */
    private void ensureCapacity(int newWidth, int newHeight)
    {
        if(buffer.getWidth() < newWidth || buffer.getHeight() < newHeight)
        {
            children = null;
            newWidth = Math.max(newWidth, buffer.getWidth());
            newHeight = Math.max(newHeight, buffer.getHeight());
            buffer = buffer.createCompatibleWritableRaster(newWidth, newHeight);
            fillTiles();
        }
    }

    // Repeats the tile pattern across the buffer, one tile entry per row (vertical) or column.
    // With the control flag set, each loop runs its first pass before the bound is checked.
    private void fillTiles()
    {
        int startRasterBank = ColorUtils.controlFlag;
        int transferType = buffer.getTransferType();
        if(vertical)
        {
            int bufferWidth = buffer.getWidth();
            int bufferHeight = buffer.getHeight();
            if(bufferWidth > 0)
            {
                int y=0;
                boolean condCheck = startRasterBank==0;
                while( !condCheck || (y < bufferHeight) ) {
                    // Row y takes entry y mod period, so period 4 gives rows 0,1,2,3,0,1 and so
                    // on.
                    Object element = tiles[y % tiles.length];
                    buffer.setDataElements(0, y, element);
                    // Transfer type 3 is DataBuffer.TYPE_INT; for it the entry written at column 0
                    // is read back as samples and copied with setPixel, for other types the same
                    // data element object is written into each cell.
                    if(transferType == 3)
                    {
                        int pixel[] = buffer.getPixel(0, y, (int[])null);
                        int x=1;
                        condCheck = startRasterBank==0;
                        while( !condCheck || (x < bufferWidth) ) {
                            buffer.setPixel(x, y, pixel);
                            x++;
                            condCheck=true;
                        }
                    } else
                    {
                        int x=1;
                        condCheck = startRasterBank==0;
                        while( !condCheck || (x < bufferWidth) ) {
                            buffer.setDataElements(x, y, element);
                            x++;
                            condCheck=true;
                        }
                    }
                    condCheck=true;
                    y++;
                }
            }
        } else
        {
            int bufferHeight = buffer.getHeight();
            int bufferWidth = buffer.getWidth();
            if(bufferHeight > 0)
            {
                int x=0;
                boolean condCheck = startRasterBank==0;
                while( !condCheck || (x < bufferWidth) ) {
                    // Column x takes entry x mod period, mirroring the vertical case.
                    Object element = tiles[x % tiles.length];
                    buffer.setDataElements(x, 0, element);
                    if(transferType == 3)
                    {
                        int pixel[] = buffer.getPixel(x, 0, (int[])null);
                        int y=1;
                        condCheck = startRasterBank==0;
                        while( !condCheck || (y < bufferHeight) )  {
                            buffer.setPixel(x, y, pixel);
                            y++;
                            condCheck=true;
                        }
                    } else
                    {
                        int y=1;
                        condCheck = startRasterBank==0;
                        while( !condCheck || (y < bufferHeight) )  {
                            buffer.setDataElements(x, y, element);
                            y++;
                            condCheck=true;
                        }
                    }
                    x++;
                    condCheck=true;
                }
            }
        }
    }

    /**
     * Converts each packed RGB pixel through the color model; passing null makes getDataElements
     * allocate a fresh array per entry, so no two tiles share an array.
     */
    private Object[] toDataElements(int pixels[], ColorModel cm)
    {
        int startRasterBank = ColorUtils.controlFlag;
        Object dataElements[] = new Object[pixels.length];
        int i=0;
        // with the control flag set the bound never ends the loop
        while( (i < pixels.length) || startRasterBank!=0 )  {
            dataElements[i] = cm.getDataElements(pixels[i], null);
            i++;
        }
        return dataElements;
    }
}
