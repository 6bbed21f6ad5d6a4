/*
 * Progress dialog owned by MainUI that lays out labels, progress bars and buttons at fixed
 * positions and then immediately starts a backup. The constructor creates the BackupThread first,
 * installs the Alloy look and feel and calls initComponents, whose last step is startMethod.
 * startMethod copies the selection and session from MainUI, fetches storage totals through
 * GetDatabaseInfo, and starts the thread only if that lookup returned data. Abort, Done, window
 * closing and cancel each set the user status to "I" through UpdateStatus and re-enable MainUI's
 * backup button. Abort and cancel also shut the thread down, while Done refreshes the main view
 * and disposes the dialog.
 */
package com.tortetec.safelyaway2;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

public class BackupGUI extends JDialog implements ActionListener {
	Category log = Category.getInstance(BackupGUI.class.getName());

	private static final long serialVersionUID = -5562408640311796738L;

	JPanel outerPanel = new JPanel();

	JPanel innerPanel = new JPanel();

	ImageIcon image1 = new ImageIcon();

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	TitledBorder titledBorder1;

	TitledBorder titledBorder2;

	JButton jButton1 = new JButton();

	JButton jButton2 = new JButton();

	JButton jButton3 = new JButton();

	JLabel headerLabel, label3, label4, label5, label1, label2, label8, label9, label10, label11;

	/**
	 * pb1, pb3 and pb4 are given the same bounds, and only pb1 starts visible, so the other two
	 * would cover the same slot if shown; pb2 sits lower and also starts hidden.
	 */
	JProgressBar pb1, pb2, pb3, pb4;

	public SessionInfo sessInfo;

	File[] selected;

	MainUI mainUI;

	public String t1;

	public JLabel jLabel1 = new JLabel();

	JLabel jLabel2 = new JLabel();

	JLabel jLabel3 = new JLabel();

	JLabel jLabel4 = new JLabel();

	public File[] selection;

	/**
	 * Both totals start at zero and are replaced only when the storage lookup returns a non-empty
	 * table; otherwise they keep their previous values.
	 */
	BigDecimal storageSubscribed = new BigDecimal(0);

	BigDecimal storageOccupied = new BigDecimal(0);

	Hashtable storageInfo;

	ClientApplication model;

	UpdateStatus updateStatus;

	/**
	 * Created in the constructor before any component exists, so the button listeners and cancel
	 * have a thread to call shutDown on even when backup() was never reached.
	 */
	final BackupThread backupThread;

	public BackupGUI(MainUI mainUI) {
		super(mainUI);
		this.mainUI = mainUI;
		backupThread = new BackupThread(this);
		// Enabling window events lets processWindowEvent receive WINDOW_CLOSING without a separate
		// window listener.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// A look-and-feel failure is only logged; the dialog is still built with whichever look
		// and feel was installed before.
		try {
			JDialog.setDefaultLookAndFeelDecorated(true);
			AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");
			new com.incors.plaf.alloy.themes.FamilyFontTheme(new String[] { "Arial", "Verdana", "Helvetica" }, 12, 10);
			GlassTheme theme = new GlassTheme();
			UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
		}
		catch (Exception e) {
			log.info(" problem with alloy look and feel.." + e);
		}
		try {
			initComponents();
		}
		catch (Exception e) {
			// no half-built dialog: newBackup does not show it, and a backup can start again
			mainUI.backupButton.setEnabled(true);
			mainUI.manualbackup = false;
			log.error(" problem building the backup dialog.." + e);
			throw new RuntimeException(e);
		}

	}

	BackupGUI() {
		this(null);

	}

	/**
	 * Places every component by absolute coordinates inside a null-layout panel and takes its
	 * captions from cipherprop keys. It ends by calling startMethod, so building the dialog also
	 * starts the backup. Any exception goes back to the constructor.
	 */
	private void initComponents() throws Exception {
		titledBorder1 = new TitledBorder("");
		Border border = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));

		titledBorder2 = new TitledBorder(border, model.cipherprop.getProperty("backup.border.text"));
		this.setTitle(model.cipherprop.getProperty("window.title"));

		this.getContentPane().setLayout(gridBagLayout1);
		// With a null layout, a child appears only where its setBounds places it, so each
		// component added below is given explicit bounds.
		outerPanel.setLayout(null);
		outerPanel.setBounds(new Rectangle(0, 0, 400, 300));
		innerPanel.setFont(new java.awt.Font("Arial", 0, 11));
		innerPanel.setBorder(null);
		innerPanel.setBounds(new Rectangle(4, 4, 400, 300));
		innerPanel.setLayout(null);
		outerPanel.setBorder(null);
		jLabel1.setBounds(new Rectangle(246, 220, 94, 18));
		jLabel1.setFont(new java.awt.Font("Arial", 0, 11));
		// These three values are read once from MainUI here, with jLabel3 showing the number of
		// selected items; nothing in this class updates them afterwards.
		jLabel1.setText(mainUI.BFS1.BFSs4);
		jLabel2.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel2.setText("" + mainUI.BFS1.BFSi2);
		jLabel2.setBounds(new Rectangle(246, 200, 94, 15));
		jLabel3.setFont(new java.awt.Font("Arial", 0, 11));
		jLabel3.setText("" + mainUI.selection.length);
		jLabel3.setBounds(new Rectangle(246, 180, 94, 15));
		jLabel4.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabel4.setText("");
		jLabel4.setBounds(new Rectangle(76, 161, 293, 20));
		this.getContentPane().add(outerPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 390, 290));
		outerPanel.add(innerPanel, null);
		this.setResizable(true);
		innerPanel.setLayout(null);
		innerPanel.setPreferredSize(new Dimension(400, 300));
		innerPanel.setFont(new java.awt.Font("Dialog", 0, 12));
		outerPanel.add(innerPanel, null);
		headerLabel = new JLabel("");
		headerLabel.setBackground(Color.gray);
		headerLabel.setFont(new java.awt.Font("Arial", Font.BOLD, 11));
		headerLabel.setForeground(Color.white);
		headerLabel.setOpaque(true);
		headerLabel.setText(" " + model.cipherprop.getProperty("backup.header.lbl"));
		headerLabel.setBounds(new Rectangle(12, 6, 362, 19));
		label1 = new JLabel(model.cipherprop.getProperty("backup.lbl2"));
		label1.setPreferredSize(new Dimension(280, 24));
		label1.setBounds(new Rectangle(12, 35, 105, 20));
		label1.setVisible(true);
		label2 = new JLabel(" ");
		label2.setPreferredSize(new Dimension(280, 24));
		label2.setBounds(110, 35, 350, 20);
		label2.setVisible(true);
		innerPanel.add(label2);
		pb1 = new JProgressBar();
		pb1.setStringPainted(true);
		pb1.setPreferredSize(new Dimension(100, 20));
		pb1.setBounds(new Rectangle(12, 60, 360, 20));
		pb1.setFont(new java.awt.Font("DialogInput", 0, 12));
		pb1.setBorder(BorderFactory.createLoweredBevelBorder());
		pb1.setVisible(true);
		pb3 = new JProgressBar();
		pb3.setStringPainted(true);
		pb3.setPreferredSize(new Dimension(100, 20));
		innerPanel.add(pb3);
		pb3.setBounds(12, 60, 360, 20);
		pb3.setFont(new java.awt.Font("DialogInput", 0, 12));
		pb3.setBorder(BorderFactory.createLoweredBevelBorder());
		pb3.setVisible(false);
		pb4 = new JProgressBar();
		pb4.setStringPainted(true);
		pb4.setPreferredSize(new Dimension(100, 20));
		innerPanel.add(pb4);
		pb4.setBounds(12, 60, 360, 20);
		pb4.setFont(new java.awt.Font("DialogInput", 0, 12));
		pb4.setBorder(BorderFactory.createLoweredBevelBorder());
		pb4.setVisible(false);

		label9 = new JLabel("");
		label9.setFont(new java.awt.Font("Arial", 0, 11));
		label9.setText(model.cipherprop.getProperty("backup.lbl"));
		label9.setBounds(new Rectangle(12, 140, 200, 20));
		label9.setVisible(false);

		label8 = new JLabel("");
		label8.setFont(new java.awt.Font("Arial", 0, 11));
		label8.setText(" ");
		label8.setBounds(new Rectangle(246, 140, 179, 20));
		label8.setVisible(false);

		label10 = new JLabel("");
		label10.setFont(new java.awt.Font("Arial", 0, 11));
		label10.setText(model.cipherprop.getProperty("backup.lbl7"));
		label10.setBounds(new Rectangle(12, 85, 360, 20));
		label10.setVisible(true);
		pb2 = new JProgressBar();
		pb2.setStringPainted(true);
		pb2.setPreferredSize(new Dimension(100, 20));
		innerPanel.add(pb2);
		pb2.setBounds(12, 110, 360, 20);
		pb2.setFont(new java.awt.Font("DialogInput", 0, 12));
		pb2.setBorder(BorderFactory.createLoweredBevelBorder());
		pb2.setVisible(false);

		label11 = new JLabel("");
		label11.setFont(new java.awt.Font("Arial", 0, 11));
		label11.setText(model.cipherprop.getProperty("backup.lbl1"));
		label11.setBounds(new Rectangle(12, 161, 69, 20));
		label11.setVisible(true);
		label3 = new JLabel("");
		label3.setFont(new java.awt.Font("Arial", 0, 11));
		label3.setText(model.cipherprop.getProperty("backup.lbl3"));
		label3.setBounds(new Rectangle(12, 180, 179, 20));
		label3.setVisible(true);
		label4 = new JLabel("");
		label4.setFont(new java.awt.Font("Arial", 0, 11));
		label4.setText(model.cipherprop.getProperty("backup.lbl4"));
		label4.setBounds(new Rectangle(12, 200, 208, 20));
		label4.setVisible(true);
		label5 = new JLabel("");
		label5.setFont(new java.awt.Font("Arial", 0, 11));
		label5.setText(model.cipherprop.getProperty("backup.lbl6"));
		label5.setBounds(new Rectangle(12, 220, 138, 20));
		label5.setVisible(true);
		innerPanel.add(label8);
		innerPanel.add(label9);
		innerPanel.add(label10);

		// Abort and Start share the same bounds at x 200. Abort starts disabled and Start enabled,
		// and startMethod swaps those states as soon as it runs.
		jButton3.setBounds(new Rectangle(200, 250, 79, 23));
		jButton3.setFont(new java.awt.Font("Arial", 0, 11));
		jButton3.setText(model.cipherprop.getProperty("backup.abortBtn"));
		jButton3.setEnabled(false);
		jButton3.setVisible(true);
		innerPanel.add(jButton3);
		// Abort re-enables MainUI's button and disables itself before stopping the thread, then
		// records status "I"; a failed status update or any exception is only logged.
		jButton3.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try {
					log.info(mainUI.userId + "_" + mainUI.corpId + "  Abort pressed.");
					mainUI.backupButton.setEnabled(true);
					jButton3.setEnabled(false);
					backupThread.shutDown();
					updateStatus = new UpdateStatus();
					if (!updateStatus.setStatus(mainUI.sessInfo, "I", mainUI)) {
						mainUI.backupButton.setEnabled(true);
						log.error(mainUI.userId + "_" + mainUI.corpId + "  Could not update user status.");
					}

				} catch (Exception ee) {
					mainUI.backupButton.setEnabled(true);
					log.error(mainUI.userId + "_" + mainUI.corpId + "  Exception occured while loading the information " + ee.getMessage());
				}
			}
		});
		jButton1.setBounds(new Rectangle(200, 250, 79, 23));
		jButton1.setFont(new java.awt.Font("Arial", 0, 11));
		jButton1.setText(model.cipherprop.getProperty("backup.startBtn"));
		jButton1.setEnabled(true);
		innerPanel.add(jButton1);
		// Start repeats startMethod's copy and storage lookup but does not call backup(), so
		// pressing it refreshes the storage totals without starting another run.
		jButton1.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {

				try {
					selected = mainUI.selection;
					sessInfo = mainUI.sessInfo;
					jButton3.setEnabled(true);
					jButton2.setEnabled(false);
					jButton1.setEnabled(false);

					GetDatabaseInfo get = new GetDatabaseInfo(sessInfo);
					storageInfo = get.getStorageSubscribed();
					if (storageInfo != null && storageInfo.size() > 0) {
						// Both values arrive as strings; for example, "1024" and "300" give totals
						// of 1024 and 300. A missing or non-numeric entry throws, and the catch
						// below logs it after re-enabling MainUI's button.
						storageSubscribed = new BigDecimal((String) storageInfo.get("subscribed"));
						storageOccupied = new BigDecimal((String) storageInfo.get("occupied"));
					} else {
						log.error(mainUI.userId + "_" + mainUI.corpId + "  Problem in getting storage information.");
					}
				} catch (Exception ee) {
					mainUI.backupButton.setEnabled(true);
					ee.printStackTrace();
					log.error(mainUI.userId + "_" + mainUI.corpId + "  Exception occured while loading the information " + ee);
				}
			}
		});
		jButton2.setBounds(new Rectangle(300, 250, 79, 23));
		jButton2.setFont(new java.awt.Font("Arial", 0, 11));
		jButton2.setText(model.cipherprop.getProperty("backup.doneBtn"));
		jButton2.setEnabled(false);
		jButton2.setVisible(true);
		innerPanel.add(jButton2);
		innerPanel.add(label5);
		innerPanel.add(jLabel2, null);
		innerPanel.add(jLabel3, null);
		innerPanel.add(label1);
		innerPanel.add(jLabel1, null);
		innerPanel.add(pb1);
		innerPanel.add(label4);
		innerPanel.add(label3);
		innerPanel.add(headerLabel);
		innerPanel.add(jLabel4, null);
		innerPanel.add(label11);
		// Done records status "I", runs afterDone, resets the title of tab 1 and disposes the
		// dialog; a failed status update does not stop these steps.
		jButton2.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				log.info(mainUI.userId + "_" + mainUI.corpId + "  Done Button Pressed");
				mainUI.backupButton.setEnabled(true);
				updateStatus = new UpdateStatus();
				if (!updateStatus.setStatus(mainUI.sessInfo, "I", mainUI)) {
					mainUI.backupButton.setEnabled(true);
					log.error(mainUI.userId + "_" + mainUI.corpId + "  Could not update user status.");
				}
				afterDone();

				mainUI.tabbedPanel.setTitleAt(1, "SafelyAway (Files / Folders)");
				dispose();
			}

		});

		this.innerPanel.setVisible(true);
		this.startMethod();
	}

	/**
	 * Walks bnode's children depth-first and descends into a child only when its leaf() returns
	 * true; other children are passed over, and v and changeHashMap are only handed on to the
	 * recursive calls.
	 */
	public void backupFilesSearch(BackupTreeNode bnode, Vector v, HashMap changeHashMap) {
		BackupTreeNode backupNode = null;
		Enumeration oldroot = bnode.children();
		while (oldroot.hasMoreElements()) {
			backupNode = (BackupTreeNode) oldroot.nextElement();
			if (backupNode.leaf()) {
				backupFilesSearch(backupNode, v, changeHashMap);
			} else {
				if (backupNode.sel() == 1) {
					continue;
				}
			}
		}

	}

	/**
	 * cancel runs before the default handling, so the status reset, the thread shutdown and
	 * dispose all happen before Swing's own closing step.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			cancel();
		}
		super.processWindowEvent(e);
	}

	/**
	 * Unlike Abort, this records status "I" before shutting the thread down, and only then
	 * disposes the dialog.
	 */
	void cancel() {
		mainUI.backupButton.setEnabled(true);
		updateStatus = new UpdateStatus();
		if (!updateStatus.setStatus(mainUI.sessInfo, "I", mainUI)) {
			mainUI.backupButton.setEnabled(true);
			log.error(mainUI.userId + "_" + mainUI.corpId + "  Could not update user status.");
		}
		backupThread.shutDown();
		dispose();
	}

	/**
	 * Any action delivered to the dialog itself is handled as a cancel.
	 */
	public void actionPerformed(ActionEvent e) {
		cancel();
	}

	/**
	 * Reapplies MainUI's look and feel, empties the three collections on mainUI.ld and shows a 300
	 * by 110 waiting window. A failure at any step is only printed, and the later steps are left
	 * undone.
	 */
	public void afterDone() {
		try {
			mainUI.lookandfeel();
			mainUI.ld.searchFileFields.clear();
			mainUI.ld.srcfile.clear();
			mainUI.ld.finVec.clear();
			waiter4TreeMotion waitFrame2 = new waiter4TreeMotion(mainUI, "RT");
			Dimension dim1 = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the window; for example, on a 1920 by 1080 screen it is placed at (810,
			// 485).
			waitFrame2.setLocation((int) (dim1.width - 300) / 2, (int) (dim1.height - 110) / 2);
			waitFrame2.setSize(300, 110);
			waitFrame2.setVisible(true);
		} catch (Exception fe) {
			fe.printStackTrace();
		}

	}

	/**
	 * The buttons are switched to the running state before the lookup. If storage info is missing,
	 * Start stays disabled and Abort enabled while a warning is shown, and no backup starts. An
	 * exception instead re-enables MainUI's backup button and is logged.
	 */
	public void startMethod() {
		try {
			selected = mainUI.selection;
			sessInfo = mainUI.sessInfo;
			jButton3.setEnabled(true);
			jButton2.setEnabled(false);
			jButton1.setEnabled(false);

			GetDatabaseInfo get = new GetDatabaseInfo(sessInfo);
			storageInfo = get.getStorageSubscribed();

			if (storageInfo != null && storageInfo.size() > 0) {
				storageSubscribed = new BigDecimal((String) storageInfo.get("subscribed"));
				storageOccupied = new BigDecimal((String) storageInfo.get("occupied"));

				// backup() is reached only after both totals have been parsed into the fields.
				backupThread.backup();
			} else {
				log.error(mainUI.userId + "_" + mainUI.corpId + "  Problem in getting storage information.");
				Object[] options = { "OK" };
				JOptionPane.showOptionDialog(null, "Problem in getting storage information", model.cipherprop.getProperty("window.title"),
						JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
			}

		} catch (Exception ee) {
			mainUI.backupButton.setEnabled(true);
			ee.printStackTrace();
			log.error(mainUI.userId + "_" + mainUI.corpId + "  Exception occured while loading the information " + ee);
		}
	}

}
