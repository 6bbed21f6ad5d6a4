package com.tortetec.safelyaway2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The main window, built for a logged-in user as ClientApplication.showMainWindow builds it, and
 * the jobs its toolbar and menus start.
 */
public class MainUITest
{
	/**
	 * The local tree shows the user's home, the SafelyAway tab the server's folders tree, the
	 * storage bar the user's allocation; the schedule thread runs.
	 */
	@Test(timeout = 120000)
	public void mainWindowShowsTreesAndStorage() throws Exception
	{
		MainUI main = ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
		BackupTreeNode root = (BackupTreeNode) main.localTree.getModel().getRoot();
		assertEquals(new File(System.getProperty("user.home")), ((BackupTreeNode) root.getChildAt(0)).getUserObject());
		for (int i = 0; i < 100 && !SwingUtilities.isDescendingFrom(main.ld.tree, main.tabbedPanel.getComponentAt(1)); i++)
			Thread.sleep(100);
		assertTrue(SwingUtilities.isDescendingFrom(main.ld.tree, main.tabbedPanel.getComponentAt(1)));
		assertEquals("SafelyAwayPE:", main.ld.tree.getPathForRow(0).getLastPathComponent().toString());
		Hashtable storage = new GetDatabaseInfo(main.sessInfo).getStorageSubscribed();
		BigDecimal subscribed = new BigDecimal((String) storage.get("subscribed"));
		assertEquals(subscribed.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_HALF_DOWN).intValue(), main.storageBar.getMaximum());
		assertEquals(ClientApplication.cipherprop.getProperty("mainui.total.lbl") + ": "
				+ subscribed.divide(new BigDecimal(1024 * 1024), 0, BigDecimal.ROUND_HALF_DOWN) + " MB", main.totalStorageLabel.getText());
		assertSame(main.MPT, main.mt.PT);
		assertTrue(main.schd.isAlive());
	}

	/**
	 * The path rules the moves, deletes and new folders of the file types tree rest on: the
	 * category of a path, the real remote path without it, and the extension that keeps a new
	 * folder's marker file in the category; paths outside a category stay as they are.
	 */
	@Test(timeout = 120000)
	public void fileTypesPathRules() throws Exception
	{
		MainUI main = ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
		assertEquals("Photos", main.getCategory("SafelyAwayPE:\\Photos\\trip\\a.jpg"));
		assertEquals("SafelyAwayPE:\\trip\\a.jpg", main.getconvertCats("SafelyAwayPE:\\Photos\\trip\\a.jpg"));
		assertEquals("SafelyAwayPE:/trip/a.doc", main.getconvertCats("SafelyAwayPE:/Word Documents/trip/a.doc"));
		assertEquals(".jpg", main.getExtension("SafelyAwayPE:/Photos/trip"));
		assertEquals("", main.getExtension("SafelyAwayPE:\\Others\\trip"));
		assertEquals("", main.getCategory("SafelyAwayPE:\\trip"));
		assertEquals("SafelyAwayPE:\\trip", main.getconvertCats("SafelyAwayPE:\\trip"));
		assertEquals(".txt", main.getExtension("SafelyAwayPE:\\trip"));
	}

	/** Each toolbar button and menu item that opens a window of another job opens it. */
	@Test(timeout = 300000)
	public void controlsOpenTheirWindows() throws Exception
	{
		System.setProperty("safelyaway.faq", "http://127.0.0.1:" + ClientFixture.server().getPort() + "/FAQ/");
		MainUI main = ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
		Object[][] controls = { { main.scheduleItem, Schedule1.class }, { main.restoreButton, RestoreGUI.class },
				{ main.deleteButton, DeleteGUI.class }, { main.shareButton, HtmlViewerHelpDialog.class },
				{ main.EditProfileMenu, EditProfile.class }, { main.ChangePasswordMenuItem, PasswordChange.class },
				{ main.changePassword, PasswordChange.class }, { main.addUser, AdminDialog.class },
				{ main.jMenuItem1, DeleteUser.class }, { main.jMenuItem2, ActiveUser.class },
				{ main.jMenuItem3, ResetPassword.class }, { main.jMenuItem5, AllocateStorage.class },
				{ main.adminreport, ConsumerReport.class }, { main.jMenuItem7, CreateCorpAccount.class },
				{ main.jMenuItem9, ManageCorpAccount.class }, { main.corpAdminReport, CorpAdminReport.class },
				{ main.DeleteCorp, DeleteCorpAccount.class } };
		for (Object[] control : controls) {
			AbstractButton button = (AbstractButton) control[0];
			SwingUtilities.invokeLater(() -> button.doClick());
			Window opened = ClientFixture.window(((Class<?>) control[1]).asSubclass(Window.class), 30);
			assertNotNull(button.getText() + " did not open " + control[1], opened);
			SwingUtilities.invokeAndWait(() -> opened.dispose());
		}
	}

	/**
	 * Search finds a backed-up file by name and selects it in the SafelyAway tab; Refresh loads
	 * the tree from the server again.
	 */
	@Test(timeout = 300000)
	public void searchFindsABackedUpFileAndRefreshReloadsTheTree() throws Exception
	{
		MainUI main = BackupTest.login();
		File dir = BackupTest.folder("searched");
		Files.write(new File(dir, "needle.txt").toPath(), "found".getBytes());
		BackupTest.check(main, dir);
		BackupTest.backup(main);

		MainUI next = ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
		SwingUtilities.invokeLater(() -> next.searchButton.doClick());
		BackupTest.input("NEEDLE");
		ClientFixture.answerDialog(30);
		for (int i = 0; i < 50 && next.ld.tree.getSelectionPath() == null; i++)
			Thread.sleep(100);
		assertEquals("SafelyAwayPE:" + File.separator + "searched" + File.separator + "needle.txt",
				((RestoreTreeNode) next.ld.tree.getSelectionPath().getLastPathComponent()).getUserObject().toString());
		assertEquals(1, next.tabbedPanel.getSelectedIndex());

		JTree before = next.ld.tree;
		SwingUtilities.invokeLater(() -> next.refreshButton.doClick());
		for (int i = 0; i < 300 && (next.ld.tree == before || ClientFixture.window(waiter4TreeMotion.class, 0) != null
				|| !SwingUtilities.isDescendingFrom(next.ld.tree, next.RestorePanel)); i++)
			Thread.sleep(100);
		assertTrue(next.ld.tree != before);
		assertTrue(SwingUtilities.isDescendingFrom(next.ld.tree, next.RestorePanel));
	}
}
