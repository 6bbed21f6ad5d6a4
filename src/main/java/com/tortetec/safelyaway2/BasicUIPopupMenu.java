/*
 * Right-click menu attached as a mouse listener; its three items call back into this object
 * through small listener classes. Each view switch writes one of MainUI's two backup lists through
 * BFS1, clears BTv1 and the bookmarks, refills localTree from the other list and flips the enabled
 * menu items so only the inactive view can be chosen.
 */
package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu for switching the local tree between the all drives view and the
 * user home view.
 */
public class BasicUIPopupMenu extends MouseAdapter implements java.awt.event.ActionListener {

	MainUI vs;

	JMenuItem BasicUI;

	JMenuItem FullView;

	JMenuItem Refresh;

	private JPopupMenu popupMenu;

	public BasicUIPopupMenu(MainUI m) {

		vs = m;
		popupMenu = new JPopupMenu();

		FullView = new JMenuItem("All Drives");
		BasicUI = new JMenuItem("User Home ");
		Refresh = new JMenuItem("Refresh Tree");

		FullView.addActionListener(new BasicUIPopupMenuFullviewListener(this));
		BasicUI.addActionListener(new BasicPopupViewListener(this));
		Refresh.addActionListener(new BasicPopupRefreshListener(this));
		popupMenu.add(FullView);
		popupMenu.add(BasicUI);
		popupMenu.addSeparator();
		popupMenu.add(Refresh);
	}

	/**
	 * Both press and release are checked because the platform may report the popup trigger on
	 * either one.
	 */
	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void actionPerformed(ActionEvent e) {

	}

	void Fullview_actionPerformed(ActionEvent e) {

		try {

			vs.BFS1.writeLocalBackupSelection(vs.model.DVlocalBackups);
			FullView.setEnabled(false);
			BasicUI.setEnabled(true);
			vs.defaultviewItem.setEnabled(true);
			vs.fullviewItem.setEnabled(false);

			// Starts a new, empty Vector with an initial capacity and growth step of 32768.
			vs.BTv1 = new Vector<>(32768, 32768);
			vs.bm.clearAll();
			vs.fillLocalTree(vs.localTree, vs.model.localBackups);
			// The full view expands row 2 after filling, while the basic view expands row 1.
			vs.localTree.expandRow(2);
			vs.tabbedPanel.setTitleAt(0, vs.model.cipherprop.getProperty("mainui.tab1.1"));
			vs.bookmarkMenu();
			vs.bookMark.setEnabled(true);
		}

		catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	void Basciview_actionPerformed(ActionEvent e) {

		try {
			vs.BFS1.writeLocalBackupSelection(vs.model.localBackups);
			vs.BTv1 = new Vector<>(32768, 32768);
			FullView.setEnabled(true);
			BasicUI.setEnabled(false);
			vs.defaultviewItem.setEnabled(false);
			vs.fullviewItem.setEnabled(true);
			vs.bm.clearAll();
			vs.fillLocalTree4Basic(vs.localTree, vs.model.DVlocalBackups);
			vs.localTree.expandRow(1);
			vs.tabbedPanel.setTitleAt(0, vs.model.cipherprop.getProperty("mainui.tab1.0"));
			vs.bookMark.setEnabled(false);
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}

	}

}
