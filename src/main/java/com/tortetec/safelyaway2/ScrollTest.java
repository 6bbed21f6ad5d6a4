/*
 * Standalone window that shows a 20-row, 25-column text area in a scroll pane, packs itself and
 * opens at screen position 400, 250; closing it exits the JVM. main installs the Alloy look and
 * feel with a custom theme built from red and white colours and a family font theme, then builds
 * and shows the frame. The frame is constructed only after setLookAndFeel, so its components pick
 * up the theme.
 */
package com.tortetec.safelyaway2;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.AlloyTheme;
import com.incors.plaf.alloy.themes.custom.CustomThemeFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

	
	public class ScrollTest extends JFrame {
		BorderLayout borderLayout1 = new BorderLayout();
		
		/**
     * Constructor
     */
		
		public ScrollTest() {
			try {
				buildUI();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/***Builds the user interface
		 */
		private void buildUI() throws Exception {
			
			this.setLocation(400, 250);
			this.setDefaultCloseOperation(EXIT_ON_CLOSE);
			JTextArea text = new JTextArea(20, 25); // 20 rows, 25 cols
			JScrollPane scrollPane = new JScrollPane(text);
			// The 200 by 200 preferred size replaces the text area's own size, so any text beyond
			// that is reached by scrolling, and pack sizes the frame from this value.
			scrollPane.setPreferredSize(new Dimension(200, 200));
			Container c = this.getContentPane();
			c.add(scrollPane);
			this.pack();
		}
		
		public static void main(String[] args) {
			// Decorated frames let the look and feel draw the title bar and borders; this has to
			// be set before any frame is created to take effect.
			JFrame.setDefaultLookAndFeelDecorated(true);
			AlloyLookAndFeel.setProperty("alloy.licenseCode",
			"ALLOY_LICENSE_CODE_PLACEHOLDER");
			
			Color control = new Color(142, 202, 251);
			Color primary1 = new Color(245, 246, 247);
			Color primary2 = new Color(245, 246, 247);
			Color primary3 = new Color(237, 26, 45);
			Color secondary2 = new Color(184, 196, 206);
			Color menuItemSelectedBackground = new Color(108, 170, 214);
			Color menuSelectedBackground = new Color(237, 26, 45);
			Color menuSelectedForeground = new Color(237, 26, 45);
			String[] fontNames = {"Arial",
			"Verdana",
			"Helvetica"};
			
			com.incors.plaf.alloy.themes.FamilyFontTheme fontTheme = new com.incors.plaf.alloy.themes.FamilyFontTheme(fontNames, 12, 10);
			
			AlloyTheme theme = CustomThemeFactory.createTheme(
			Color.RED,
			Color.white,
			Color.white,
			Color.RED,
			Color.WHITE,
			Color.WHITE,
			Color.WHITE,
			Color.WHITE,
			
			fontTheme
			);
			
			try {
				UIManager.setLookAndFeel( new AlloyLookAndFeel( theme ));
				ScrollTest ui;
				
				ui = new ScrollTest();
				
				
				
				ui.setVisible( true );
			} catch (UnsupportedLookAndFeelException e) {
				e.printStackTrace();
			}
			
		}
	}
