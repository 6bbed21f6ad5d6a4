package com.tortetec.safelyaway2;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JViewport;

/**
 * Viewport of the remote trees that paints a badge image over its bottom right corner. It is
 * not opaque, so the tree shows through.
 */
public class ScrollPaneWatermark extends JViewport
{
	BufferedImage fgimage;

	public ScrollPaneWatermark()
	{
		setOpaque(false);
	}

	public void setForegroundBadge(URL url) throws IOException
	{
		fgimage = ImageIO.read(url);
	}

	public void paintChildren(Graphics g)
	{
		super.paintChildren(g);
		if (fgimage != null) {
			g.drawImage(fgimage, getWidth() - fgimage.getWidth(), getHeight() - fgimage.getHeight(), null);
		}
	}
}
