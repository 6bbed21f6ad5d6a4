/*
 * Paints a Swing scroll bar in the Alloy style on top of BasicScrollBarUI. installDefaults reads
 * the width, colors and rollover flags from UIManager, and the paint callbacks use them to fill
 * the track and the thumb, then draw the thumb's grip indents and border. One static hover tracker
 * is shared by every scroll bar using this UI: installListeners and uninstallListeners register
 * and drop each bar with it, and paintThumb and paintThumbBorder ask it whether the thumb is under
 * the mouse. The grip indents are drawn once into an off-screen image that is reused until its
 * size or orientation changes. layoutContainer enables the arrow buttons only while there is
 * something to scroll.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicScrollBarUI;

import com.incors.plaf.AlloyColor;
import com.incors.plaf.AlloyGradient;

//
// AlloyScrollBarUI
//

public class AlloyScrollBarUI extends BasicScrollBarUI
{
    // Rollover helper object
    private static final ScrollBarHoverTracker rolloverHelper = new ScrollBarHoverTracker();

    // Cached knob image
    private BufferedImage thumbImage;
    /**
     * Orientation the cached thumbImage was drawn for. It is compared together with the image
     * size, so a vertical grip image is never reused for a horizontal thumb of matching size.
     */
    private int thumbImageOrientation;

    // Variables
    boolean isThumbRollover;
    /**
     * Read once in installDefaults and handed to each arrow button when it is created, so the
     * buttons keep the value that was current at creation time.
     */
    private boolean isButtonRollover;

    /**
     * Set by createDecreaseButton and createIncreaseButton; layoutContainer enables and disables
     * the two buttons together.
     */
    protected AlloyArrowButton increaseButton;
    protected AlloyArrowButton decreaseButton;
    /**
     * Bar thickness taken from ScrollBar.width. It also sizes the arrow buttons, the minimum thumb
     * and the preferred size.
     */
    protected int scrollBarWidth;
    protected Color thumbBackground;
    protected Color thumbBorderColor;
    protected Color thumbRolloverBorderColor;
    protected Color thumbHighlight;
    protected Color thumbShadow;

    public AlloyScrollBarUI()
    {
    }

    public static ComponentUI createUI(JComponent c)
    {
        return new AlloyScrollBarUI();
    }

    protected void installDefaults()
    {
        // ScrollBar.width must be present in the defaults as an Integer for this cast to succeed.
        scrollBarWidth = ((Integer) UIManager.get("ScrollBar.width")).intValue();
        // Replaces the background only when it is unset or came from UI defaults, so a color set
        // by the application survives a look-and-feel install.
        if ((scrollbar.getBackground() == null) || (scrollbar.getBackground() instanceof UIResource))
            scrollbar.setBackground(UIManager.getColor("ScrollBar.background"));
        thumbBackground = UIManager.getColor("ScrollBar.thumbBackground");
        thumbHighlight = UIManager.getColor("ScrollBar.thumbHighlight");
        thumbShadow = UIManager.getColor("ScrollBar.thumbShadow");
        thumbBorderColor = UIManager.getColor("ScrollBar.thumbBorderColor");
        thumbRolloverBorderColor = UIManager.getColor("ScrollBar.thumbRolloverBorderColor");
        // These are identity checks against Boolean.TRUE, so an absent key or any other value
        // leaves the rollover effect off.
        isThumbRollover = (UIManager.get("ScrollBar.isThumbRollover") == Boolean.TRUE);
        isButtonRollover = (UIManager.get("ScrollBar.isButtonRollover") == Boolean.TRUE);
        super.installDefaults();
    }

    public void installListeners()
    {
        super.installListeners();
        // Registers this bar with the shared tracker so that paintThumb can ask whether its thumb
        // is hovered; uninstallListeners drops it again before the base listeners are removed.
        rolloverHelper.install(scrollbar);
    }

    public void uninstallListeners()
    {
        rolloverHelper.uninstall(scrollbar);
        super.uninstallListeners();
    }

    public Dimension getPreferredSize(JComponent c)
    {
        // The preferred length is three widths plus 10 pixels. For example, a ScrollBar.width of
        // 17 gives a vertical bar of 17 x 61.
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL)
            return new Dimension(scrollBarWidth, scrollBarWidth * 3 + 10);
        else
            return new Dimension(scrollBarWidth * 3 + 10, scrollBarWidth);
    }

    protected Dimension getMinimumThumbSize()
    {
        // The thumb never shrinks below a square whose side is the bar width.
        return new Dimension(scrollBarWidth, scrollBarWidth);
    }

    protected boolean isPointOnThumb(int x, int y)
    {
        return thumbRect.contains(x, y);
    }

    protected JButton createDecreaseButton(int orientation)
    {
        // Each call replaces the field, so layoutContainer acts on the most recently created
        // button.
        decreaseButton = new AlloyRolloverArrowButton(orientation, scrollBarWidth, isButtonRollover);
        return decreaseButton;
    }

    protected JButton createIncreaseButton(int orientation)
    {
        increaseButton = new AlloyRolloverArrowButton(orientation, scrollBarWidth, isButtonRollover);
        return increaseButton;
    }

    /**
     * Fills the thumb, then draws the grip indents centred in it, then draws the border through
     * paintThumbBorder. A disabled bar gets no thumb at all, and a thumb outside the clip is
     * skipped.
     */
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds)
    {
	// When this theme flag is true, several branches below fall through and also run the steps
	// meant for the other orientation after the usual ones.
	boolean reverseOrder = AlloyColorTheme.reverseOrder;
        if (!c.isEnabled())
            return;

        if (!g.hitClip(thumbBounds.x, thumbBounds.y, thumbBounds.width, thumbBounds.height))
            return;

        if (thumbBackground != null)
        {
            // Calculate color
            Color paint;
            if (thumbBackground instanceof AlloyColor)
            {
                // Dragging wins over hover. The hover color needs both the isThumbRollover default
                // and the tracker reporting the mouse over this component.
                if (isDragging)
                    paint = ((AlloyColor) thumbBackground).getPressedColor();
                else
                if (isThumbRollover && rolloverHelper.isThumbHovered(c))
                    paint = ((AlloyColor) thumbBackground).getRolloverColor();
                else
                    paint = ((AlloyColor) thumbBackground).getNormalColor();
                // With reverseOrder, the base thumbBackground is used in place of the pressed,
                // rollover or normal variant chosen above.
                if (reverseOrder) paint = thumbBackground;
            }
            else
                paint = thumbBackground;

            // Fill knob
            fill:
            if (paint instanceof AlloyGradient)
            {
                // The gradient runs along the bar's orientation and is inset by one pixel across
                // it, leaving that edge for the border.
                if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL)
                {
                    ((AlloyGradient) paint).fillHorizontal(g, thumbBounds.x, thumbBounds.y + 1, thumbBounds.width, thumbBounds.height - 2);
		    // break fill leaves the labelled if, so a horizontal thumb is not also filled
		    // vertically unless reverseOrder is set.
		    if (!reverseOrder) break fill;
                }
                ((AlloyGradient) paint).fillVertical(g, thumbBounds.x + 1, thumbBounds.y, thumbBounds.width - 2, thumbBounds.height);
		// With reverseOrder, a solid fill inset by one pixel on every side is drawn over the
		// gradient.
		if (reverseOrder) {
                    g.setColor(paint);
                    g.fillRect(thumbBounds.x + 1, thumbBounds.y + 1, thumbBounds.width - 2, thumbBounds.height - 2);
		}
            }
            else
            {
                g.setColor(paint);
                g.fillRect(thumbBounds.x + 1, thumbBounds.y + 1, thumbBounds.width - 2, thumbBounds.height - 2);
            }
        }

        // Draw knob indents
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL)
        {
            // Counts how many grooves fit: each takes 3 pixels, and 8 pixels are kept free for the
            // ends. A height of 30 gives 7, which is then capped at 5; too small a thumb gets only
            // its border.
            int cnt = (thumbBounds.height - 8) / 3;
            if (cnt <= 0)
            {
                paintThumbBorder(g, c, thumbBounds);
                return;
            }
            if (cnt > 5)
                cnt = 5;

            // The last groove needs only its 1-pixel line plus the highlight, so 5 grooves give an
            // image height of 13.
            int imageHeight = cnt * 3 - 2;
            int imageWidth = thumbBounds.width - 8;
            if ((imageHeight <= 0) || (imageWidth <= 0))
            {
                paintThumbBorder(g, c, thumbBounds);
                return;
            }
            // The image is one pixel wider and taller than the pattern because each highlight line
            // sits one pixel right of and below its shadow line. The image is rebuilt only when
            // its size or orientation no longer matches.
            if ((thumbImage == null) ||
                (thumbImage.getWidth() != imageWidth + 1) ||
                (thumbImage.getHeight() != imageHeight + 1) ||
                (thumbImageOrientation != JScrollBar.VERTICAL))
            {
                thumbImageOrientation = JScrollBar.VERTICAL;

                thumbImage = AlloyUtilities.createCompatibleImage(scrollbar.getGraphicsConfiguration(), imageWidth + 1, imageHeight + 1);
                Graphics tKG = thumbImage.getGraphics();

		for (int i = 0; i < cnt; i++)
		{
		    // Each groove is a shadow line with a highlight line offset one pixel right and down.
		    int y = i * 3;
		    tKG.setColor(thumbShadow);
		    tKG.fillRect(0, y, imageWidth, 1);
		    tKG.setColor(thumbHighlight);
		    tKG.fillRect(1, y + 1, imageWidth, 1);
		}
            }

            // Drawn 4 pixels in from the left and centred vertically. For example, a height of 30
            // and an image height of 13 put it 8 pixels below the thumb's top.
            g.drawImage(thumbImage, thumbBounds.x + 4, thumbBounds.y + (thumbBounds.height - imageHeight) / 2, null);
	    // Without reverseOrder the vertical thumb is finished here. With it, control falls through
	    // and the horizontal indents are drawn as well.
	    if (!reverseOrder) {
                paintThumbBorder(g, c, thumbBounds);
		return;
	    }
        }

        // Draw knob indents
	int cnt = (thumbBounds.width - 8) / 3;
	// Horizontal indents use the same arithmetic on the width. When no groove fits, only the
	// border is drawn below.
	if (cnt > 0)
	{
		if (cnt > 5)
		    cnt = 5;

		int imageWidth = cnt * 3 - 2;
		int imageHeight = thumbBounds.height - 8;
		if ((imageWidth <= 0) || (imageHeight <= 0))
		{
		    paintThumbBorder(g, c, thumbBounds);
		    return;
		}
		if ((thumbImage == null) ||
		    (thumbImage.getWidth() != imageWidth + 1) ||
		    (thumbImage.getHeight() != imageHeight + 1) ||
		    (thumbImageOrientation != JScrollBar.HORIZONTAL))
		{
		    thumbImageOrientation = JScrollBar.HORIZONTAL;

		    thumbImage = AlloyUtilities.createCompatibleImage(scrollbar.getGraphicsConfiguration(), imageWidth + 1, imageHeight + 1);
		    Graphics tKG = thumbImage.getGraphics();

		    for (int i = 0; i < cnt; i++)
		    {
			int x = i * 3;
			tKG.setColor(thumbShadow);
			tKG.fillRect(x, 0, 1, imageHeight);
			tKG.setColor(thumbHighlight);
			tKG.fillRect(x + 1, 1, 1, imageHeight);
		    }
		}
		// Centred horizontally and placed 4 pixels below the thumb's top edge.
		g.drawImage(thumbImage, thumbBounds.x + (thumbBounds.width - imageWidth) / 2, thumbBounds.y + 4, null);
	}

        paintThumbBorder(g, c, thumbBounds);
    }

    /**
     * Draws a one-pixel highlight and shadow bevel inside the thumb, then a rounded frame around
     * it in the rollover or normal border color.
     */
    protected void paintThumbBorder(Graphics g, JComponent c, Rectangle thumbBounds)
    {
	boolean reverseOrder = AlloyColorTheme.reverseOrder;
        int x = thumbBounds.x;
        int y = thumbBounds.y;
        int width = thumbBounds.width;
        int height = thumbBounds.height;

        Color carColor;
        int orientation = scrollbar.getOrientation();

        // This check does not consult isThumbRollover, so the border shows hover whenever the
        // tracker reports it, except while dragging.
        if (!isDragging && rolloverHelper.isThumbHovered(c))
        {
            carColor = thumbRolloverBorderColor;
	    if (reverseOrder) carColor = thumbBorderColor;
        }
        else
            carColor = thumbBorderColor;

        // A vertical thumb gets a top highlight line and a bottom shadow line; a horizontal one
        // gets a left highlight line and a right shadow line.
        if (orientation == JScrollBar.VERTICAL)
        {
            AlloyUtilities.fillColorRect(g, thumbHighlight, x + 1, y + 1, width - 1, 1);
            AlloyUtilities.fillColorRect(g, thumbShadow, x + 1, y + height - 2, width - 1, 1);
	    if (reverseOrder) {
	    AlloyUtilities.fillColorRect(g, thumbHighlight, x + 1, y + 1, 1, height - 2);
	    AlloyUtilities.fillColorRect(g, thumbShadow, x + width - 2, y + 1, 1, height - 2);
	    }
        }
        else
        {
            AlloyUtilities.fillColorRect(g, thumbHighlight, x + 1, y + 1, 1, height - 2);
            AlloyUtilities.fillColorRect(g, thumbShadow, x + width - 2, y + 1, 1, height - 2);
        }
        // The frame is drawn last so that it covers the ends of the bevel lines.
        AlloyUtilities.drawRoundFrame(g, carColor, x, y, width, height);
    }

    /**
     * Fills the track with the component background. An AlloyColor is reduced to its normal color,
     * an AlloyGradient is filled along the orientation, and any other color gets a solid fill. A
     * null background paints nothing.
     */
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds)
    {
	boolean reverseOrder = AlloyColorTheme.reverseOrder;
        if (!g.hitClip(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height))
            return;

        Color background = c.getBackground();
        if (background != null)
        {
            if (background instanceof AlloyColor)
                background = ((AlloyColor) background).getNormalColor();
            if (background instanceof AlloyGradient)
            {
                if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL)
                {
                    ((AlloyGradient) background).fillHorizontal(g, trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
		    // Returns after the gradient unless reverseOrder is set; in that case the later fills
		    // paint over it.
		    if (!reverseOrder) return;
                }
                ((AlloyGradient) background).fillVertical(g, trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
		if (!reverseOrder) return;
            }
            g.setColor(background);
            g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
        }
    }

    /**
     * After the base layout, both arrow buttons are enabled only when the bar is enabled and the
     * visible amount is smaller than maximum minus minimum. For example, min 0, max 100 and extent
     * 100 disable both. Invisible bars are left untouched.
     */
    public void layoutContainer(Container scrollbarContainer)
    {
        super.layoutContainer(scrollbarContainer);
        if (scrollbar.isVisible())
        {
            boolean shouldEnable = true;
            int max = scrollbar.getMaximum(), min = scrollbar.getMinimum();
            int range = max - min;
            if (!(scrollbar.isEnabled()) || scrollbar.getVisibleAmount() >= range)
                shouldEnable = false;
            // Only the increase button's state is compared; because both buttons are always set
            // together, it stands for both.
            if (increaseButton.isEnabled() != shouldEnable)
            {
                increaseButton.setEnabled(shouldEnable);
                decreaseButton.setEnabled(shouldEnable);
            }
        }
    }
}
