package com.tortetec.safelyaway2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.Test;

import com.incors.plaf.alloy.AlloyLabelUI;
import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.AlloyRootPaneUI;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

/**
 * Windows of the program in the Alloy look and feel, started as their mains start them. Runs
 * under a display (xvfb).
 */
public class AlloyWindowsTest {

	@After
	public void restore() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		JFrame.setDefaultLookAndFeelDecorated(false);
		// the unlicensed check icon puts these into the application defaults
		UIManager.put("ButtonUI", null);
		UIManager.put("ScrollBarUI", null);
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	/** The showing window of the given class, painted: its title bar color. */
	private static <T extends JFrame> Color titleColor(Class<T> type) throws Exception {
		AtomicReference<Color> color = new AtomicReference<Color>();
		while (color.get() == null) {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					if (type.isInstance(w) && w.isShowing()) {
						JFrame frame = (JFrame) w;
						assertTrue(frame.getRootPane().getUI() instanceof AlloyRootPaneUI);
						JComponent title = ((AlloyRootPaneUI) frame.getRootPane().getUI()).getTitlePane();
						assertNotNull(title);
						BufferedImage image = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_RGB);
						frame.paint(image.getGraphics());
						Point middle = SwingUtilities.convertPoint(title, title.getWidth() / 2, 6, frame);
						color.set(new Color(image.getRGB(middle.x, middle.y)));
					}
				}
			});
			Thread.sleep(100);
		}
		return color.get();
	}

	/** Job 2 of the look and feel: ScrollTest installs its custom red theme and shows its window. */
	@Test(timeout = 60000)
	public void scrollTestShowsItsWindowInItsCustomTheme() throws Exception {
		ScrollTest.main(new String[0]);
		Color title = titleColor(ScrollTest.class);
		assertTrue(title.toString(), title.getRed() > title.getBlue() + 40);
	}

	/** ResetAdminFrame's main shows its frame. */
	@Test(timeout = 60000)
	public void resetAdminFrameShowsItsWindow() throws Exception {
		Login.ipAddress = "127.0.0.1:" + ClientFixture.server().getPort();
		ResetAdminFrame.main(new String[0]);
		assertNotNull(ClientFixture.window(ResetAdminFrame.class, 30));
	}

	/** ChangeIP, started by its main once the program has installed the look and feel, opens painted by it. */
	@Test(timeout = 60000)
	public void changeIpOpensPaintedByTheLookAndFeel() throws Exception {
		// as the program's dialogs install it
		JFrame.setDefaultLookAndFeelDecorated(true);
		AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");
		UIManager.setLookAndFeel(new AlloyLookAndFeel(new GlassTheme()));

		ChangeIP.main(new String[0]);
		Color title = titleColor(ChangeIP.class);
		assertTrue(title.toString(), title.getBlue() > title.getRed() + 40);
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof ChangeIP)
					assertSame(AlloyLabelUI.class, ((ChangeIP) w).jLabel1.getUI().getClass());
		});
	}
}
