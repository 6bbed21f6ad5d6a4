/*
 * Shows a fixed 400 by 300 dialog where the user types a comment and submits it by mail. The
 * constructor installs the Alloy look and feel with a glass theme and then builds the absolutely
 * positioned form. Submit copies the user id and corp id from mainUi.model, and the editor's text,
 * into the static fields msg, uname and cid. A new msgsendsample then sends the mail through the
 * SMTP host named by the safelyaway.smtp system property, or through a fixed default. Cancel
 * disposes the dialog.
 */
package com.tortetec.safelyaway2;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

public class FeedBack extends JDialog implements ActionListener {
	static Category log = Category.getInstance(FeedBack.class.getName());
	JPanel panel1 = new JPanel();
	JPanel jPanel1 = new JPanel();
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	ImageIcon image1 = new ImageIcon();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JButton changeButton = new JButton();
	JButton cancelButton = new JButton();
	ProgressMonitor progressMonitor;
	ClientApplication model;
	GetConnection conn = new GetConnection();
	Border border1;
	TitledBorder titledBorder3;
	Border border2;
	TitledBorder titledBorder4;
	JLabel jLabel6;
	JLabel jLabel1 = new JLabel();
	MainUI mainUi;
	Border border3;
	JScrollPane jScrollPane1 = new JScrollPane();
	Border border4;
	/**
	 * These are static, so each submit from any FeedBack instance overwrites the values set by
	 * earlier ones. msgsendsample reads them; menu.FeedBack sets them too.
	 */
	public static String msg,uname,cid;
	/**
	 * Whatever the user types here is copied into msg when submit is pressed.
	 */
	JEditorPane jEditorPane1 = new JEditorPane();

	/**
	 * This method calls the constructor FeedBack(MainUI mainUi)
	 *  with parent as null.
	 */
	public FeedBack() {
		this(null);
	}

	/**
	 * This method sets the look and feel and calls the buildLayout() method to set the Layout of the Feedback Form.
	 */
	public FeedBack(MainUI mainUi) {
		super(mainUi);
		this.mainUi = mainUi;
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			JDialog.setDefaultLookAndFeelDecorated(true);
			AlloyLookAndFeel.setProperty("alloy.licenseCode", "LICENSE-CODE-PLACEHOLDER");
	    	new com.incors.plaf.alloy.themes.FamilyFontTheme(new String[]{"Arial","Verdana","Helvetica"},12,10);
	    	GlassTheme theme2 = new GlassTheme();
	    	// UIManager.setLookAndFeel changes the look and feel for the whole application, not
	    	// just for this dialog.
	    	UIManager.setLookAndFeel(new AlloyLookAndFeel(theme2));
			// buildLayout shares the try with the look-and-feel calls, so an exception there skips
			// the layout and leaves the dialog without its form.
			buildLayout();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * This method is used to set the Layout of the Feedback Form
	 */
	private void buildLayout() throws Exception {
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),
										"Proxy Settings");
		border1 = BorderFactory.createEmptyBorder();
		titledBorder3 = new TitledBorder(BorderFactory.createEmptyBorder(),"Proxy Settings");
		border2 = BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158));
		titledBorder4 = new TitledBorder(border2,"Proxy Settings");
		jLabel6 = new JLabel("");
		border3 = BorderFactory.createEtchedBorder(Color.white,new Color(178, 178, 178));
		border4 = BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151));
		panel1.setLayout(null);
		this.setResizable(true);
		this.setTitle(model.cipherprop.getProperty("window.title"));
		this.getContentPane().setLayout(gridBagLayout1);
		panel1.setBounds(new java.awt.Rectangle(0, 0, 400, 300));
		jPanel1.setLayout(null);
		jPanel1.setBorder(titledBorder2);
		// This null border replaces titledBorder2 set just before, so jPanel1 ends up with no
		// border.
		jPanel1.setBorder(null);
		jPanel1.setBounds(new java.awt.Rectangle(2, 2, 400, 300));
		changeButton.setBounds(new java.awt.Rectangle(200, 250, 79, 23));
		changeButton.setText(model.cipherprop.getProperty("fb.submitBtn"));
		changeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The values are read at the moment of submission, so later edits in the editor do
				// not change what was already handed to the sender.
				uname=mainUi.model.userId;
				cid=mainUi.model.corpId;
				msg=jEditorPane1.getText();
				msgsendsample send=new msgsendsample();
				// The host comes from the safelyaway.smtp system property when it is set, for
				// example with a -D option at launch, and otherwise from the fixed default. The
				// dialog stays open after sending.
				send.sendMail("logreportmail@mail.example","administrator@mail.example",System.getProperty("safelyaway.smtp","203.0.113.40"));   
			}
		});
		cancelButton.setBounds(new java.awt.Rectangle(295, 250, 79, 23));
		cancelButton.setText(model.cipherprop.getProperty("fb.cancelBtn"));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// "Done" is printed after the try whether dispose completed or threw.
				try {
					dispose();
				} catch (Exception e) {
					System.out.println("catch exception in restore done button.");
					e.printStackTrace();
				}
				System.out.print("Done");
			}
		});
		jLabel6.setDebugGraphicsOptions(0);
		jLabel6.setBounds(new java.awt.Rectangle(12, 6, 362, 19));
		jLabel6.setText(" "+model.cipherprop.getProperty("fb.comment.lbl"));
		jLabel6.setOpaque(true);
		jLabel6.setForeground(Color.white);
		jLabel6.setFont(new java.awt.Font("Arial", Font.BOLD, 11));
		jLabel6.setBackground(Color.gray);
		jLabel1.setText(model.cipherprop.getProperty("fb.message.lbl"));
		jLabel1.setBounds(new java.awt.Rectangle(32, 46, 129, 22));
		jScrollPane1.setBorder(border4);
		jScrollPane1.setBounds(new java.awt.Rectangle(31, 80, 340, 155));
		jEditorPane1.setFont(new java.awt.Font("Arial", 0, 11));
		jEditorPane1.setText("");
		// Absolutely placed children do not size panel1, so the 390 by 290 internal padding gives
		// the grid cell its size, and fill BOTH stretches it with the dialog.
		this.getContentPane().add(panel1,
									new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
															GridBagConstraints.CENTER, GridBagConstraints.BOTH,
															new Insets(0, 0, 0, 0), 390, 290));
		panel1.add(jPanel1, null);
		jPanel1.add(jLabel6, null);
		jPanel1.add(changeButton, null);
		jPanel1.add(cancelButton, null);
		jPanel1.add(jScrollPane1,null);
		// The editor becomes the scroll pane's view, so text longer than the 340 by 155 area
		// scrolls instead of growing the form.
		jScrollPane1.getViewport().add(jEditorPane1, null);
		jPanel1.add(jLabel1,null);
		jPanel1.setFont(new java.awt.Font("Dialog", 0, 12));
		// Adding jPanel1 again to the same parent removes it first, so panel1 still holds it once.
		panel1.add(jPanel1, null);
		panel1.setVisible(true);
		// The 400 by 300 size matches panel1's bounds, and validate then lays out the content pane
		// at that size.
		updateSize();
		this.validate();
	}

	/**
	 * Used to update size of the dialog
	 */
	public void updateSize() {
		this.setSize(400, 300);
	}

	/**
	 * @param e
	 * 
	 * Passes window events on to the dialog.
	 */
	protected void processWindowEvent(WindowEvent e) {
		// Closing gets no extra handling here, so super applies the default close operation, which
		// for a JDialog hides it unless changed.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
		}
		super.processWindowEvent(e);
	}

	/**
	 * @param ae
	 * 
	 * Does nothing.
	 */
	public void actionPerformed(ActionEvent ae) {
	}

	/**
	 * @param fe
	 * Does nothing.
	 */
	void confirmpassword1_focusGained(FocusEvent fe) {
	}

	/**
	 * @param fe
	 * Does nothing.
	 */
	void confirmpassword1_focusLost(FocusEvent fe) {
	}
}
