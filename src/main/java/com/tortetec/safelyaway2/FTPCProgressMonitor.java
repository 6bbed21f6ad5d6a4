/*
 * Shows a fixed-size progress dialog while a password change re-encrypts data, and decides from
 * the result whether to stay open. The constructor first builds the panel, which creates the
 * progress bar. It then hands that bar to mainUi.decreyptencrypt.DecryptAndEncrypt and compares
 * the returned text with a success message. A match disposes the dialog held in mainUi.pc and
 * enables the done button, while any other text disposes this dialog at once. The done button
 * records status "I" through UpdateStatus before closing, and the close box and actionPerformed
 * both go through cancel, which logs and disposes.
 */
package com.tortetec.safelyaway2;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

public class FTPCProgressMonitor extends JDialog implements ActionListener {
	/**
	 * Log lines from this dialog are prefixed with userId_corpId taken from mainUi.
	 */
	Category log = Category.getInstance(FTPCProgressMonitor.class.getName());
	UpdateStatus updateStatus;
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	ImageIcon image1 = new ImageIcon();
	String product = "Ciphersync Client";
	String version = "1.0";
	String copyright = "Copyright (c) 2004";
	String comments = "";
	JLabel jLabel5;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	JButton jButton2 = new JButton();
	JLabel headerLabel;
	JLabel label8;
	JProgressBar progressBar;
	public SessionInfo sessInfo;
	File[] selected;
	MainUI mainUi;
	File myfile;
    private Vector pendingPaths;
    ClientApplication model;
    boolean deleteFileSelectedFlag = false;
    DecimalFormat dFormat;
    int totalSize = 0;
    /**
     * Both the initial capacity and the capacity increment are 32768, so the vector grows by 32768
     * slots each time it fills.
     */
    Vector pathVector = new Vector(32768,32768);
    HashMap hashMap = new HashMap();
    ArrayList filePaths = new ArrayList();
    ArrayList vecArr;
    long showlength = 0;
	ArrayList arrList;
	ArrayList arrayList;
	Hashtable ht;
	BigDecimal storageOccupied = new BigDecimal(0);
	BigDecimal totalFileSizeDeleted = new BigDecimal(0);
	File fileInfoList;
	GetDatabaseInfo gdi;
	DataInputStream dis;
	DataOutputStream dos;

	RestoreTreeNode node2;
	RestoreTreeNode restoreTreeNode;
	RestoreTreeMotion restoreTreeMotion;

	String selectedFolder;
	JScrollPane downloadScrollPane;
	JScrollPane restoreScrollPane;
	JScrollPane shareScrollPane;
	JTree downloadTree;
	JTree restoreTree;
	JTree shareTree;
	JTextArea textArea;
	private RestoreTreeNode restoreNode;
	public int inc = 0,inc1 = 0;
	boolean infoTree;
	String phrase, algorithm;
	byte salt[];
	int iterations;
	public int incr = 32768;
	/**
	 * Builds the layout and runs the password re-encryption. On success the
	 * password change dialog is closed and the done button is enabled,
	 * otherwise this dialog is disposed.
	 */
	public FTPCProgressMonitor(MainUI mainUi) {
		super(mainUi);
		this.mainUi = mainUi;
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			buildLayout();
			// buildLayout must run first because it creates progressBar; otherwise a null bar
			// would be handed to the re-encryption. The returned text must equal the success
			// message exactly for the dialog to stay open.
			if(mainUi.decreyptencrypt.DecryptAndEncrypt(progressBar).equals("Password Changed Successfully.")){
				mainUi.pc.dispose();
				// The done button stays disabled from buildLayout until this point, so it can only
				// be pressed after a successful change.
				jButton2.setEnabled(true);
			}
			else
				dispose();
		} catch (Exception exception) {
			// Any exception from layout or re-encryption is only printed, so the dialog is then
			// neither disposed nor has its button enabled.
			exception.printStackTrace();
		}
	}

	/**
	 * This method calls the constructor FTPCProgressMonitor(MainUI mainUi)
	 *  with parent as null.
	 */
	FTPCProgressMonitor() {
        	this(null);
        }

	/**
	 * This method is used to set the layout of the progress form.
	 */	
	private void buildLayout() throws Exception {
		titledBorder1 = new TitledBorder("");
		Border border = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
		titledBorder2 = new TitledBorder(border, model.cipherprop.getProperty("ftcp.bar.title"));
		jLabel5 = new JLabel("");
		this.setTitle(model.cipherprop.getProperty("window.title"));
		this.getContentPane().setLayout(gridBagLayout1);
		// Neither panel has a layout manager, so every child is placed by the setBounds rectangles
		// below.
		jPanel1.setLayout(null);
		jPanel1.setBounds(new Rectangle(0, 0, 400, 400));
		jPanel2.setFont(new java.awt.Font("Arial", 0, 11));
		jPanel2.setBorder(titledBorder2);
		jPanel2.setBounds(new Rectangle(4, 4, 385, 280));
		jPanel2.setLayout(null);
		jPanel1.setBorder(null);
		jLabel5.setBackground(Color.gray);
		jLabel5.setFont(new java.awt.Font("Arial", Font.BOLD, 11));
		jLabel5.setForeground(Color.white);
		jLabel5.setOpaque(true);
		jLabel5.setText(model.cipherprop.getProperty("ftcp.bar.title"));
		jLabel5.setBounds(new Rectangle(12, 16, 362, 19));
		jLabel5.setDebugGraphicsOptions(0);
		// Absolutely placed children do not size the panel, so the grid cell takes its size from
		// the 390 by 290 internal padding. Fill BOTH with weights of 1.0 stretches it when the
		// dialog is resized.
		this.getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
										GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0,
												0, 0), 390, 290));
		jPanel1.add(jPanel2, null);
		
		this.setResizable(true);
		jPanel2.setLayout(null);
		jPanel2.setPreferredSize(new Dimension(400, 400));
		jPanel2.setFont(new java.awt.Font("Dialog", 0, 12));
		// Adding jPanel2 again to the same parent removes it first, so it remains a single child
		// of jPanel1.
		jPanel1.add(jPanel2, null);
		label8 = new JLabel(" ");
		label8.setPreferredSize(new Dimension(280, 24));
		label8.setVisible(true);
		label8.setBounds(new Rectangle(16, 45, 350, 20));
		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		progressBar.setPreferredSize(new Dimension(100, 20));
		progressBar.setBounds(new Rectangle(13, 80, 360, 20));
		progressBar.setForeground(Color.blue);
		progressBar.setFont(new java.awt.Font("DialogInput", Font.PLAIN, 12));
		progressBar.setVisible(true);
		// The button ends at x 297 + 79 = 376 and y 251 + 23 = 274, inside jPanel2's 385 by 280
		// bounds, which puts it in the lower right corner.
		this.jButton2.setBounds(new Rectangle(297, 251, 79, 23));
		this.jButton2.setFont(new java.awt.Font("Arial", Font.PLAIN, 11));
		this.jButton2.setText(model.cipherprop.getProperty("ftcp.doneBtn"));
		this.jButton2.setEnabled(false);
		this.jButton2.setVisible(true);
		jPanel2.add(progressBar);
		jPanel2.add(label8);
		jPanel2.add(this.jButton2, null);
		jPanel2.add(this.jLabel5, null);
		// The done button has its own listener rather than this class's actionPerformed, so
		// pressing it records the status change before disposing.
		this.jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				log.info(mainUi.userId + "_" + mainUi.corpId + "  -- Done button pressed.");
				updateStatus = new UpdateStatus();
				// A failed status update is only logged, and the dialog is disposed either way.
				if (!updateStatus.setStatus(mainUi.sessInfo, "I", mainUi)) {
					log.error(mainUi.userId + "_" + mainUi.corpId + "  Could not update user status.");
				}
				dispose();
			}
		});
			
		jPanel2.setVisible(true);
	}

	/**
	 * Closes the form when the window is closing.
	 */
	protected void processWindowEvent(WindowEvent e) {
		// cancel runs before super, so the log entry comes ahead of the normal close handling, and
		// super still delivers the event to registered window listeners.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			cancel();
		}
		super.processWindowEvent(e);
	}

	/**
	 * 
	 * This method is invoked when the form is closed. It calls the dispose() method.
	 */
	void cancel() {
		log.info(mainUi.userId + "_" + mainUi.corpId + "  -- Window closed.");
		dispose();
	}

	/**
	 * @param e
	 * 
	 * Closes the form.
	 */
	public void actionPerformed(ActionEvent e) {
			// An action delivered to this dialog as a listener closes it the same way as the close
			// box, log entry included.
			cancel();
	}
}
