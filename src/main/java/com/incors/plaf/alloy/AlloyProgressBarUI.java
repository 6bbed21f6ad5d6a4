/*
 * Paints a Swing progress bar in the Alloy style, replacing the basic delegate's drawing when
 * AlloyEnvironment.customPainting is set. update fills an opaque background, picking a normal or
 * dimmed color from an AlloyColor and painting gradients, then hands off to paint. With custom
 * painting on, paint routes to paintDeterminate, which measures the filled length and draws it as
 * one cell or as a row of cells through paintCell. paintIndeterminate draws the moving box through
 * the same paintCell and restarts the timer that incrementAnimationIndex stopped while the bar was
 * hidden. insetsBuffer is one Insets object shared by the sizing and painting methods.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

import com.incors.plaf.AlloyColor;
import com.incors.plaf.AlloyEnvironment;
import com.incors.plaf.AlloyGradient;

/**
 * Plaf for JProgressBar.
 */
public class AlloyProgressBarUI extends BasicProgressBarUI {
    /**
     * Frame color for cells of an enabled bar, read from UIManager in installDefaults and cleared
     * in uninstallDefaults.
     */
    private Color cellBorderColor;
    private Color cellBorderDisabledColor;

    public static ComponentUI createUI(JComponent c) {
        return new AlloyProgressBarUI();
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        // putClientProperty fires a property change named "indeterminate", so switching it from
        // false to true tells the bar's listeners that it is entering indeterminate mode after
        // installation.
        if(!AlloyEnvironment.customPainting) {
            if(progressBar.isIndeterminate()) {
                progressBar.putClientProperty("indeterminate", Boolean.FALSE);
                progressBar.putClientProperty("indeterminate", Boolean.TRUE);
            }
        }
    }

    public void installDefaults() {
        super.installDefaults();

        cellBorderColor = UIManager.getColor("ProgressBar.cellBorderColor");
        cellBorderDisabledColor = UIManager.getColor("ProgressBar.cellBorderDisabledColor");
    }
    public void uninstallDefaults() {
        super.uninstallDefaults();

        cellBorderColor = null;
        cellBorderDisabledColor = null;
    }

    /**
     * The background comes from an AlloyColor as its normal color when enabled and its dimmed
     * color when disabled; with Flags.reverse set, an enabled bar also gets the dimmed color.
     */
    public void update(Graphics g, JComponent c) {
        boolean reverse = Flags.reverse;

        if(c.isOpaque()) {
            Color bg = c.getBackground();
            if (bg != null) {
                if(bg instanceof AlloyColor) {
                    AlloyColor alloyColor = (AlloyColor) bg;
                    if (c.isEnabled()) {
                        bg = alloyColor.getNormalColor();
                        if(reverse) {
                            bg = alloyColor.getDimmedColor();
                        }
                    }
                    else
                        bg = alloyColor.getDimmedColor();
                }

                if(bg instanceof AlloyGradient) {
                    // A horizontal gradient background is drawn with paintGradientBase, then
                    // painting goes straight to paint; vertical bars use paintGradient instead.
                    if(progressBar.getOrientation() == JProgressBar.HORIZONTAL) {
                        ((AlloyGradient)bg).paintGradientBase(g, 0, 0, c.getWidth(), c.getHeight());

                        if (!reverse) {
                            //special handling for gradients in progress bar
                            paint(g, c);
                            return;
                        }

                    }

                    ((AlloyGradient)bg).paintGradient(g, 0, 0, c.getWidth(), c.getHeight());

                    if (reverse) {
                        g.setColor(bg);
                        g.fillRect(0, 0, c.getWidth(), c.getHeight());
                    }

                }
                else {
                    g.setColor(bg);
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            }
        }

        paint(g, c);
    }

   /**
    * With custom painting on, paintDeterminate does all the drawing, including for indeterminate
    * bars; super.paint runs only when custom painting is off or Flags.reverse is set.
    */
   public void paint(Graphics g, JComponent c) {
       if(AlloyEnvironment.customPainting) {
            paintDeterminate(g, c);

            if (!Flags.reverse) {
                return;
            }
       }

       super.paint(g, c);
   }

   /**
    * Overriden to turn text antialiasing ON
    */
   protected void paintString(Graphics g, int x, int y, int width, int height, int amountFull, Insets b) {
       // If the bar area lies outside the clip, the text is skipped and the rendering hint is left
       // alone.
       if(!g.hitClip(x, y, width, height))
           return;

       //turning font anti-aliasing on
       Object oldAAHint = null;

       // The old hint is kept only when this method changes it, so it is restored after the text
       // is drawn; when antialiasing is already on, oldAAHint becomes null and nothing is
       // restored.
       if(AlloyLookAndFeel.isTextAntialiasingEnabled() && g instanceof Graphics2D) {
           oldAAHint = ((Graphics2D)g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
           if (oldAAHint != RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
                ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                if (Flags.reverse) {
                    oldAAHint = null;
                }
           }
           else {
               oldAAHint = null;
           }
       }

       super.paintString(g, x, y, width, height, amountFull, b);

       //restoring old settings
       if(oldAAHint != null)
           ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldAAHint);
   }

    /**
     * For horizontal bars under custom painting, the text is centred with integer halves: a bar
     * 101 wide and a string 41 wide give barRectX + 50 - 20 = barRectX + 30. With height 20,
     * ascent 12, leading 0 and descent 3, the baseline is barRectY + (20+12-0-3)/2 = barRectY +
     * 14. All other cases use the basic placement.
     */
    protected Point getStringPlacement(Graphics g, String progressString,
              int barRectX, int barRectY, int barRectWidth, int barRectHeight) {
            if(AlloyEnvironment.customPainting) {
                if(progressBar.getOrientation() == JProgressBar.HORIZONTAL) {

                     FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());
                     int stringWidth = fm.stringWidth(progressString);

                     return new Point(barRectX + (int) Math.round(barRectWidth / 2 - stringWidth / 2),
                               barRectY + (barRectHeight + fm.getAscent() - fm.getLeading() - fm.getDescent()) / 2);
                }
            }

            return super.getStringPlacement(g, progressString, barRectX, barRectY, barRectWidth, barRectHeight);
    }

     /**
      * getInsets fills and returns this same object, so the insets it holds are only valid until
      * the next call of getPreferredSize, paintDeterminate or paintIndeterminate.
      */
     private final Insets insetsBuffer = new Insets(0, 0, 0, 0); //BUFFER

    /**
     * Starts from the basic inner size and grows it to fit the string, then adds the insets. For
     * example, an inner size of 146x12, a string 30 wide, ascent 11 and descent 3 give 146x14, and
     * insets of 2 on each side give 150x18.
     */
    public Dimension getPreferredSize(JComponent c) {
        boolean reverse = Flags.reverse;

        Insets insets = progressBar.getInsets(insetsBuffer);

        Dimension d;
        if(progressBar.getOrientation() == JProgressBar.HORIZONTAL) {
            d = new Dimension(getPreferredInnerHorizontal());

            if (progressBar.isStringPainted()) {
                FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());
                String progString = progressBar.getString();
                int stringWidth = fm.stringWidth(progString);
                if (stringWidth > d.width) {
                    d.width = stringWidth;
                }
                int stringHeight = fm.getAscent() + fm.getDescent();

                if (stringHeight > d.height) {
                    d.height = stringHeight;
                    if (!reverse) {
                        d.width += insets.left + insets.right;
                        d.height += insets.top + insets.bottom;
                        return d;
                    }
                }
                else {
                    d.width += insets.left + insets.right;
                    d.height += insets.top + insets.bottom;
                    return d;
                }
            }
            else {
                d.width += insets.left + insets.right;
                d.height += insets.top + insets.bottom;
                return d;
            }

        }

        // For vertical bars under custom painting, the text is measured upright unless
        // Flags.reverse is set. Without custom painting, width and height are swapped to fit text
        // that is turned sideways.
        d = new Dimension(getPreferredInnerVertical());

        if (progressBar.isStringPainted()) {
            FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());
            String progString = progressBar.getString();

            int stringWidth;
            int stringHeight;

            if(AlloyEnvironment.customPainting) {
                stringWidth = fm.stringWidth(progString);
                stringHeight = fm.getAscent() + fm.getDescent();

                if (Flags.reverse) {
                    stringWidth = fm.getAscent() + fm.getDescent();
                    stringHeight = fm.stringWidth(progString);
                }
            }
            else {
                stringWidth = fm.getAscent() + fm.getDescent();
                stringHeight = fm.stringWidth(progString);
            }

            if (stringWidth > d.width)
                d.width = stringWidth;
            if (stringHeight > d.height)
                d.height = stringHeight;
        }

        d.width += insets.left + insets.right;
        d.height += insets.top + insets.bottom;
        return d;

    }

    /**
     * Paints the filled part as one cell when cellSpacing is 0, otherwise as separate cells.
     */
    public void paintDeterminate(Graphics g, JComponent c) {
        // The bar area is the component minus its insets, and getAmountFull gives the filled
        // length in pixels along the bar's direction.
        boolean reverse = Flags.reverse;

        Insets b = progressBar.getInsets(insetsBuffer);

        int barRectX = b.left;
        int barRectY = b.top;
        int barRectWidth = progressBar.getWidth() - (b.right + b.left);
        int barRectHeight = progressBar.getHeight() - (b.bottom + b.top);

        int amountFull = getAmountFull(b, barRectWidth, barRectHeight);

        // Nothing is drawn when nothing is filled, and that includes the string.
        if(amountFull == 0)
            return;

        int cellLength = getCellLength();
        int cellSpacing = getCellSpacing();

        int cellPlusSpace = cellLength + cellSpacing;

        paintCells: {
            // With no spacing, the filled part is one cell. A horizontal bar fills from the left
            // edge when AlloyEnvironment.isInverted reports it, and from the right edge otherwise,
            // at x = barRectX + barRectWidth - amountFull. A vertical bar fills up from the
            // bottom.
            if (cellSpacing == 0) {
                if(progressBar.getOrientation() == JProgressBar.HORIZONTAL) {
                    if(AlloyEnvironment.isInverted(progressBar)) {
                       paintCell(g, c, barRectX, barRectY, amountFull, barRectHeight, true);
                       if (!reverse) {
                          break paintCells;
                       }
                    }
                    paintCell(g, c, barRectX + barRectWidth - amountFull, barRectY, amountFull, barRectHeight, true);
                    if (!reverse) {
                       break paintCells;
                    }
                }
                paintCell(g, c, barRectX, barRectY + barRectHeight - amountFull, barRectWidth, amountFull, false);
                if (!reverse) {
                   break paintCells;
                }
            }

            // For example, amountFull 25, cellLength 8 and spacing 2 give cellPlusSpace 10 and
            // nCells = ceil(2.5) = 3.
            int nCells = (int) Math.ceil((double) amountFull / (double) cellPlusSpace);

            // in reverse mode the first cell is painted before the cell count is checked
            if(progressBar.getOrientation() == JProgressBar.HORIZONTAL) {

                if(AlloyEnvironment.isInverted(progressBar)) {

                    // Cells run rightward from the left edge, at barRectX, +10 and +20 in the
                    // example above. Only the last cell is clipped, to the room left before the
                    // bar's right edge, not to amountFull.
                    int lastCell = barRectX;
                    for(int j = 0; (reverse && j == 0) || j < nCells; j++) {
                        if(j == nCells - 1)
                            cellLength = Math.min(cellLength, barRectX + barRectWidth - lastCell);
                        paintCell(g, c, lastCell, barRectY, cellLength, barRectHeight, true);
                        lastCell += cellPlusSpace;
                    }
                } else {

                    // Cells run leftward from the right edge, each ending at lastCell. The last
                    // one is shortened to lastCell - barRectX so it cannot pass the left edge.
                    int lastCell = barRectX + barRectWidth;
                    for(int j = 0; (reverse && j == 0) || j < nCells; j++) {
                            if(j == nCells - 1)
                                cellLength = Math.min(lastCell - barRectX, cellLength);
                            paintCell(g, c, lastCell - cellLength, barRectY, cellLength, barRectHeight, true);
                            lastCell -= cellPlusSpace;
                    }

                }
            }
            else {

                // Vertical cells stack upward from the bottom edge, with the same clipping against
                // the top edge.
                int lastCell = barRectY + barRectHeight;
                for(int j = 0; (reverse && j == 0) || j < nCells; j++) {
                        if(j == nCells - 1)
                            cellLength = Math.min(lastCell - barRectY, cellLength);
                        paintCell(g, c, barRectX, lastCell - cellLength, barRectWidth, cellLength, false);
                        lastCell -= cellPlusSpace;
                }

            }
        }

        // The string is drawn after the cells so that it sits on top of them.
        if (progressBar.isStringPainted()) {
            paintString(g, b.left, b.top, barRectWidth, barRectHeight, amountFull, b);
        }
    }

    /**
     * Paints one cell with the foreground color or gradient and a frame in the cell border color.
     */
    protected void paintCell(Graphics g, JComponent c, int x, int y, int w, int h, boolean horiz) {
      boolean reverse = Flags.reverse;

      if(!g.hitClip(x, y, w, h))
         return;

      Color foreground = c.getForeground();

      if(foreground instanceof AlloyColor) {
         if(c.isEnabled()) {
              foreground = ((AlloyColor)foreground).getNormalColor();
              if (reverse) {
                 foreground = ((AlloyColor)foreground).getDimmedColor();
              }
         }
         else {
             foreground = ((AlloyColor)foreground).getDimmedColor();
         }
      }

      // A disabled bar uses the disabled border color, which UIManager may also leave null.
      Color cellBorderColor2 = c.isEnabled() ? cellBorderColor : cellBorderDisabledColor;

      if (foreground != null) {

         if(foreground instanceof AlloyGradient) {
            if(cellBorderColor2 != null) {
                if (horiz) {
                   ((AlloyGradient)foreground).paintGradientBase(g, x+1, y+1, w-2, h-2);
                   if (!reverse) {
                      AlloyUtilities.drawRoundFrame(g, cellBorderColor2, x, y, w, h);
                      return;
                   }

                }
                ((AlloyGradient)foreground).paintGradient(g, x+1, y+1, w-2, h-2);
                if (!reverse) {
                    AlloyUtilities.drawRoundFrame(g, cellBorderColor2, x, y, w, h);
                    return;
                }
            }

            if (horiz) {
                ((AlloyGradient)foreground).paintGradientBase(g, x, y, w, h);
                if (!reverse) {
                    AlloyUtilities.drawRoundFrame(g, cellBorderColor2, x, y, w, h);
                    return;
                }
            }

            ((AlloyGradient)foreground).paintGradient(g, x, y, w, h);
            if (!reverse) {
                AlloyUtilities.drawRoundFrame(g, cellBorderColor2, x, y, w, h);
                return;
            }
         }

         g.setColor(foreground);

         // Without a border color, a solid cell fills its whole rectangle; with one, it fills the
         // rectangle shrunk by one pixel on each side.
         if(cellBorderColor2 == null) {
             g.fillRect(x, y, w, h);
             if (reverse) {
                 g.fillRect(x + 1, y + 1, w - 2, h - 2);
             }
         }
         else {
             g.fillRect(x+1, y+1, w-2, h-2);
         }

         AlloyUtilities.drawRoundFrame(g, cellBorderColor2, x, y, w, h);
      }
   }

   /**
    * Once the bar is no longer showing, its animation timer is stopped, and restartAnimation marks
    * that the next paintIndeterminate must start it again.
    */
   protected void incrementAnimationIndex() {
       super.incrementAnimationIndex();

       if (!progressBar.isShowing()) {
           stopAnimationTimer();
           restartAnimation = true;
       }

   }

   /**
    * Set while the timer is stopped for a hidden bar, and cleared once paintIndeterminate restarts
    * it.
    */
   private boolean restartAnimation = false;

    /**
     * getBox may return null, in which case no box is painted. A string can still be drawn, and
     * its fill amount is given as 0.
     */
    protected void paintIndeterminate(Graphics g, JComponent c) {
        if (restartAnimation) {
            this.startAnimationTimer();
            restartAnimation = false;
        }

        boxRect = getBox(boxRect);

        if (boxRect != null) {
            boolean horizontal = (progressBar.getOrientation() == JProgressBar.HORIZONTAL);
            paintCell(g, progressBar, boxRect.x, boxRect.y, boxRect.width, boxRect.height, horizontal);
        }

        if (progressBar.isStringPainted()) {
           Insets b = progressBar.getInsets(insetsBuffer);
           int barRectWidth = progressBar.getWidth() - (b.right + b.left);
           int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);
           paintString(g, b.left, b.top, barRectWidth, barRectHeight, 0, b);
        }
    }

    /**
     * A reused rectangle that getBox fills on each indeterminate paint.
     */
    private Rectangle boxRect = new Rectangle();

}
