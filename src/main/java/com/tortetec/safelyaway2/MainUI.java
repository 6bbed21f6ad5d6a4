package com.tortetec.safelyaway2;

import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;

// SKELETON: to be written (the main window)
public class MainUI extends JFrame
{
	public ClientApplication model;
	public SessionInfo sessInfo;
	public String userId;
	public String corpId;
	String corpIdParam;
	String os = System.getProperty("os.name");
	String mtglobal_Cat;
	Login lg;
	JFrame mui;
	JFrame jFrame;
	RestoreTree ld;
	TypesTree typesTree;
	MoveTree mt;
	MoveTreeDialog moveTree;
	TypesPanelTree TPT;
	MovePanelTree MPT;
	BackupFileSelection BFS1;
	BasicUIPopupMenu basicUI;
	BookMarkOper bm;
	Schedule schd;
	PasswordChange pc;
	ResetPassword rp;
	DecryptEncryptMainUI decreyptencrypt;
	Vector BTv1;
	Vector DisplayPath;
	Hashtable displayPathHT;
	String remoteDisplayValue;
	File[] selection;
	boolean backupDone;
	boolean manualbackup;
	boolean fvitem;
	boolean typeitem;
	BigDecimal storageOccupied;
	JPanel RestorePanel;
	JTree localTree;
	JTabbedPane tabbedPanel;
	JButton backupButton;
	JButton restoreButton;
	JButton scheduleButton;
	JMenuItem newItem;
	JMenu bookMark;
	JMenuItem defaultviewItem;
	JMenuItem fullviewItem;
	JMenuItem dvItem;
	JMenuItem typesviewItem;
	JProgressBar storageBar;
	JLabel totalStorageLabel;
	JLabel usedStorageLabel;
	JLabel waiterLabel;

	public MainUI(ClientApplication model, SessionInfo sess)
	{
	}

	static void centerDialog(Window f)
	{
	}

	static Image loadImage(String name)
	{
		return null;
	}

	void lookandfeel() {}
	void BackupData() {}
	void newBackup() {}
	void Refresh() {}
	void fillLocalTree(JTree tree, File selectionFile) {}
	void fillLocalTree4Basic(JTree tree, File selectionFile) {}
	void treeBackup(TreeExpansionEvent e) {}
	void bookmarkMenu() {}
	void corpAdminReportCall() {}
	void createSecretFile() {}
	void jbInit() throws Exception {}
	void mainuiDimensions() {}
	void doUpdateMenu(boolean a, boolean b) {}
	String getCategory(String path) { return null; }
	String getconvertCats(String path) { return null; }
	String getExtension(String path) { return null; }
	com.jeans.trayicon.WindowsTrayIcon getIcon(int i) { return null; }
	void updateBalloonButtons() {}
	void moveTree(String treeName) {}
	void moveTree(String treeName, String category) {}
	void moveTree(String sourcePath, String fileIdentity, String fileExtension, String treeName) {}
	void netConn1(String category) {}
	void progressMonitor() {}
	void resetProgressMonitor() {}
	void proxySet() {}
	void this_windowClosing(WindowEvent e) {}
	void backupButton_actionPerformed(ActionEvent e) {}
	void restoreButton_actionPerformed(ActionEvent e) {}
	void deleteButton_actionPerformed(ActionEvent e) {}
	void scheduleButton_actionPerformed(ActionEvent e) {}
	void bookmarkButton_actionPerformed(ActionEvent e) {}
	void refreshButton_actionPerformed(ActionEvent e) {}
	void searchButton_actionPerformed(ActionEvent e) {}
	void shareButton_actionPerformed(ActionEvent e) {}
	void selectItem_actionPerformed(ActionEvent e) {}
	void removeItem_actionPerformed(ActionEvent e) {}
	void addUser_actionPerformed(ActionEvent e) {}
	void adminreport_actionPerformed(ActionEvent e) {}
	void corpAdminReport_actionPerformed(ActionEvent e) {}
	void DeleteCorp_actionPerformed(ActionEvent e) {}
	void EditProfileMenu_actionPerformed(ActionEvent e) {}
	void FeedBack_actionPerformed(ActionEvent e) {}
	void changePassword_actionPerformed(ActionEvent e) {}
	void ChangePasswordMenuItem_actionPerformed(ActionEvent e) {}
	void AutoLoginMenuItem_actionPerformed(ActionEvent e) {}
	void AutoReconMenuItem_actionPerformed(ActionEvent e) {}
	void UserGuide_actionPerformed(ActionEvent e) {}
	void Options_actionPerformed(ActionEvent e) {}
	void exitItem_actionPerformed(ActionEvent e) {}
	void jMenuItem10_actionPerformed(ActionEvent e) {}
	void jMenuItem1_actionPerformed(ActionEvent e) {}
	void jMenuItem2_actionPerformed(ActionEvent e) {}
	void jMenuItem3_actionPerformed(ActionEvent e) {}
	void jMenuItem5_actionPerformed(ActionEvent e) {}
	void jMenuItem7_actionPerformed(ActionEvent e) {}
	void jMenuItem9_actionPerformed(ActionEvent e) {}
	void Version1MenuItem_actionPerformed(ActionEvent e) {}
	void Version2MenuItem_actionPerformed(ActionEvent e) {}
	void Version3MenuItem_actionPerformed(ActionEvent e) {}
	void Version4MenuItem_actionPerformed(ActionEvent e) {}
	void Version5MenuItem_actionPerformed(ActionEvent e) {}
}
