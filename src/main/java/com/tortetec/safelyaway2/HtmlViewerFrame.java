/*
 * Shows the terms and conditions page in a window with Accept and Decline buttons. The constructor
 * installs the look and feel, then builds the window, icon and page from the server at
 * model.ipAddress. Accept only sets the HtmlViewer flag and logs, leaving the window open, while
 * Decline or closing the window ends the process. Constructor failures are printed rather than
 * thrown, so the window can come back partly built.
 */
package com.tortetec.safelyaway2;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import org.apache.log4j.Category;

/**
 * HtmlViewerFrame.java Shows the terms and conditions and lets the user accept or decline them.
 */
public class HtmlViewerFrame extends JFrame

{
	Category log = Category.getInstance(HtmlViewerFrame.class.getName());

	JPanel jPanel11 = new JPanel();

	JEditorPane jEditorPane1 = new JEditorPane();

	JButton helpButton = new JButton();

	JButton exitButton = new JButton();

	JScrollPane editorPaneScrollPane = new JScrollPane();

	ClientApplication model;

	/**
	 * Becomes true only when Accept is pressed, and stays false otherwise.
	 */
	boolean HtmlViewer = false;

	public HtmlViewerFrame()
	{
		try
		{
			com.incors.plaf.alloy.themes.FamilyFontTheme ft;

			JFrame.setDefaultLookAndFeelDecorated(true);
			AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");
			ft = new com.incors.plaf.alloy.themes.FamilyFontTheme(new String[]{"Arial", "Verdana", "Helvetica"}, 12, 10);

			GlassTheme theme = new GlassTheme();
			UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));

			// Build the window
			buildLayout();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	protected void processWindowEvent(WindowEvent e)
	{
		// The superclass runs first, so registered window listeners see the closing event before
		// the process exits.
		super.processWindowEvent(e);
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			System.exit(0);
		}
	}

	private void buildLayout() throws Exception
	{
		Toolkit kit = Toolkit.getDefaultToolkit();
		// The icon and the terms page are both fetched over HTTP from model.ipAddress. If setPage
		// cannot load the page, a notice is shown instead and only Decline stays enabled.
		Image img = kit.getImage(new URL("http://" + model.ipAddress + "/ciphersync/images/safe.png"));
		setIconImage(img);

		JFrame.setDefaultLookAndFeelDecorated(true);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The 500x275 window is centred on the screen. On a 1280x800 screen the location is
		// ((1280-500)/2, (800-275)/2) = (390, 262).
		setLocation((screenSize.width - 500) / 2, (screenSize.height - 275) / 2);
		setTitle("Terms and Conditions");
		setSize(new Dimension(500, 275));

		URL url = new URL("http://" + model.ipAddress + "/ciphersync/TandC.html");
		try
		{
			jEditorPane1.setPage(url);
		}
		catch(java.io.IOException ioe)
		{
			log.error("Could not load terms page", ioe);
			jEditorPane1.setText("The terms and conditions could not be loaded.");
			helpButton.setEnabled(false);
		}
		jEditorPane1.setEditable(false);

		// Style 1 is Font.BOLD, so the pane is Dialog bold 11.
		jEditorPane1.setFont(new java.awt.Font("Dialog", 1, 11));

		// Modify buttons
		helpButton.setText("I Accept");
		helpButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only the flag and the log change here. Nothing in this listener hides or
				// disposes of the frame.
				HtmlViewer = true;
				log.info("Accepted");
			}
		});
		exitButton.setText("I Decline");
		exitButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				exitButton_actionPerformed(e);
			}
		});
		editorPaneScrollPane.getViewport().add(jEditorPane1, null);
		editorPaneScrollPane.setMinimumSize(new Dimension(200, 100));

		// The button panel keeps JPanel's default flow layout, so the buttons sit side by side in
		// the order added, Accept then Decline.
		this.getContentPane().add(jPanel11, BorderLayout.SOUTH);
		jPanel11.add(helpButton, null);
		jPanel11.add(exitButton, null);

		this.getContentPane().add(editorPaneScrollPane, BorderLayout.CENTER);
	}

	void helpButton_actionPerformed(ActionEvent e)
	{
	}

	/**
	 * Declining ends the whole process with status 0, the same way the window close handler does.
	 */
	void exitButton_actionPerformed(ActionEvent e)
	{
		System.exit(0);
	}
}
