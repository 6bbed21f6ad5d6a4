/*
 * Modal progress dialog that blocks the MainUI while a worker thread refreshes one of its trees.
 * Each constructor builds the same text, shared status label and indeterminate bar layout. It then
 * calls a Waiter method that stores the request (a node, a tree code or a move dialog) in fields
 * and starts the matching worker. Workers read those fields, hold off in waitShown until the
 * caller shows the dialog, do the tree work, and dispose the dialog through parentWaiter. Because
 * the dialog is modal, the caller's setVisible(true) returns only once the worker or the user
 * closes it.
 */
package com.tortetec.safelyaway2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionEvent;

public class waiter4TreeMotion extends JDialog implements ActionListener {
	boolean timerup = false;

	MainUI mainUI;

	Thread workerThread;

	TreeExpansionEvent treeExpansionEvent;

	/**
	 * The dialog that workers dispose when they finish; each constructor's Waiter call sets it to
	 * this dialog.
	 */
	waiter4TreeMotion parentWaiter;

	String path = "";

	/**
	 * The node whose children the node workers load; it is set by Waiter and Waiter4all.
	 */
	RestoreTreeNode treenode;

	JPanel txt;

	String fileName = "";

	MoveTreeDialog moveTreeDialog;

	public JLabel FileName = new JLabel();

	JPanel panel;

	/**
	 * Target code read by NodeUpdateThreadAll: mt, mt4types, rt or tt.
	 */
	String from = "";

	/**
	 * Rebuild code read by TreeRebuildThread: RT, TT or MT.
	 */
	String treecnfirm = "";

	/**
	 * The node path text after its first colon-backslash, set by Waiter4all.
	 */
	String _Cats = "";

	/**
	 * NodeUpdateThread loads into the ld tree for 1 and into the types tree for 2; any other value
	 * loads nothing.
	 */
	int CtfrmMotion = 0;

	String typesTree = "TypesTree";

	public JLabel waiterLabel = new JLabel("Getting file info from Server");

	private class DisposeListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			waiter4TreeMotion.this.dispose(); // force the dialog to terminate
		}
	}

	/**
	 * Disposes the dialog when its window is closed, which ends the modal wait even if the worker
	 * is still running.
	 */
	private static class WindowCloseListener extends WindowAdapter {
		private final waiter4TreeMotion dialog;

		private WindowCloseListener(waiter4TreeMotion dialog) {
			this.dialog = dialog;
		}

		public void windowClosing(WindowEvent e) {
			dialog.dispose();
		}
	}

	public waiter4TreeMotion(MainUI frame, RestoreTreeNode treenode, int _CtfrmMotion) {

		super(frame, "Getting Info", true);

		mainUI = frame;
		CtfrmMotion = _CtfrmMotion;
		// set up the components

		panel = new JPanel();
		panel.setLayout(new BorderLayout(3, 3));

		txt = new JPanel();

		FileName.setText("Please wait ....");
		txt.setLayout(new GridLayout(0, 1));
		txt.add(FileName);
		// Adds the frame's own status label, so its text comes from MainUI; Swing takes it out of
		// any earlier parent.
		txt.add(frame.waiterLabel);
		// Progress bar
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		txt.add(bar);
		panel.add(txt, BorderLayout.CENTER);

		JPanel panelCancel = new JPanel();
		panelCancel.setLayout(new FlowLayout());
		panel.add(panelCancel, BorderLayout.SOUTH);

		addWindowListener(new WindowCloseListener(this));

		panel.setBorder(new EmptyBorder(4, 4, 4, 4));
		setContentPane(panel);
		pack();
		// The worker starts here, before the dialog is visible, and holds off in waitShown.
		Waiter(this, treenode);
	}

	public waiter4TreeMotion(MainUI frame, RestoreTreeNode treenode, String _from) {

		super(frame, "Getting Info", true);

		mainUI = frame;
		from = _from;
		// set up the components

		panel = new JPanel();
		panel.setLayout(new BorderLayout(3, 3));

		txt = new JPanel();

		FileName.setText("Please wait ....");
		txt.setLayout(new GridLayout(0, 1));
		txt.add(FileName);
		txt.add(frame.waiterLabel);
		// Progress bar
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		txt.add(bar);
		panel.add(txt, BorderLayout.CENTER);

		JPanel panelCancel = new JPanel();
		panelCancel.setLayout(new FlowLayout());
		panel.add(panelCancel, BorderLayout.SOUTH);

		addWindowListener(new WindowCloseListener(this));

		panel.setBorder(new EmptyBorder(4, 4, 4, 4));
		setContentPane(panel);
		pack();
		Waiter4all(this, treenode);
	}

	/**
	 * Points FileName at the given label and sets that label's text. The layout still holds the
	 * label added at construction, so the text shows in this dialog only if that same instance is
	 * passed.
	 */
	public void updateLabel(JLabel fileName, String name) {
		FileName = fileName;

		FileName.setText(name);

	}

	/**
	 * Builds the dialog for a whole-tree rebuild named by confirm. panel and txt are locals here,
	 * so the panel and txt fields stay null.
	 */
	public waiter4TreeMotion(MainUI frame, String confirm) {

		super(frame, "Getting Info", true);

		mainUI = frame;
		// set up the components

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(3, 3));

		JPanel txt = new JPanel();

		txt.setLayout(new GridLayout(0, 1));
		txt.add(new JLabel("Please wait ......."));
		txt.add(frame.waiterLabel);
		// Progress bar
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		txt.add(bar);
		panel.add(txt, BorderLayout.CENTER);

		JPanel panelCancel = new JPanel();
		panelCancel.setLayout(new FlowLayout());
		panel.add(panelCancel, BorderLayout.SOUTH);

		addWindowListener(new WindowCloseListener(this));

		panel.setBorder(new EmptyBorder(4, 4, 4, 4));
		setContentPane(panel);
		pack();
		Waiter(this, confirm);
	}

	public waiter4TreeMotion(MainUI frame, MoveTreeDialog movetreedialog) {

		super(frame, "Getting Info", true);

		mainUI = frame;
		// set up the components

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(3, 3));

		JPanel txt = new JPanel();

		txt.setLayout(new GridLayout(0, 1));
		txt.add(new JLabel("Please wait ......."));
		txt.add(frame.waiterLabel);
		// Progress bar
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		txt.add(bar);
		panel.add(txt, BorderLayout.CENTER);

		JPanel panelCancel = new JPanel();
		panelCancel.setLayout(new FlowLayout());
		panel.add(panelCancel, BorderLayout.SOUTH);

		addWindowListener(new WindowCloseListener(this));

		panel.setBorder(new EmptyBorder(4, 4, 4, 4));
		setContentPane(panel);
		pack();
		Waiter(this, movetreedialog);
	}

	/**
	 * Maps a path that starts with the fixed root prefix plus a known folder to that folder's
	 * category, testing prefixes in order; any other path gives an empty string. The root followed
	 * by \Photos\beach.jpg gives Photos. Because matching is by prefix, a folder named Website
	 * yields Web.
	 */
	public String getCategory(String mmm) {
		String ttt = mmm;
		String Typ = "";
		if (ttt.startsWith("SafelyAwayPE:\\Word Documents")) {
			Typ = "Word Documents";
		} else if (ttt.startsWith("SafelyAwayPE:\\Presentations")) {
			Typ = "Presentations";
		} else if (ttt.startsWith("SafelyAwayPE:\\SpreadSheets")) {
			Typ = "SpreadSheets";
		} else if (ttt.startsWith("SafelyAwayPE:\\Photos")) {
			Typ = "Photos";
		} else if (ttt.startsWith("SafelyAwayPE:\\Others")) {
			Typ = "Others";
		} else if (ttt.startsWith("SafelyAwayPE:\\Videos")) {
			Typ = "Videos";
		} else if (ttt.startsWith("SafelyAwayPE:\\Audios")) {
			Typ = "Audios";
		} else if (ttt.startsWith("SafelyAwayPE:\\Web")) {
			Typ = "Web";
		} else if (ttt.startsWith("SafelyAwayPE:\\Binaries")) {
			Typ = "Binaries";
		} else if (ttt.startsWith("SafelyAwayPE:\\Zipped")) {
			Typ = "Zipped";
		}

		return Typ;
	}

	/** The caller's choice: -1 not made yet, 1 shown, 0 kept hidden. */
	private volatile int shown = -1;

	/**
	 * The choice is recorded before the super call, because setVisible(true) on this modal dialog
	 * blocks until disposal. Recording false as 0 lets waitShown stop waiting at once.
	 */
	public void setVisible(boolean b) {
		shown = b ? 1 : 0;
		super.setVisible(b);
	}

	/**
	 * The workers start before the caller shows the dialog, and a dispose before the show would
	 * leave it open; so each waits for the show first, unless the caller keeps it hidden.
	 */
	void waitShown() throws InterruptedException {
		// Polls every 20 ms up to 3000 times, so a worker waits at most about 60 seconds before
		// going on.
		for (int k = 0; k < 3000 && shown != 0 && !isVisible(); k++)
			Thread.sleep(20);
	}

	/**
	 * Creates NodeUpdateThread but starts it only when the node's text does not begin with
	 * Versions.
	 */
	public void Waiter(waiter4TreeMotion parent, RestoreTreeNode treenode) {
		parentWaiter = parent;
		this.treenode = treenode;
		workerThread = new NodeUpdateThread(this);
		if (!this.treenode.getUserObject().toString().startsWith("Versions")) {
			workerThread.start();
		}
	}

	public void Waiter4all(waiter4TreeMotion parent, RestoreTreeNode treenode) {
		parentWaiter = parent;
		this.treenode = treenode;
		String fullPath = this.treenode.getUserObject().toString();
		// The category suffix comes from the node text; for X:\Photos\Trips, _Cats is
		// Photos\Trips.
		_Cats = fullPath.substring(fullPath.indexOf(":\\") + 2,
				fullPath.length());

		workerThread = new NodeUpdateThreadAll(this);
		if (!this.treenode.getUserObject().toString().startsWith("Versions")) {
			workerThread.start();
		}
	}

	public void Waiter(waiter4TreeMotion parent, String confirm) {
		parentWaiter = parent;
		treecnfirm = confirm;
		workerThread = new TreeRebuildThread(this);
		workerThread.start();
	}

	public void Waiter(waiter4TreeMotion parent, MoveTreeDialog movetreedialog) {
		parentWaiter = parent;
		moveTreeDialog = movetreedialog;
		workerThread = new MoveTreeRebuildThread(this);
		workerThread.start();
	}

	// ///////////////////// change status of all children //////////////////
	public void changeStatus(RestoreTreeNode trynode, int slctnVal) {
		trynode.selection(slctnVal);
		Enumeration enumeration = trynode.children();
		while (enumeration.hasMoreElements()) {
			RestoreTreeNode node = (RestoreTreeNode) (enumeration.nextElement());
			changeStatus(node, slctnVal);
		}
	}

	public void actionPerformed(ActionEvent e) {
	}
}
