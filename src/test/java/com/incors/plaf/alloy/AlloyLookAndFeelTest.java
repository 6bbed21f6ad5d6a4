/*
 * Installs the Alloy look and feel with a theme through install(), builds Swing components on the
 * event dispatch thread through onEdt, and checks which delegates they get, the colours they paint
 * into images, and window bounds after synthetic mouse drags. Installing changes JVM-wide state:
 * the UIManager look and feel, its defaults and the default window decoration flags. Tests also
 * open windows, so restore() undoes all of it after each test, and the next test starts under
 * Metal with undecorated windows. Failures thrown inside an onEdt job come back on the test
 * thread, while exceptions that reach no handler are collected and fail the test in restore.
 */
package com.incors.plaf.alloy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.*;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicScrollBarUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.incors.plaf.alloy.themes.FamilyFontTheme;
import com.incors.plaf.alloy.themes.acid.AcidTheme;
import com.incors.plaf.alloy.themes.bedouin.BedouinTheme;
import com.incors.plaf.alloy.themes.custom.CustomColorTheme;
import com.incors.plaf.alloy.themes.custom.CustomThemeFactory;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

/**
 * The look and feel as the program installs it: placeholder licence code, a theme, decorated
 * windows, components built after the install. Runs under a display (xvfb).
 */
public class AlloyLookAndFeelTest {

	/**
	 * Every exception that reached the default handler during the test, from any thread.
	 */
	private final List<Throwable> uncaught = new ArrayList<Throwable>();

	@Before
	public void recordUncaught() {
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
	}

	@After
	public void restore() throws Exception {
		// Windows left by this test, including ones a failed job never closed, are disposed on the
		// event thread.
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
		// Clearing the handler and the decoration flags lets the next test start from the JVM
		// defaults.
		Thread.setDefaultUncaughtExceptionHandler(null);
		JFrame.setDefaultLookAndFeelDecorated(false);
		JDialog.setDefaultLookAndFeelDecorated(false);
		// the unlicensed check icon puts these into the application defaults
		UIManager.put("ButtonUI", null);
		UIManager.put("ScrollBarUI", null);
		// Metal is installed after the entries above are cleared, and the check for uncaught
		// exceptions comes last, so all cleanup runs even when it fails.
		UIManager.setLookAndFeel(new MetalLookAndFeel());
		assertEquals("uncaught: " + uncaught, 0, uncaught.size());
	}

	/**
	 * Runs the job with invokeAndWait, so the caller must not be on the event thread, and it
	 * blocks until the job ends. The lambda cannot assign locals, so the result and the failure
	 * travel through AtomicReferences. An AssertionError is an Error and comes back as itself;
	 * anything else Callable.call throws is an Exception.
	 */
	private static <T> T onEdt(Callable<T> job) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(job.call());
			} catch (Throwable e) {
				failure.set(e);
			}
		});
		if (failure.get() instanceof Error)
			throw (Error) failure.get();
		if (failure.get() != null)
			throw (Exception) failure.get();
		return result.get();
	}

	private static void install(String code, AlloyTheme theme) throws Exception {
		// The code is set before the look and feel is created; the decoration defaults set
		// afterwards apply only to frames and dialogs created later.
		AlloyLookAndFeel.setProperty("alloy.licenseCode", code);
		UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);
	}

	private static BufferedImage paint(Window w) {
		// Paints the whole window, decorations included, at its current size; the window must
		// already have a nonzero size, which BufferedImage requires.
		BufferedImage image = new BufferedImage(w.getWidth(), w.getHeight(), BufferedImage.TYPE_INT_RGB);
		w.paint(image.getGraphics());
		return image;
	}

	private static Color pixel(BufferedImage image, Component c, Window w) {
		// Samples the centre of c in window coordinates: a 100 by 20 component at (10, 30) in the
		// window gives the pixel at (60, 40).
		Point p = SwingUtilities.convertPoint(c, c.getWidth() / 2, c.getHeight() / 2, w);
		return new Color(image.getRGB(p.x, p.y));
	}

	/** Job 1: GlassTheme installs, and a decorated frame and dialog of every Alloy delegate paint. */
	@Test(timeout = 60000)
	public void glassThemePaintsEveryDelegateInDecoratedWindows() throws Exception {
		install("YOUR_ALLOY_LICENSE_CODE", new GlassTheme());
		onEdt(() -> {
			JFrame frame = new JFrame("Alloy");
			JPanel panel = new JPanel(new GridLayout(0, 4));
			JDesktopPane desktop = new JDesktopPane();
			JInternalFrame internal = new JInternalFrame("Internal", true, true, true, true);
			internal.setBounds(0, 0, 120, 80);
			internal.setVisible(true);
			desktop.add(internal);
			JInternalFrame iconified = new JInternalFrame("Iconified", true, true, true, true);
			iconified.setVisible(true);
			desktop.add(iconified);
			iconified.setIcon(true);
			JToolBar toolBar = new JToolBar();
			toolBar.add(new JToggleButton("T"));
			toolBar.addSeparator();
			JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("a"), new JLabel("b"));
			split.setOneTouchExpandable(true);
			JTabbedPane tabs = new JTabbedPane();
			tabs.addTab("One", new JPanel());
			tabs.addTab("Two", new JPanel());
			JProgressBar bar = new JProgressBar();
			bar.setValue(50);
			// the delegates a licence would install, set by hand
			JButton alloyButton = new JButton("Alloy");
			// createUI returns a ComponentUI, hence the cast for setUI.
			alloyButton.setUI((javax.swing.plaf.ButtonUI) AlloyButtonUI.createUI(alloyButton));
			JScrollBar alloyScrollBar = new JScrollBar();
			alloyScrollBar.setUI(new AlloyScrollBarUI());
			JComponent[] components = { new JButton("Button"), new JCheckBox("Check", true), new JRadioButton("Radio", true),
					new JToggleButton("Toggle", true), new JComboBox<String>(new String[] { "one", "two" }), bar,
					new JScrollBar(), new JSlider(), new JSpinner(), split, tabs, toolBar, new JLabel("Label"),
					new JSeparator(), desktop, alloyButton, alloyScrollBar };
			for (JComponent c : components)
				panel.add(c);
			frame.setContentPane(panel);
			frame.setSize(700, 500);
			frame.setVisible(true);

			// The tool tip is never shown; sizing it to its preferred size gives the paint below a
			// nonzero image.
			JToolTip tip = new JLabel().createToolTip();
			tip.setTipText("tip");
			tip.setSize(tip.getPreferredSize());
			JPopupMenu popup = new JPopupMenu();
			popup.add("Item");
			popup.addSeparator();
			popup.show(panel, 10, 10);

			Set<String> delegates = new HashSet<String>();
			// Picks from components by index: 1 to 4 are the check box, radio button, toggle
			// button and combo box, 7 and 8 the slider and spinner, and 12 and 13 the label and
			// separator. The plain button and scroll bar at 0 and 6, the desktop, and the hand-set
			// Alloy button and scroll bar stay out of the set.
			for (JComponent c : new JComponent[] { components[1], components[2], components[3], components[4], bar,
					components[7], components[8], split, tabs, toolBar, components[12], components[13], panel,
					internal, iconified.getDesktopIcon(), tip, popup, frame.getRootPane() })
				delegates.add(c.getUI().getClass().getSimpleName());
			// Component 0 is the toggle button, so component 1 is the separator from addSeparator;
			// in the popup, the item is likewise followed by its separator.
			delegates.add(((JToolBar.Separator) toolBar.getComponent(1)).getUI().getClass().getSimpleName());
			delegates.add(((JSeparator) popup.getComponent(1)).getUI().getClass().getSimpleName());
			assertEquals(new HashSet<String>(java.util.Arrays.asList("AlloyCheckBoxUI", "AlloyRadioButtonUI",
					"AlloyToggleButtonUI", "AlloyComboBoxUI", "AlloyProgressBarUI", "AlloySliderUI", "AlloySpinnerUI",
					"AlloySplitPaneUI", "AlloyTabbedPaneUI", "AlloyToolBarUI", "AlloyLabelUI", "AlloySeparatorUI",
					"AlloyPanelUI", "AlloyInternalFrameUI", "AlloyDesktopIconUI", "AlloyToolTipUI", "AlloyPopupMenuUI",
					"AlloyRootPaneUI", "AlloyToolBarSeparatorUI", "AlloyPopupMenuSeparatorUI")), delegates);
			// unlicensed: plain buttons and scroll bars
			assertSame(BasicButtonUI.class, ((JButton) components[0]).getUI().getClass());
			assertSame(BasicScrollBarUI.class, ((JScrollBar) components[6]).getUI().getClass());

			// The frame is decorated because install set the default, so its root pane UI is an
			// AlloyRootPaneUI that holds the title pane.
			JComponent titlePane = ((AlloyRootPaneUI) frame.getRootPane().getUI()).getTitlePane();
			assertTrue(titlePane instanceof WindowTitlePane);
			BufferedImage image = paint(frame);
			tip.paint(new BufferedImage(tip.getWidth(), tip.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
			// the glass title bar is light blue
			Point middle = SwingUtilities.convertPoint(titlePane, titlePane.getWidth() / 2, 6, frame);
			// Samples 6 pixels below the top of the title pane, across its middle; a colour such
			// as (150, 190, 240) passes because 240 exceeds 150 + 40.
			Color title = new Color(image.getRGB(middle.x, middle.y));
			assertTrue(title.toString(), title.getBlue() > title.getRed() + 40);

			// The dialog is decorated too, through the JDialog default set in install.
			JDialog dialog = new JDialog(frame, "Dialog");
			dialog.add(new JLabel("dialog"));
			dialog.pack();
			dialog.setVisible(true);
			assertTrue(((AlloyRootPaneUI) dialog.getRootPane().getUI()).getTitlePane() instanceof WindowTitlePane);
			paint(dialog);
			return null;
		});
	}

	private static void mouse(Window w, int id, int x, int y, int modifiers) {
		// The event comes from the window itself, in window coordinates, with a click count of 1
		// and button 1.
		w.dispatchEvent(new MouseEvent(w, id, System.currentTimeMillis(), modifiers, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** Job 1: a decorated frame is resized by its border and moved by its title bar. */
	@Test(timeout = 60000)
	public void decoratedFrameResizesByItsBorderAndMovesByItsTitle() throws Exception {
		install("YOUR_ALLOY_LICENSE_CODE", new GlassTheme());
		JFrame frame = onEdt(() -> {
			JFrame f = new JFrame("Drag");
			f.add(new JLabel("content"));
			f.setBounds(100, 100, 300, 200);
			f.setVisible(true);
			return f;
		});
		onEdt(() -> {
			int down = InputEvent.BUTTON1_DOWN_MASK;
			// x = 298 in the 300-pixel-wide frame falls inside its right border, halfway down its
			// height of 200.
			mouse(frame, MouseEvent.MOUSE_MOVED, 298, 100, 0);
			mouse(frame, MouseEvent.MOUSE_PRESSED, 298, 100, down);
			mouse(frame, MouseEvent.MOUSE_DRAGGED, 348, 100, down);
			mouse(frame, MouseEvent.MOUSE_RELEASED, 348, 100, 0);
			return null;
		});
		// Dragging the right border 50 pixels widens the frame from 300 to 350 and keeps its
		// origin; the content then gets 350 - 4 - 4 = 342 pixels.
		assertEquals(new Rectangle(100, 100, 350, 200), onEdt(() -> frame.getBounds()));
		// laid out again inside the 4 pixel frame border
		assertEquals(342, (int) onEdt(() -> frame.getContentPane().getWidth()));

		onEdt(() -> {
			int down = InputEvent.BUTTON1_DOWN_MASK;
			// (150, 12) lies in the title bar, below the border; the drag by (30, 40) moves the
			// origin from (100, 100) to (130, 140) and keeps the size.
			mouse(frame, MouseEvent.MOUSE_MOVED, 150, 12, 0);
			mouse(frame, MouseEvent.MOUSE_PRESSED, 150, 12, down);
			mouse(frame, MouseEvent.MOUSE_DRAGGED, 180, 52, down);
			mouse(frame, MouseEvent.MOUSE_RELEASED, 180, 52, 0);
			return null;
		});
		assertEquals(new Rectangle(130, 140, 350, 200), onEdt(() -> frame.getBounds()));
	}

	/** Job 2: the acid, bedouin and custom themes install the same way and paint in their colors. */
	@Test(timeout = 60000)
	public void acidBedouinAndCustomThemesInstallAndPaint() throws Exception {
		// One font theme is shared by all three themes, so each bar's font can be checked against
		// it by identity.
		FamilyFontTheme fonts = new FamilyFontTheme(new String[] { "Arial", "Verdana", "Helvetica" }, 12, 10);
		CustomColorTheme palette = new CustomColorTheme(new Color(142, 202, 251), new Color(245, 246, 247),
				new Color(245, 246, 247), new Color(237, 26, 45), new Color(184, 196, 206), new Color(108, 170, 214),
				new Color(237, 26, 45), new Color(237, 26, 45));
		AlloyTheme[] themes = { new AlloyTheme(new AcidTheme(palette), fonts), new AlloyTheme(new BedouinTheme(palette), fonts),
				CustomThemeFactory.createTheme(Color.RED, Color.white, Color.white, Color.RED, Color.WHITE, Color.WHITE,
						Color.WHITE, Color.WHITE, fonts) };
		// Holds one fill colour per theme; a size of 3 means no two themes painted their bars the
		// same.
		Set<Color> bars = new HashSet<Color>();
		for (AlloyTheme theme : themes) {
			install("ALLOY_LICENSE_CODE_PLACEHOLDER", theme);
			bars.add(onEdt(() -> {
				JFrame frame = new JFrame("Theme");
				JProgressBar bar = new JProgressBar();
				// A value of 100 fills the whole bar, so its centre pixel is the fill colour.
				bar.setValue(100);
				JToolBar toolBar = new JToolBar();
				toolBar.add(new JToggleButton("T"));
				frame.setLayout(new GridLayout(0, 1));
				frame.add(bar);
				frame.add(toolBar);
				frame.add(new JScrollPane(new JTextArea(3, 10)));
				frame.pack();
				frame.setVisible(true);
				assertSame(fonts.getControlTextFont(), bar.getFont());
				Color filled = pixel(paint(frame), bar, frame);
				// Disposed inside the job, before the next theme is installed.
				frame.dispose();
				return filled;
			}));
		}
		// acid green, bedouin grey, custom red
		assertEquals(bars.toString(), 3, bars.size());
	}

	/**
	 * Job 3: with a missing, placeholder or malformed licence code the look and feel installs
	 * unlicensed (plain buttons and scroll bars) and a dialog with check boxes opens and paints.
	 */
	@Test(timeout = 60000)
	public void missingOrMalformedCodesRunUnlicensed() throws Exception {
		// The test expects no alloylnf.lic resource on the class path.
		assertNull(getClass().getClassLoader().getResource("alloylnf.lic"));
		Field loaded = LicenseChecker.class.getDeclaredField("initialized");
		loaded.setAccessible(true);
		for (String code : new String[] { null, "LICENSE-CODE-PLACEHOLDER", "2004-01-01#Someone", "2004-01-01#Someone#!!#1" }) {
			// initialized is put back to false before each install, so each code in the loop is
			// checked again.
			loaded.set(null, Boolean.FALSE);
			install(code, new GlassTheme());
			assertFalse(code, LicenseChecker.isLicenseValid());
			onEdt(() -> {
				// Each pass of the enhanced for has its own code, which the lambda may capture.
				JDialog dialog = new JDialog((JFrame) null, "Licence " + code);
				JCheckBox check = new JCheckBox("check", true);
				JButton button = new JButton("OK");
				dialog.setLayout(new GridLayout(0, 1));
				dialog.add(check);
				dialog.add(button);
				dialog.add(new JScrollPane(new JTextArea(3, 10)));
				dialog.pack();
				dialog.setVisible(true);
				paint(dialog);
				assertSame(AlloyCheckBoxUI.class, check.getUI().getClass());
				assertSame(BasicButtonUI.class, button.getUI().getClass());
				// The default for ScrollBarUI is the Basic class name, held as a string.
				assertEquals("javax.swing.plaf.basic.BasicScrollBarUI", UIManager.get("ScrollBarUI"));
				dialog.dispose();
				return null;
			});
		}
	}

	/** A titled border made after another theme is installed is drawn in that theme's colors. */
	@Test(timeout = 60000)
	public void titledBorderTakesTheColorsOfTheThemeInstalledLast() throws Exception {
		install("YOUR_ALLOY_LICENSE_CODE", new GlassTheme());
		// Reads the titled border default under the glass theme, so that border exists before the
		// second theme is installed.
		onEdt(() -> UIManager.getBorder("TitledBorder.border"));
		FamilyFontTheme fonts = new FamilyFontTheme(new String[] { "Arial", "Verdana", "Helvetica" }, 12, 10);
		install("YOUR_ALLOY_LICENSE_CODE", CustomThemeFactory.createTheme(Color.RED, Color.white, Color.white, Color.RED,
				Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, fonts));
		onEdt(() -> {
			JPanel panel = new JPanel();
			// A TitledBorder made without a border takes the default one from UIManager as it
			// stands now.
			panel.setBorder(new TitledBorder(""));
			panel.setSize(50, 50);
			BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
			panel.paint(image.getGraphics());
			// (25, 49) is the middle of the bottom row of the 50 by 50 panel, where the border's
			// bottom line is drawn; it must have the dark shadow of the theme installed last.
			assertEquals(UIManager.getColor("Control.darkShadow"), new Color(image.getRGB(25, 49)));
			return null;
		});
	}

	/** A table header cell is sized to hold its text inside the border's top and bottom edges. */
	@Test(timeout = 60000)
	public void tableHeaderCellMakesRoomForItsBorder() throws Exception {
		install("YOUR_ALLOY_LICENSE_CODE", new GlassTheme());
		onEdt(() -> {
			JTable table = new JTable(1, 1);
			// The header renderer for row -1, column 0, with the text "A".
			JLabel cell = (JLabel) table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table, "A",
					false, false, -1, 0);
			// A font height of 15, for example, must give a preferred height of 17.
			assertEquals(cell.getFontMetrics(cell.getFont()).getHeight() + 2, cell.getPreferredSize().height);
			return null;
		});
	}

	/** After a switch to another look and feel a spinner's field has that look and feel's border. */
	@Test(timeout = 60000)
	public void spinnerFieldTakesTheNextLookAndFeelsBorder() throws Exception {
		install("YOUR_ALLOY_LICENSE_CODE", new GlassTheme());
		JSpinner spinner = onEdt(() -> new JSpinner());
		// The spinner keeps its Alloy delegates until updateComponentTreeUI runs below.
		UIManager.setLookAndFeel(new MetalLookAndFeel());
		onEdt(() -> {
			SwingUtilities.updateComponentTreeUI(spinner);
			// A spinner made under Metal gives the insets to expect.
			Insets plain = ((JSpinner.DefaultEditor) new JSpinner().getEditor()).getTextField().getInsets();
			assertEquals(plain, ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().getInsets());
			return null;
		});
	}

	/** An internal frame that can be iconified and maximized but not closed shows just those two buttons. */
	@Test(timeout = 60000)
	public void internalFrameTitleShowsTheButtonsItsFrameAllows() throws Exception {
		install("YOUR_ALLOY_LICENSE_CODE", new GlassTheme());
		onEdt(() -> {
			// Resizable, not closable, maximizable and iconifiable.
			JInternalFrame frame = new JInternalFrame("Report", true, false, true, true);
			Set<String> shown = new HashSet<String>();
			// Counts only the visible buttons of the north pane, by action command, so a close
			// button that exists but is hidden does not count.
			for (Component c : ((AlloyInternalFrameUI) frame.getUI()).getNorthPane().getComponents())
				if (c instanceof JButton && c.isVisible())
					shown.add(((JButton) c).getActionCommand());
			assertEquals(new HashSet<String>(List.of("iconify", "maximize")), shown);
			return null;
		});
	}
}
