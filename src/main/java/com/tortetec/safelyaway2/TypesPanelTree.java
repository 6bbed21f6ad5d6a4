/*
 * Builds the restore panel for the file-type view. Each builder empties the given panel, switches
 * it to absolute positioning, adds a tree scroll pane held on MainUI when the model has results,
 * and adds action buttons whose handlers pass control to Deleteui, MainUI.netConn1 or the move
 * dialog. Before a move, checknumberofTypes walks the checked nodes of the type tree and collects
 * their categories into checknumoftps, so that only one category is moved at a time. RestoreTree
 * re-adds buttons built earlier, so a RestoreFolders builder must run first. restoreSelectionTest
 * reports through the RTrDb3 flag whether anything is checked.
 */
package com.tortetec.safelyaway2;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultTreeModel;

public class TypesPanelTree {

	public MainUI VS1;
	/**
	 * Self reference, set in the constructor.
	 */
	public TypesPanelTree RT;

	public boolean RTrDb2 = false;
	public boolean RTrDb3 = false;
	public boolean RTrDb4 = false;

	public JPanel RTrFPanel1;
	public JLabel RTrDL1;
	public JLabel RTrDL2;
	public JLabel RTrDL3;
	public JLabel RTrDL4;
	public JLabel RTrDL5;
	public JLabel RTrDL6;
	public JLabel RTrDL7;
	public JLabel RTrDL8;
	public JLabel RTrDL9;
	public JLabel RTrDL10;
	public JLabel RTrDL11;
	public JLabel RTrDL12;
	public JLabel RTrDL13;
	public JLabel RTrDL14;
	public JLabel RTrSL1;
	public JLabel RTrSL2;
	public JLabel RTrSL3;
	public JLabel RTL1;
	public JTextField RTrDTx1;
	public JTextField RTrDTx2;
	public JTextField RTrSTx1;
	public JProgressBar RTrDPb1;
	public JProgressBar RTrDPb2;
	public JCheckBox jcb1;
	public JTree RTrFTr1;
	public JTree RTrSTr1;
	public JScrollPane RTrFSp1;
	public JScrollPane RTrSSp1;
	public JButton RTrFB1;
	public JButton RTrFB2;
	public JButton RTrFB3;
	public JButton RTrFB4;
	public JButton RTrDB1;
	public JButton RTrDB2;
	public JButton RTrDB3;
	public JButton RTrDB4;
	public JButton RTrSB1;
	public JButton RTrSB2;
	public JButton RTrSB3;
	public JButton RTrSB4;
	public ButtonGroup bg;
	public ButtonGroup bg1;
	public JComboBox RTrScb1;
	public boolean searchStop;
	public boolean searchSelect;
	public File RTrDf1;
	public File RTrDf2;
	String saveAsFilePath;

	private DefaultTreeModel treeModel;
	private RestoreTreeNode selectedNode;
	private int counter;
	private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("dd-MMM-yyyy HH-mm-ss");

	/**
	 * Destination chosen in the move tree dialog, read from VS1.moveTree.Dest after moveTree
	 * returns; it may be null.
	 */
	String dest = "";

	public TypesPanelTree(final MainUI ui1) {
		VS1 = ui1;
		RT = this;
		RTL1 = new JLabel();

	}

	/**
	 * Rebuilds the panel around VS1.typesTree.RTSp1, with Move, Delete and Restore buttons at
	 * fixed coordinates along y=405. All three buttons start disabled.
	 */
	public void RestoreFolders(JPanel restorePanel) {
		RTrFPanel1 = restorePanel;
		RTrFPanel1.invalidate();
		RTrFPanel1.removeAll();
		RTrFPanel1.setLayout(null);
		RTrFPanel1.setFont(new java.awt.Font("DailogInput", 0, 12));
		RTrFPanel1.setBorder(null);

		// Fresh components replace any left from an earlier call, so listeners added by a previous
		// build stay on the discarded buttons.
		RTrFSp1 = new JScrollPane();
		RTrFTr1 = new JTree();
		RTrFB1 = new JButton();
		RTrFB2 = new JButton();
		RTrFB3 = new JButton();
		RTrFB4 = new JButton();

		// The tree scroll pane is added only when the model's xmlResult is not "empty".
		if (!VS1.model.xmlResult.equals("empty")) {
			RTrFPanel1.add(VS1.typesTree.RTSp1);
		}

		// Button icons are fetched over HTTP from the server at model.ipAddress. If a URL is
		// malformed, the exception skips the rest of this block, and the later buttons are left
		// unconfigured and off the panel.
		try {
			RTrFB2.setBounds(new Rectangle(120, 405, 97, 25));
			RTrFB2.setText("Move");
			RTrFB2.setToolTipText("Click here to Move the selected files");
			RTrFB2.setEnabled(false);
			RTrFPanel1.add(RTrFB2);

			RTrFB3
					.setIcon(new ImageIcon(new URL("http://" + VS1.model.ipAddress + "/ciphersync/images/restore16.png")));
			RTrFB3.setBounds(new Rectangle(340, 405, 97, 25));
			RTrFB3.setText(VS1.model.cipherprop.getProperty("mainui.restoreBtn"));
			RTrFB3.setToolTipText("Click here to Restore the selected files");
			RTrFB3.setEnabled(false);
			RTrFPanel1.add(RTrFB3);

			RTrFB4
					.setIcon(new ImageIcon(new URL("http://" + VS1.model.ipAddress + "/ciphersync/images/delete16.png")));
			RTrFB4.setBounds(new Rectangle(230, 405, 97, 25));
			RTrFB4.setText(VS1.model.cipherprop.getProperty("mainui.deleteBtn"));
			RTrFB4.setEnabled(false);
			RTrFPanel1.add(RTrFB4);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		RTrFB4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Deleteui(VS1, "TypesTree").start();
			}
		});

		RTrFB3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				VS1.netConn1("TypesTree");
			}
		});

		// A move runs in two steps: count the categories of the checked nodes, then, if there is
		// at most one, open the move tree on a new thread off the event thread.
		RTrFB2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RTrFB2.setEnabled(false);

				// Cleared first because checknumberofTypes only adds entries, and stale categories
				// from an earlier move would otherwise be counted.
				checknumoftps.clear();
				RestoreTreeNode root = VS1.typesTree.RTN_1;
				checknumberofTypes(root);
				// a move is only allowed when the selection holds a single type
				if (checknumoftps.size() > 1) {
					JOptionPane.showMessageDialog(null, "Please select only one type", "Personal Edition",
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					new Thread() {
						public void run() {
							// The loop leaves keyvalue at the last key. With one category that key
							// is the category; with none, keyvalue stays the empty string.
							Iterator iter = checknumoftps.keySet().iterator();
							Object keyvalue = "";
							while (iter.hasNext()) {
								keyvalue = iter.next();
								System.out.println(" Key  value" + checknumoftps.get(keyvalue) + "Key  "
										+ keyvalue.toString());
							}
							obdString = keyvalue.toString();

							VS1.mt.RTNM = null;
							VS1.moveTree("TypesTree", keyvalue.toString());
							dest = VS1.moveTree.Dest;

							// Nothing more happens when the move dialog was closed; otherwise
							// moveui is created with the chosen destination.
							if (!VS1.moveTree.movegui) {
								System.out.println(" closing MoveGUI");
							} else {
								if (dest == null && VS1.moveTree.movegui == false) {

								} else {
									mui = new moveui(VS1, "TypesTree", dest);
								}
							}
						}
					}.start();
				}

			}
		});

		RTrFPanel1.validate();

	}

	/**
	 * Keys are categories from VS1.mt.dtctCategory. The value records whether the category came
	 * from a node whose leaf() is true (Directory) or false (File). The Hashtable keeps one entry
	 * per category: two checked nodes of the same category give size 1, and the move proceeds.
	 */
	Hashtable checknumoftps = new Hashtable();
	String obdString = "";
	moveui mui;

	/**
	 * Visits the children of the given node. A checked node adds its category, an unchecked node
	 * whose leaf() is true is searched recursively, and a node whose leaf() is false is checked
	 * only itself. The descendants of a checked node are not visited, so each checked branch adds
	 * one category.
	 */
	public void checknumberofTypes(RestoreTreeNode selectedNode) {
		RestoreTreeNode restorenode = selectedNode;
		for (Enumeration e = restorenode.children(); e.hasMoreElements();) {
			RestoreTreeNode currentnode = (RestoreTreeNode) e.nextElement();
			if (currentnode.leaf() == true) {
				if (currentnode.sel() == 1) {
					String uniquetype = VS1.mt.dtctCategory(currentnode.path());
					checknumoftps.put(uniquetype, "Directory");
				} else {
					checknumberofTypes(currentnode);
				}
			} else {
				if (currentnode.sel() == 1) {
					String uniquetype = VS1.mt.dtctCategory(currentnode.path());
					System.out.println(" path sssssssss " + currentnode.getUserObject().toString() + "uniquetype  "
							+ uniquetype);
					checknumoftps.put(uniquetype, "File");
				}

			}
		}

	}

	/**
	 * Alternative build around VS1.ld.scrollPane, with Delete and Restore buttons placed through
	 * setButtonProperties.
	 */
	public void RestoreFolders1(JPanel restorePanel) {
		RTrFPanel1 = restorePanel;
		RTrFPanel1.invalidate();
		RTrFPanel1.removeAll();
		RTrFPanel1.setLayout(null);
		RTrFPanel1.setFont(new java.awt.Font("DailogInput", 0, 12));

		RTrFSp1 = new JScrollPane();
		RTrFTr1 = new JTree();
		RTrFB1 = new JButton();
		RTrFB2 = new JButton();
		RTrFB3 = new JButton();
		RTrFB4 = new JButton();

		if (!VS1.model.xmlResult.equals("empty")) {
			RTrFPanel1.add(VS1.ld.scrollPane);

		}

		setButtonProperties(RTrFB3, RTrFPanel1, "Click here to Restore the selected files", "Restore", "Restore",
				330, 405, 90, 25);
		setButtonProperties(RTrFB4, RTrFPanel1, "Click here to Restore the selected files", "Delete", "Delete", 230,
				405, 90, 25);

		RTrFB4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				new Deleteui(VS1, "TypesTree").start();
			}
		});

		RTrFB3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				VS1.netConn1("TypesTree");
			}
		});

		// Calls moveTree directly on the event thread and skips the category check that
		// RestoreFolders performs.
		RTrFB2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				VS1.mt.RTNM = null;
				VS1.moveTree("RestoreTree");
				dest = VS1.moveTree.Dest;

				if (!VS1.moveTree.movegui) {
					System.out.println(" closing MoveGUI");
				} else {
					if (dest == null && VS1.moveTree.movegui == false) {

					} else {
						mui = new moveui(VS1, "TypesTree", dest);
					}
				}
			}
		});

		RTrFPanel1.validate();
	}

	/**
	 * Applies the tooltip, label, 11-point Dialog font, centred text, action command and hand
	 * cursor, adds the button to the panel, then sets its bounds. The bounds matter because these
	 * panels use no layout manager.
	 */
	public void setButtonProperties(JButton ui_component_name, JPanel frame, String frame_showname, String frame_submit,
			String name_frame, int x, int y, int xp, int yp) {
		ui_component_name.setToolTipText(frame_showname);
		ui_component_name.setText(frame_submit);
		ui_component_name.setFont(new java.awt.Font("Dialog", 0, 11));
		ui_component_name.setHorizontalAlignment(SwingConstants.CENTER);
		ui_component_name.setActionCommand(name_frame);
		ui_component_name.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		frame.add(ui_component_name);
		ui_component_name.setBounds(x, y, xp, yp);
	}

	/**
	 * Re-adds the scroll pane and the four buttons already held in fields. RTrFPanel1 and the
	 * buttons must have been set by an earlier builder, or this throws NullPointerException.
	 */
	public void RestoreTree() {
		RTrFPanel1.invalidate();
		RTrFPanel1.removeAll();
		RTrFPanel1.setLayout(null);
		RTrFPanel1.setFont(new java.awt.Font("DailogInput", 0, 12));

		RTrFPanel1.add(VS1.ld.scrollPane);
		RTrFPanel1.add(RTrFB1);
		RTrFPanel1.add(RTrFB2);
		RTrFPanel1.add(RTrFB3);
		RTrFPanel1.add(RTrFB4);

		RTrFPanel1.validate();
	}

	void restoreSelectionTest(RestoreTreeNode selectedNode) {

		RestoreTreeNode restorenode = selectedNode;
		// The loop condition also tests RTrDb3, so once a recursive call finds a checked node, the
		// remaining siblings at every level are skipped. The flag is set to true and never reset
		// here, so callers must clear it before calling.
		for (Enumeration e = restorenode.children(); e.hasMoreElements() && RTrDb3 == false;) {
			RestoreTreeNode currentnode = (RestoreTreeNode) e.nextElement();
			if (currentnode.leaf() == true) {
				if (currentnode.sel() == 1) {
					RTrDb3 = true;
					break;
				} else {
					restoreSelectionTest(currentnode);
				}
			} else if (currentnode.sel() == 1) {
				RTrDb3 = true;
				break;
			}
		}
	}
}
