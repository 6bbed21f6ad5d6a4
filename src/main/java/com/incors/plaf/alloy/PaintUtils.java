package com.incors.plaf.alloy;

import com.incors.plaf.AlloyEnvironment;
import com.incors.plaf.UIResourceRectangle;
import com.incors.plaf.painter.ArrowPainter;
import com.incors.plaf.painter.DefaultArrowPainter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

/**
 * Corner flags are distinct bits (16, 32, 64, 128), while the side values below are plain
 * ordinals. The right side has no constant: the side-omitting methods take 4 for it.
 */
public class PaintUtils {
    public static final int CORNER_TOP_LEFT = 16;
    public static final int CORNER_BOTTOM_LEFT = 32;
    public static final int CORNER_BOTTOM_RIGHT = 64;
    public static final int CORNER_TOP_RIGHT = 128;
    private static final ArrowPainter renderer = new DefaultArrowPainter();
    /**
     * Describes different sides of shapes.
     */
    public static final int SIDE_TOP = 1;
    public static final int SIDE_LEFT = 2;
    public static final int SIDE_BOTTOM = 3;

    /**
     * True only when os.name starts with "Windows" and does not end in 98, NT, ME or 95. It is
     * read only by adjustMaximizedBounds.
     */
    private static boolean windows;

    public static boolean enabled;

    static {
        String s = System.getProperty("os.name");
        if (s.startsWith("Windows") && !s.endsWith("98") && !s.endsWith("NT") && !s.endsWith("ME") && !s.endsWith("95"))
            windows = true;
        else
            windows = false;
    }

    /**
     * Gets color with alpha from UIManager.
     *
     * @param name color name
     * @return corresponding color. This method removes any UIResource class
     * from color instance.
     */
    public static Color getUIColor(String name) {
        // A null name or missing entry yields null. A UIResource color is copied into a plain
        // Color, so a component property set with it is kept when the look and feel reinstalls its
        // defaults.
        Color color = UIManager.getColor(name);
        if (color instanceof UIResource)
            color = new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
        return color;
    }

    /**
     * Draws rectangle frame using given color.
     *
     * @param g      graphics context
     * @param color  color of border
     * @param x      x of border
     * @param y      y of border
     * @param width  width of border
     * @param height height of border
     */
    public static void drawFrame(Graphics g, Color color, int x, int y, int width, int height) {
        if (color == null) return;
        g.setColor(color);

        // Each side stops 3 pixels short of both corners, and the corner dots fill the ends. For
        // width 10 the top run covers x+3 to x+6, which is 4 pixels.
        fillRectClipped(g, x + 3, y, width - 6, 1);
        fillRectClipped(g, x, y + 3, 1, height - 6);
        fillRectClipped(g, x + 3, y + height - 1, width - 6, 1);
        fillRectClipped(g, x + width - 1, y + 3, 1, height - 6);

        drawSquareCorner(g, color, x, y, CORNER_TOP_LEFT);
        drawSquareCorner(g, color, x + width - 1, y, CORNER_TOP_RIGHT);
        drawSquareCorner(g, color, x, y + height - 1, CORNER_BOTTOM_LEFT);
        drawSquareCorner(g, color, x + width - 1, y + height - 1, CORNER_BOTTOM_RIGHT);
    }

    /**
     * Draws rectangle frame using given oolor obmitting
     * top, left, bottom or right side of frame.
     *
     * @param g          graphics context
     * @param color      color of border
     * @param x          x of border
     * @param y          y of border
     * @param width      width of border
     * @param height     height of border
     * @param omitedSide one of SIDE_TOP, SIDE_LEFT, SIDE_BOTTOM values, or 4 for the right side.
     */
    public static void drawFrameSides(Graphics g, Color color, int x, int y, int width, int height, int omitedSide) {
        // The two sides next to the omitted one get a zero inset at that end, so they run to the
        // open edge. For example, with the bottom omitted and height 20, the left side covers y+3
        // to y+19, which is 17 pixels.
        if (color == null) return;
        int topInset = omitedSide == SIDE_TOP ? 0 : 3;
        int leftInset = omitedSide == SIDE_LEFT ? 0 : 3;
        int bottomInset = omitedSide == SIDE_BOTTOM ? 0 : 3;
        int rightInset = omitedSide == 4 ? 0 : 3;

        g.setColor(color);

        if (omitedSide != SIDE_TOP)
            fillRectClipped(g, x + leftInset, y, width - leftInset - rightInset, 1);
        if (omitedSide != SIDE_LEFT)
            fillRectClipped(g, x, y + topInset, 1, height - topInset - bottomInset);
        if (omitedSide != SIDE_BOTTOM)
            fillRectClipped(g, x + leftInset, y + height - 1, width - leftInset - rightInset, 1);
        if (omitedSide != 4)
            fillRectClipped(g, x + width - 1, y + topInset, 1, height - topInset - bottomInset);

        // A corner dot is drawn only where neither adjoining side is omitted. The open side's two
        // corners stay empty.
        if (omitedSide == SIDE_BOTTOM || omitedSide == 4)
            drawSquareCorner(g, color, x, y, CORNER_TOP_LEFT);
        if (omitedSide == SIDE_BOTTOM || omitedSide == SIDE_LEFT)
            drawSquareCorner(g, color, x + width - 1, y, CORNER_TOP_RIGHT);
        if (omitedSide == SIDE_TOP || omitedSide == 4)
            drawSquareCorner(g, color, x, y + height - 1, CORNER_BOTTOM_LEFT);
        if (omitedSide == SIDE_TOP || omitedSide == SIDE_LEFT)
            drawSquareCorner(g, color, x + width - 1, y + height - 1, CORNER_BOTTOM_RIGHT);
    }

    /**
     * Draws bottom and right rectangle frame using given color.
     *
     * @param g      graphics context
     * @param color  color of border
     * @param x      x of border
     * @param y      y of border
     * @param width  width of border
     * @param height height of border
     */
    public static void drawBottomRightFrame(Graphics g, Color color, int x, int y, int width, int height) {
        // The top-left corner is not drawn. The top and left sides are not drawn either, but the
        // top-right and bottom-left dots are, so the frame meets a matching top-left frame.
        if (color == null) return;
        g.setColor(color);

        fillRectClipped(g, x + 3, y + height - 1, width - 6, 1);
        fillRectClipped(g, x + width - 1, y + 3, 1, height - 6);

        drawSquareCorner(g, color, x + width - 1, y, CORNER_TOP_RIGHT);
        drawSquareCorner(g, color, x, y + height - 1, CORNER_BOTTOM_LEFT);
        drawSquareCorner(g, color, x + width - 1, y + height - 1, CORNER_BOTTOM_RIGHT);
    }

    /**
     * Draws top and left rectangle frame using given color.
     *
     * @param g      graphics context
     * @param color  color of border
     * @param x      x of border
     * @param y      y of border
     * @param width  width of border
     * @param height height of border
     */
    public static void drawTopLeftFrame(Graphics g, Color color, int x, int y, int width, int height) {
        // Counterpart of drawBottomRightFrame: it draws the top-left, top-right and bottom-left
        // dots, so both halves paint the shared corners.
        if (color == null) return;
        g.setColor(color);

        fillRectClipped(g, x + 3, y, width - 6, 1);
        fillRectClipped(g, x, y + 3, 1, height - 6);

        drawSquareCorner(g, color, x, y, CORNER_TOP_LEFT);
        drawSquareCorner(g, color, x + width - 1, y, CORNER_TOP_RIGHT);
        drawSquareCorner(g, color, x, y + height - 1, CORNER_BOTTOM_LEFT);
    }

    /**
     * Draws rounded rectangle frame using given color.
     *
     * @param g      graphics context
     * @param color  color of border
     * @param x      x of border
     * @param y      y of border
     * @param width  width of border
     * @param height height of border
     */
    public static void drawRoundFrame(Graphics g, Color color, int x, int y, int width, int height) {
        if (color == null) return;
        // A frame one pixel wide or high has coinciding sides, so it is painted as one solid bar
        // without corner dots.
        if (width == 1) {
            fillColorRect(g, color, x, y, 1, height);
        } else if (height == 1) {
            fillColorRect(g, color, x, y, width, 1);
        } else {
            g.setColor(color);

            // Round frames inset the sides by 2 instead of 3 to fit the small corner dots.
            fillRectClipped(g, x + 2, y, width - 4, 1);
            fillRectClipped(g, x + 2, y + height - 1, width - 4, 1);
            fillRectClipped(g, x, y + 2, 1, height - 4);
            fillRectClipped(g, x + width - 1, y + 2, 1, height - 4);

            drawRoundCorner(g, color, x, y, CORNER_TOP_LEFT);
            drawRoundCorner(g, color, x + width - 1, y, CORNER_TOP_RIGHT);
            drawRoundCorner(g, color, x, y + height - 1, CORNER_BOTTOM_LEFT);
            drawRoundCorner(g, color, x + width - 1, y + height - 1, CORNER_BOTTOM_RIGHT);
        }
    }

    /**
     * Draws rounded rectangle frame using given color obmitting
     * top, left, bottom or right side of frame.
     *
     * @param g          graphics context
     * @param color      color of border
     * @param x          x of border
     * @param y          y of border
     * @param width      width of border
     * @param height     height of border
     * @param omitedSide one of SIDE_TOP, SIDE_LEFT, SIDE_BOTTOM values, or 4 for the right side.
     */
    public static void drawRoundFrameSides(Graphics g, Color color, int x, int y, int width, int height, int omitedSide) {
        if (color == null) return;
        // Same omission rules as drawFrameSides, but with 2-pixel insets and small round dots.
        int topInset = omitedSide == SIDE_TOP ? 0 : 2;
        int leftInset = omitedSide == SIDE_LEFT ? 0 : 2;
        int bottomInset = omitedSide == SIDE_BOTTOM ? 0 : 2;
        int rightInset = omitedSide == 4 ? 0 : 2;

        g.setColor(color);

        if (omitedSide != SIDE_TOP)
            fillRectClipped(g, x + leftInset, y, width - leftInset - rightInset, 1);
        if (omitedSide != SIDE_LEFT)
            fillRectClipped(g, x, y + topInset, 1, height - topInset - bottomInset);
        if (omitedSide != SIDE_BOTTOM)
            fillRectClipped(g, x + leftInset, y + height - 1, width - leftInset - rightInset, 1);
        if (omitedSide != 4)
            fillRectClipped(g, x + width - 1, y + topInset, 1, height - topInset - bottomInset);

        if (omitedSide == SIDE_BOTTOM || omitedSide == 4)
            drawRoundCorner(g, color, x, y, CORNER_TOP_LEFT);
        if (omitedSide == SIDE_BOTTOM || omitedSide == SIDE_LEFT)
            drawRoundCorner(g, color, x + width - 1, y, CORNER_TOP_RIGHT);
        if (omitedSide == SIDE_TOP || omitedSide == 4)
            drawRoundCorner(g, color, x, y + height - 1, CORNER_BOTTOM_LEFT);
        if (omitedSide == SIDE_TOP || omitedSide == SIDE_LEFT)
            drawRoundCorner(g, color, x + width - 1, y + height - 1, CORNER_BOTTOM_RIGHT);
    }

    /**
     * Draws rounded bottom and right rectangle frame using given color.
     *
     * @param g      graphics context
     * @param color  color of border
     * @param x      x of border
     * @param y      y of border
     * @param width  width of border
     * @param height height of border
     */
    public static void drawRoundBottomRightFrame(Graphics g, Color color, int x, int y, int width, int height) {
        if (color == null) return;
        g.setColor(color);

        fillRectClipped(g, x + 2, y + height - 1, width - 4, 1);
        fillRectClipped(g, x + width - 1, y + 2, 1, height - 4);

        drawRoundCorner(g, color, x + width - 1, y, CORNER_TOP_RIGHT);
        drawRoundCorner(g, color, x, y + height - 1, CORNER_BOTTOM_LEFT);
        drawRoundCorner(g, color, x + width - 1, y + height - 1, CORNER_BOTTOM_RIGHT);
    }

    /**
     * Draws rounded top and left rectangle frame using given color.
     *
     * @param g      graphics context
     * @param color  color of border
     * @param x      x of border
     * @param y      y of border
     * @param width  width of border
     * @param height height of border
     */
    public static void drawRoundTopLeftFrame(Graphics g, Color color, int x, int y, int width, int height) {
        if (color == null) return;
        g.setColor(color);

        fillRectClipped(g, x + 2, y, width - 4, 1);
        fillRectClipped(g, x, y + 2, 1, height - 4);

        drawRoundCorner(g, color, x, y, CORNER_TOP_LEFT);
        drawRoundCorner(g, color, x + width - 1, y, CORNER_TOP_RIGHT);
        drawRoundCorner(g, color, x, y + height - 1, CORNER_BOTTOM_LEFT);
    }

    /**
     * Draws a square corner dot.
     *
     * @param g      graphics context
     * @param color  color of the dot
     * @param x      x of the corner
     * @param y      y of the corner
     * @param corner corner type
     */
    public static void drawSquareCorner(Graphics g, Color color, int x, int y, int corner) {
        // Maps the corner flag to the dot painter's index: top-left 0, bottom-left 1, bottom-right
        // 2, top-right 3. Any other value draws nothing.
        if (color == null) return;
        switch (corner) {
            case CORNER_TOP_LEFT:
                DotPainter.drawLargeDot(g, color, x, y, 0);
                break;
            case CORNER_TOP_RIGHT:
                DotPainter.drawLargeDot(g, color, x, y, 3);
                break;
            case CORNER_BOTTOM_LEFT:
                DotPainter.drawLargeDot(g, color, x, y, 1);
                break;
            case CORNER_BOTTOM_RIGHT:
                DotPainter.drawLargeDot(g, color, x, y, 2);
                break;
        }
    }

    /**
     * Draws a round corner dot.
     *
     * @param g      graphics context
     * @param color  color of the dot
     * @param x      x of the corner
     * @param y      y of the corner
     * @param corner corner type
     */
    public static void drawRoundCorner(Graphics g, Color color, int x, int y, int corner) {
        // Uses the same corner-to-index mapping as drawSquareCorner, but with the small dot.
        if (color == null) return;
        switch (corner) {
            case CORNER_TOP_LEFT:
                DotPainter.drawSmallDot(g, color, x, y, 0);
                break;
            case CORNER_TOP_RIGHT:
                DotPainter.drawSmallDot(g, color, x, y, 3);
                break;
            case CORNER_BOTTOM_LEFT:
                DotPainter.drawSmallDot(g, color, x, y, 1);
                break;
            case CORNER_BOTTOM_RIGHT:
                DotPainter.drawSmallDot(g, color, x, y, 2);
                break;
        }
    }

    /**
     * Draws the border using rendering approach.
     */
    protected static void drawRenderedBorder(Graphics g, int x, int y, int width, int height, int corner, Color c1, Color c2, Color c3) {
        renderer.paint(g, x, y, width, height, corner, c1, c2, c3);
    }

    /**
     * Returns the border insets of the component, using the AlloyBorder
     * insets method for Alloy borders.
     */
    public static Insets getBorderInsets2(JComponent c, Insets bis) {
        // Callers must use the return value. Alloy and AbstractBorder borders fill bis, but other
        // borders return their own Insets and leave bis untouched. With no border, bis is zeroed.
        Border border = c.getBorder();
        if (bis == null)
            bis = new Insets(0, 0, 0, 0);
        if (border == null) {
            bis.top = bis.left = bis.bottom = bis.right = 0;
            return bis;
        } else if (border instanceof AlloyBorder) {
            return ((AlloyBorder) border).getBorderInsetsFast(c, bis);
        } else if (border instanceof AbstractBorder) {
            return ((AbstractBorder) border).getBorderInsets(c, bis);
        } else {
            return border.getBorderInsets(c);
        }
    }

    /**
     * Retrieves icon image of the Window or its parent.
     */
    public static Image getWindowIcon(Window w) {
        // Walks the owner chain up to the first Frame and returns that frame's icon, even if it is
        // null. Returns null when no Frame owns the window.
        if (w != null) {
            if (w instanceof Frame)
                return ((Frame) w).getIconImage();
            else
                return getWindowIcon(w.getOwner());
        }
        return null;
    }

    static boolean isPopupWindow(Window w) {
        if (w != null) {
            if (w instanceof Frame) {
                return false;
            } else {
                // Heavyweight popups are recognised by Swing's internal class name, which differs
                // on legacy Swing.
                String clName = w.getClass().getName();
                if (AlloyEnvironment.legacySwing)
                    return clName.equals("javax.swing.DefaultPopupFactory$WindowPopup");
                else
                    return clName.equals("javax.swing.Popup$HeavyWeightWindow");
            }
        }
        return false;
    }

    public static Dimension getButtonSize(AbstractButton b, int viewSizeType, int iconTextGap, Insets components) {
        Dimension dim = getContentSize(b, b.getIcon(), b.getText(), iconTextGap,
                b.getHorizontalTextPosition(), b.getVerticalTextPosition(),
                viewSizeType, components);
        // Each dimension is rounded up to an odd number. For example, 40 x 21 becomes 41 x 21.
        if (dim.width % 2 == 0) dim.width++;
        if (dim.height % 2 == 0) dim.height++;
        return dim;
    }

    public static Dimension getLabelSize(JLabel l, int viewSizeType, Insets components) {
        return getContentSize(l, l.getIcon(), l.getText(), l.getIconTextGap(),
                l.getHorizontalTextPosition(), l.getVerticalTextPosition(),
                viewSizeType, components);
    }

    /**
     * Computes the size of a component showing an icon and a text.
     *
     * @param c            button
     * @param icon         associated icon
     * @param text         text to draw
     * @param iconTextGap  gap between icon and text
     * @param hTextPos     horizontal arrangement of icon and text
     * @param vTextPos     vertical arrangement of icon and text
     * @param viewSizeType 3 for the minimum, 2 for the maximum,
     *                     anything else for the preferred size of an HTML view
     * @param components   insets to add; the component's insets if null
     */
    public static Dimension getContentSize(
            JComponent c, Icon icon, String text, int iconTextGap, int hTextPos, int vTextPos, int viewSizeType, Insets components) {

        // The passed insets are only read, never changed.
        if (components == null)
            components = c.getInsets();

        Dimension d = new Dimension(0, 0);
        int iw = 0;
        int ih = 0;
        int tw = 0;
        int th = 0;

        if (icon != null) {
            iw = icon.getIconWidth();
            ih = icon.getIconHeight();
        }

        if (text != null && !text.equals("")) {
            // When the text is HTML, the component holds a View under this key, and that view is
            // measured instead of the font.
            View v = (View) c.getClientProperty(BasicHTML.propertyKey);
            if (v == null) {
                Font f = c.getFont();
                // With no font, plain text adds no size.
                if (f != null) {
                    FontMetrics fm;
                    if (AlloyEnvironment.legacySwing)
                        fm = c.getToolkit().getFontMetrics(f);
                    else
                        fm = c.getFontMetrics(f);

                    tw = SwingUtilities.computeStringWidth(fm, text);
                    th = fm.getHeight();
                }
            } else {
                switch (viewSizeType) {
                    case 3:
                        // View spans are floats and are rounded up, so the text is never cut by a
                        // fraction of a pixel.
                        tw = (int) Math.ceil(v.getMinimumSpan(View.X_AXIS));
                        th = (int) Math.ceil(v.getMinimumSpan(View.Y_AXIS));
                        break;
                    case 2:
                        tw = (int) Math.ceil(v.getMaximumSpan(View.X_AXIS));
                        th = (int) Math.ceil(v.getMaximumSpan(View.Y_AXIS));
                        break;
                    default:
                        tw = (int) Math.ceil(v.getPreferredSpan(View.X_AXIS));
                        th = (int) Math.ceil(v.getPreferredSpan(View.Y_AXIS));
                }
            }
        }

        // With both positions centered, icon and text overlap, so each dimension is the larger of
        // the two.
        if (hTextPos == SwingConstants.CENTER) {
            if (vTextPos == SwingConstants.CENTER) {
                d.width = iw > tw ? iw : tw;
                d.height = ih > th ? ih : th;
            } else {
                // text above or below the icon
                d.width = iw > tw ? iw : tw;
                d.height = ih + th;
                // When stacked, the gap is added only if both icon and text have height.
                if (ih != 0 && th != 0) d.height += iconTextGap;
            }
        } else {
            // Side by side, the gap is added whenever there is text, even with no icon. For
            // example, icon 16x16, text 50x14, gap 4 and insets of 2 give 16+50+4+4 = 74 wide and
            // 16+4 = 20 high.
            d.width = tw + iw;
            if (tw != 0) d.width += iconTextGap;
            d.height = ih > th ? ih : th;
        }

        d.width += components.left + components.right;
        d.height += components.top + components.bottom;
        return d;
    }

    /**
     * If text width exceeds maxWidth truncates characters from string
     * and inserts ellipses.
     */
    public static String truncateText(String text, FontMetrics fm, int maxWidth) {
        // Null and empty text both give "", never null.
        if (text == null || text.equals(""))
            return "";
        // The loop keeps whole characters until the ellipsis plus the next character would exceed
        // maxWidth; that character is dropped. With maxWidth 30, an ellipsis of 9 and 7-pixel
        // characters, the totals run 16, 23, 30, 37, so three characters plus "..." are kept. If
        // the ellipsis plus the first character is already too wide, the result is just "...".
        if (SwingUtilities.computeStringWidth(fm, text) > maxWidth) {
            String ellipses = "...";
            int w = SwingUtilities.computeStringWidth(fm, ellipses);
            int i = 0;
            for (i = 0; i < text.length(); i++) {
                w += fm.charWidth(text.charAt(i));
                if (w > maxWidth)
                    break;
            }
            return text.substring(0, i) + ellipses;
        } else
            return text;
    }

    public static void fillRectClipped(Graphics g, int x, int y, int w, int h) {
        // Skips the fill when the rectangle lies wholly outside the current clip.
        if (g.hitClip(x, y, w, h)) g.fillRect(x, y, w, h);
    }

    public static void fillColorRect(Graphics g, Color c, int x, int y, int w, int h) {
        if (c != null && g.hitClip(x, y, w, h)) {
            g.setColor(c);
            g.fillRect(x, y, w, h);
        }
    }

    public static BufferedImage createCompatibleImage(GraphicsConfiguration gc, int w, int h) {
        // The image is TRANSLUCENT, so it keeps per-pixel alpha.
        return gc.createCompatibleImage(w, h, java.awt.Transparency.TRANSLUCENT);
    }

    public static void copyInsets(Insets dest, Insets src) {
        dest.top = src.top;
        dest.left = src.left;
        dest.bottom = src.bottom;
        dest.right = src.right;
    }

    /**
     * Adds b to a in place; b is unchanged.
     */
    public static void addInsets(Insets a, Insets b) {
        a.top += b.top;
        a.left += b.left;
        a.bottom += b.bottom;
        a.right += b.right;
    }

    /**
     * Sets the maximized bounds of the frame to its screen bounds minus the screen insets,
     * or clears them when the frame is not on the screen at the origin.
     */
    public static void adjustMaximizedBounds(Frame frame) {
        Rectangle virtualBounds = frame.getGraphicsConfiguration().getBounds();
        // Only a screen whose bounds start at the virtual origin gets explicit bounds. On any
        // other screen they are cleared to null.
        if (virtualBounds.x == 0 && virtualBounds.y == 0) {
            Rectangle maxBounds = frame.getMaximizedBounds();
            if (maxBounds == null) maxBounds = new UIResourceRectangle();
            // only bounds set by the look and feel are replaced
            if (maxBounds instanceof UIResource) {
                maxBounds.setBounds(virtualBounds);
                Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(frame.getGraphicsConfiguration());
                if (windows && screenInsets.bottom == 0 && screenInsets.right == 0 && screenInsets.left == 0 && screenInsets.top == 0) {
                    // no screen insets on Windows: shrink the height by one pixel
                    maxBounds.height--;
                } else {
                    // leave out the screen insets
                    maxBounds.x += screenInsets.left;
                    maxBounds.y += screenInsets.top;
                    // For example, a 1920x1080 screen with a 40-pixel bottom inset gives 0, 0,
                    // 1920, 1040.
                    maxBounds.width -= screenInsets.left + screenInsets.right;
                    maxBounds.height -= screenInsets.top + screenInsets.bottom;
                }
                frame.setMaximizedBounds(maxBounds);
            }
        } else
            frame.setMaximizedBounds(null);
    }
}
