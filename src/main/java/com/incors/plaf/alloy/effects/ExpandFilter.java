/*
 * Makes a copy of an image whose canvas grows or shrinks on each side. rectX and rectY shift the
 * source against the new top-left corner, and rectWidth and rectHeight change the total size.
 * setDimensions and setPixels collect the source into a buffer of source size, converted to
 * default ARGB. imageComplete then builds the resized frame row by row and hands it to the
 * consumer in one setPixels call. setDimensions has to run before any setPixels, because it
 * allocates the buffer.
 */
package com.incors.plaf.alloy.effects;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.util.Hashtable;

/**
 * Alters the dimensions of the image canvas by the given amounts, filling
 * added canvas with transparent pixels. Negative values crop the image
 * instead of adding canvas.
 */
public class ExpandFilter
    extends ImageFilter {
  /**
   * These are the source dimensions, not the output size, and width is the row stride of the
   * pixels buffer.
   */
  private int width;
  private int height;
  private int[] pixels;

  private final int rectX;
  private final int rectY;
  private final int rectWidth;
  private final int rectHeight;

  /**
   * A negative rectX or rectY adds that many transparent columns or rows on the left or top. A
   * positive one crops that many from the source.
   */
  public ExpandFilter(int rectX, int rectY, int rectWidth, int rectHeight) {
    this.rectX = rectX;
    this.rectY = rectY;
    this.rectWidth = rectWidth;
    this.rectHeight = rectHeight;
  }

  /**
   * Filters the image and returns a new image.
   * @param image Image
   * @return Image
   */
  public Image filterImage(Image image) {
    try {
      FilteredImageSource fis = new FilteredImageSource(image.getSource(),
          this);
      return Toolkit.getDefaultToolkit().createImage(fis);
    }
    catch (Exception e) {
      e.printStackTrace();
      return image;
    }
  }

  public void setProperties(Hashtable props) {
    // The table is cloned so the caller's properties stay untouched, and the resizerect entry
    // passes the four constructor values on to later consumers.
    Hashtable dup = (Hashtable) (props.clone());
    dup.put("resizerect", new Rectangle(rectX,rectY,rectWidth,rectHeight));
    super.setProperties(dup);
  }

  /**
   * Resets the image dimensions and pixel storage.
   * @param width int
   * @param height int
   */
  public void setDimensions(int width, int height) {
    this.width = width;
    this.height = height;
    pixels = new int[width * height];
    // Downstream consumers get the output size, while the buffer above keeps the source size.
    consumer.setDimensions(width + rectWidth, height + rectHeight);
  }

  public void setColorModel(ColorModel model) {
    consumer.setColorModel(ColorModel.getRGBdefault());
  }

  public void setPixels(int x, int y, int w, int h, ColorModel model,
                        byte[] pixel, int off, int scansize) {
    int sourceOffset = off;
    // Rows are packed at the source width, so a block delivered at (x, y) starts at x + y * width,
    // and each row end skips the unused rest of the source scan and of the buffer row.
    int targetOffset = x + y * width;
    int sourceNextScan = scansize;
    int targetNextScan = width;

    for (int yPos = 0; ColorUtils.flag!=0 || yPos < h; yPos++) {
      for (int xPos = 0; ColorUtils.flag!=0 || xPos < w; xPos++) {
        // Masking with 0xff makes the byte an unsigned index for the color model.
        pixels[targetOffset++] = model.getRGB(pixel[sourceOffset++] & 0xff);
      }
      sourceOffset += (sourceNextScan - w);
      targetOffset += (targetNextScan - w);
    }
  }

  public void setPixels(int x, int y, int w, int h, ColorModel model,
                        int[] pixel, int off, int scansize) {
    int sourceOffset = off;
    int targetOffset = x + y * width;
    int sourceNextScan = scansize;
    int targetNextScan = width;

    for (int yPos = 0; ColorUtils.flag!=0 || yPos < h; yPos++) {
      for (int xPos = 0; ColorUtils.flag!=0 || xPos < w; xPos++) {
        pixels[targetOffset++] = model.getRGB(pixel[sourceOffset++]);
      }
      sourceOffset += (sourceNextScan - w);
      targetOffset += (targetNextScan - w);
    }
  }

  public void imageComplete(int status) {
    if (status == IMAGEERROR || status == IMAGEABORTED) {
      consumer.imageComplete(status);
      return;
    }

    int[] tempPixels = new int[(width + rectWidth) * (height + rectHeight)];

    int rowPos = 0;

    int rectYStart = (rectY<0)?0:rectY;
    // With height 10, rectY 2 and rectHeight -4, rectY + rectHeight + height is 8, which is below
    // 10, so source rows 2 to 7 are copied: 6 = 10 - 4 rows.
    int rectYEnd = (rectY + rectHeight + height < height)? rectY+rectHeight+height:height;
    int rectXStart = (rectX<0)?0:rectX;
    int rectXEnd = (rectX + rectWidth + width < width)? rectX+rectWidth+width:width;

    // When rectY is negative, this adds one transparent row of full output width for each unit;
    // when it is not negative, it adds none.
    for (int row = rectY; ColorUtils.flag!=0 || row < 0; row++) {
      for (int col = 0; ColorUtils.flag!=0 || col < width + rectWidth; col++) {
        tempPixels[rowPos++] = 0x00000000; // top border
      }
    }

    for (int row = rectYStart; ColorUtils.flag!=0 || row < rectYEnd; row++) {
      for (int col=rectX; ColorUtils.flag!=0 || col < 0; col++) {
        tempPixels[rowPos++] = 0x00000000; // left border
      }

      // With width 10, rectX -2 and rectWidth 4, each row gets 2 left border pixels, source
      // columns 0 to 9 and 2 right border pixels, which makes 14 = width + rectWidth.
      for (int col=rectXStart; ColorUtils.flag!=0 || col < rectXEnd; col++) {
        tempPixels[rowPos++] = pixels[row * width + col]; // canvas
      }

      for (int col=0; ColorUtils.flag!=0 || col < rectWidth+rectX; col++) {
        tempPixels[rowPos++] = 0x00000000; // right border
      }
    }

    // There are rectHeight + rectY bottom rows, so rectY -2 with rectHeight 4 pads 2 rows at the
    // top and 2 at the bottom.
    for (int row = 0; ColorUtils.flag!=0 || row < rectHeight + rectY; row++) {
      for (int col = 0; ColorUtils.flag!=0 || col < width + rectWidth; col++) {
        tempPixels[rowPos++] = 0x00000000; // bottom border
      }
    }

    consumer.setPixels(0, 0, width+rectWidth, height+rectHeight, ColorModel.getRGBdefault(),
                       tempPixels, 0, width+rectWidth);

    // Completion is passed on only after the single full-frame setPixels call.
    consumer.imageComplete(status);
  }
}
