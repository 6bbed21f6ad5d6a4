package com.tortetec.safelyaway2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The jobs on the data held by the server, from the main window, on files the test first backs up
 * through the program's own Backup button: browse, restore, delete, move / rename / create folder.
 * Each test starts a fresh server, so the remote data is only what the test backed up.
 */
public class RemoteDataTest
{
	/** Job 1: the backed-up files show in the Folders and File Types views, Refresh picks up a new one, Search finds one. */
	@Test(timeout = 300000)
	public void browseFoldersAndTypesRefreshAndSearch() throws Exception
	{
		File dir = folder("browse", "report.txt", "quarterly report", "photo.jpg", "jpeg bytes");
		MainUI main = login();
		backup(main, dir);
		JTree tree = main.ld.tree;
		expand(tree, "SafelyAwayPE:");
		expand(tree, "browse");
		row(tree, "report.txt");
		row(tree, "photo.jpg");

		SwingUtilities.invokeLater(() -> main.typesviewItem.doClick());
		JTree types = rebuilt(main, true);
		expand(types, "SafelyAwayPE:");
		expand(types, "Word Documents");
		expand(types, "Word Documents/browse");
		row(types, "report.txt");
		expand(types, "Photos");
		expand(types, "Photos/browse");
		row(types, "photo.jpg");

		// a file backed up while the File Types view shows appears there after Refresh
		Files.write(new File(dir, "notes.txt").toPath(), "notes".getBytes());
		backup(main, dir);
		assertEquals(-1, find(main.typesTree.RTTr1, "notes.txt"));
		SwingUtilities.invokeLater(() -> main.refreshButton.doClick());
		types = rebuilt(main, true);
		expand(types, "SafelyAwayPE:");
		expand(types, "Word Documents");
		expand(types, "Word Documents/browse");
		row(types, "notes.txt");

		SwingUtilities.invokeLater(() -> main.dvItem.doClick());
		tree = rebuilt(main, false);
		expand(tree, "SafelyAwayPE:");
		expand(tree, "browse");
		SwingUtilities.invokeLater(() -> main.searchButton.doClick());
		answer("notes", 30);
		JOptionPane found = pane(30);
		JList list = (JList) ((JScrollPane) found.getMessage()).getViewport().getView();
		assertEquals("SafelyAwayPE:/browse/notes.txt", list.getModel().getElementAt(0));
		answer(null, 30);
		for (int i = 0; i < 100 && tree.getSelectionPath() == null; i++)
			Thread.sleep(100);
		assertEquals("notes.txt", tree.getSelectionPath().getLastPathComponent().toString());
	}

	/** Job 2: the latest and an older version of a file come back with their bytes; nothing checked gets message 12. */
	@Test(timeout = 300000)
	public void restoreLatestAndOlderVersion() throws Exception
	{
		File dir = folder("keep", "letter.txt", "first draft of the letter");
		MainUI main = login();
		backup(main, dir);
		Files.write(new File(dir, "letter.txt").toPath(), "second draft, a little longer".getBytes());
		backup(main, dir);

		SwingUtilities.invokeLater(() -> main.restoreButton.doClick());
		RestoreGUI gui = ClientFixture.window(RestoreGUI.class, 30);
		SwingUtilities.invokeLater(() -> gui.jButton1.doClick());
		assertEquals("Message ID: 12: " + Message1.RESTORE_SELECT, answer(null, 30));
		SwingUtilities.invokeAndWait(() -> gui.jButton2.doClick());

		JTree tree = main.ld.tree;
		expand(tree, "SafelyAwayPE:");
		click(tree, row(tree, "SafelyAwayPE:/keep"), MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1);
		expand(tree, "Versions");
		expand(tree, "Version1");
		expand(tree, "Version1/SafelyAwayPE:");
		expand(tree, "Version1/SafelyAwayPE:/keep");
		click(tree, row(tree, "Version1/SafelyAwayPE:/keep/letter.txt"), MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1);
		SwingUtilities.invokeLater(() -> main.ld.panelTree.RTrFB3.doClick());
		RestoreGUI restore = ClientFixture.window(RestoreGUI.class, 30);
		assertEquals("2", restore.jLabel2.getText());
		File target = Files.createTempDirectory(ClientFixture.temp.toPath(), "restored").toFile();
		SwingUtilities.invokeLater(() -> restore.jButton1.doClick());
		choose(target);
		assertEquals("Message ID: 14: " + Message1.RESTORE_SUCCESS, answer(null, 60));
		assertContent("second draft, a little longer", new File(target, "SafelyAwayPE/keep/letter.txt"));
		assertContent("first draft of the letter", new File(target, "Versions/Version1/SafelyAwayPE/keep/letter.txt"));
		restore.restoreThread.join(30000);	// it ends after message 14: Cancel would ask to stop it
		SwingUtilities.invokeAndWait(() -> restore.jButton2.doClick());
	}

	/**
	 * Job 3: a deleted file and folder leave the Folders and File Types views, and the storage bar
	 * goes down; a sibling folder that shares the deleted folder's prefix stays. Nothing checked
	 * gets message 10 and leaves the dialog usable.
	 */
	@Test(timeout = 300000)
	public void deleteLeavesBothViewsAndStorageGoesDown() throws Exception
	{
		File dir = folder("old", "keep.txt", "stays on the server", "tmp/a.txt", "goes with tmp", "tmps/b.txt", "stays with tmps");
		byte[] big = new byte[40000];
		new Random(7).nextBytes(big);
		Files.write(new File(dir, "drop.txt").toPath(), big);
		MainUI main = login();
		backup(main, dir);
		int used = main.storageBar.getValue();

		SwingUtilities.invokeLater(() -> main.deleteButton.doClick());
		DeleteGUI none = ClientFixture.window(DeleteGUI.class, 30);
		SwingUtilities.invokeLater(() -> none.jButton1.doClick());
		answer(null, 30);
		assertEquals("Message ID: 10: " + Message1.DELETE_SELECT, answer(null, 30));
		for (int i = 0; i < 50 && !none.jButton2.isEnabled(); i++)
			Thread.sleep(100);
		assertTrue("Start is enabled again", none.jButton1.isEnabled());
		SwingUtilities.invokeAndWait(() -> none.jButton2.doClick());
		assertTrue("Done closed the dialog", !none.isShowing());

		JTree tree = main.ld.tree;
		expand(tree, "SafelyAwayPE:");
		expand(tree, "old");
		// a delete that cannot reach the server gets message 16 and is not reported done
		check(tree, "old/keep.txt", 1);
		String deleteUrl = ClientApplication.Delete_URL;
		ClientApplication.Delete_URL = "http://127.0.0.1:" + ClientFixture.freePort() + "/ciphersync/delete.htm";
		SwingUtilities.invokeLater(() -> main.ld.panelTree.RTrFB4.doClick());
		DeleteGUI down = ClientFixture.window(DeleteGUI.class, 30);
		SwingUtilities.invokeLater(() -> down.jButton1.doClick());
		answer(null, 30);
		assertTrue(answer(null, 30).startsWith("Message ID: 16: "));
		for (int i = 0; i < 300 && !down.jButton2.isEnabled(); i++)
			Thread.sleep(100);
		ClientApplication.Delete_URL = deleteUrl;
		assertTrue("tree buttons stay enabled", main.ld.panelTree.RTrFB4.isEnabled());
		assertEquals(" " + ClientApplication.cipherprop.getProperty("delete.lbl10"), down.jLabel5.getText());
		check(tree, "old/keep.txt", 0);
		for (String name : new String[] { "old/drop.txt", "old/tmp" })
			check(tree, name, 1);
		SwingUtilities.invokeLater(() -> main.ld.panelTree.RTrFB4.doClick());
		DeleteGUI gui = ClientFixture.window(DeleteGUI.class, 30);
		SwingUtilities.invokeLater(() -> gui.jButton1.doClick());
		answer(null, 30);
		for (int i = 0; i < 300 && !gui.jButton2.isEnabled(); i++)
			Thread.sleep(100);
		SwingUtilities.invokeLater(() -> gui.jButton2.doClick());
		tree = rebuilt(main, false);
		assertTrue(main.storageBar.getValue() + " < " + used, main.storageBar.getValue() < used);
		expand(tree, "SafelyAwayPE:");
		expand(tree, "old");
		row(tree, "old/keep.txt");
		expand(tree, "old/tmps");
		row(tree, "old/tmps/b.txt");
		assertEquals(-1, find(tree, "drop.txt"));
		assertEquals(-1, find(tree, "old/tmp"));

		SwingUtilities.invokeLater(() -> main.typesviewItem.doClick());
		JTree types = rebuilt(main, true);
		expand(types, "SafelyAwayPE:");
		expand(types, "Word Documents");
		expand(types, "Word Documents/old");
		row(types, "old/keep.txt");
		expand(types, "Word Documents/old/tmps");
		row(types, "old/tmps/b.txt");
		assertEquals(-1, find(types, "drop.txt"));
		assertEquals(-1, find(types, "old/tmp"));
	}

	/** Job 4: a new folder, a renamed file (an empty name gets the program's message), the file moved into the folder. */
	@Test(timeout = 300000)
	public void createFolderRenameAndMove() throws Exception
	{
		File dir = folder("work", "draft.txt", "renamed and moved", "other.txt", "stays");
		MainUI main = login();
		backup(main, dir);
		SwingUtilities.invokeAndWait(() -> main.tabbedPanel.setSelectedIndex(1));
		JTree tree = main.ld.tree;
		expand(tree, "SafelyAwayPE:");
		menu(tree, "SafelyAwayPE:", "Create Folder");
		answer("archive", 30);
		answer(null, 30);
		assertTrue(answer(null, 30).endsWith("The new folder has been successfully created"));
		tree = rebuilt(main, false);
		expand(tree, "SafelyAwayPE:");
		row(tree, "SafelyAwayPE:/archive");

		expand(tree, "work");
		menu(tree, "work/draft.txt", "Rename File/Folder");
		answer(" ", 30);
		assertTrue(answer(null, 30).endsWith("File/Folder name cannot be empty"));
		menu(tree, "work/draft.txt", "Rename File/Folder");
		answer("final.txt", 30);
		answer(null, 30);
		tree = rebuilt(main, false);
		expand(tree, "SafelyAwayPE:");
		expand(tree, "work");
		row(tree, "work/final.txt");
		assertEquals(-1, find(tree, "draft.txt"));

		click(tree, row(tree, "work/final.txt"), MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1);
		SwingUtilities.invokeLater(() -> main.ld.panelTree.RTrFB2.doClick());
		MoveTreeDialog destination = ClientFixture.window(MoveTreeDialog.class, 30);
		Rectangle shown = destination.cancelButton.getBounds().union(main.mt.RTSp1.getBounds());
		assertTrue("the dialog shows its tree and buttons: " + destination.panel1.getSize(), new Rectangle(destination.panel1.getSize()).contains(shown));
		JTree folders = main.mt.RTTr1;
		expand(folders, "SafelyAwayPE:");
		int archive = row(folders, "SafelyAwayPE:/archive");
		SwingUtilities.invokeAndWait(() -> folders.setSelectionRow(archive));
		SwingUtilities.invokeLater(() -> destination.moveButton.doClick());
		MoveGUI move = ClientFixture.window(MoveGUI.class, 30);
		SwingUtilities.invokeLater(() -> move.jButton1.doClick());
		answer(null, 30);
		answer(null, 30);
		for (int i = 0; i < 300 && (move.jButton1.isEnabled() || !move.jButton2.isEnabled()); i++)
			Thread.sleep(100);
		JTree before = main.ld.tree;
		SwingUtilities.invokeLater(() -> move.jButton2.doClick());
		// Done rebuilds the move tree, then the folder tree: a pause between them is not the end
		do
			tree = rebuilt(main, false);
		while (tree == before);
		expand(tree, "SafelyAwayPE:");
		expand(tree, "archive");
		row(tree, "archive/final.txt");
		expand(tree, "work");
		row(tree, "work/other.txt");
		assertEquals(-1, find(tree, "work/final.txt"));
		// the move tree stands in its panel as soon as RestoreFolders returns
		JPanel panel = new JPanel();
		main.MPT.RestoreFolders(panel);
		assertSame(panel, main.mt.RTSp1.getParent());

		// the same menu in the File Types view renames the file, not its category
		SwingUtilities.invokeLater(() -> main.typesviewItem.doClick());
		JTree types = rebuilt(main, true);
		expand(types, "SafelyAwayPE:");
		expand(types, "Word Documents");
		expand(types, "Word Documents/archive");
		menu(types, "archive/final.txt", "Rename File/Folder");
		answer("done.txt", 30);
		answer(null, 30);
		types = rebuilt(main, true);
		expand(types, "SafelyAwayPE:");
		expand(types, "Word Documents");
		expand(types, "Word Documents/archive");
		row(types, "archive/done.txt");
	}

	/** Opens the right-click menu of the node and chooses the item. */
	static void menu(JTree tree, String node, String item) throws Exception
	{
		click(tree, row(tree, node), MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3);
		for (int i = 0; i < 100; i++) {
			MenuElement[] open = MenuSelectionManager.defaultManager().getSelectedPath();
			if (open.length > 0)
				for (java.awt.Component c : ((JPopupMenu) open[0]).getComponents())
					if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText())) {
						SwingUtilities.invokeLater(() -> {
							MenuSelectionManager.defaultManager().clearSelectedPath();
							((JMenuItem) c).doClick();
						});
						return;
					}
			Thread.sleep(100);
		}
		fail("no menu item " + item);
	}

	/** Folder user.home/name holding the given files (name, content, name, content, ...). */
	static File folder(String name, String... files) throws Exception
	{
		ClientFixture.newServer();
		File dir = new File(System.getProperty("user.home"), name);
		dir.mkdirs();
		for (int i = 0; i < files.length; i += 2) {
			new File(dir, files[i]).getParentFile().mkdirs();
			Files.write(new File(dir, files[i]).toPath(), files[i + 1].getBytes());
		}
		return dir;
	}

	/** The seeded user logged in, with no local file checked for backup. */
	static MainUI login() throws Exception
	{
		MainUI main = ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
		SwingUtilities.invokeAndWait(() -> main.removeItem_actionPerformed(null));
		return main;
	}

	/** Checks the folder in the local tree (if it is not yet), presses Backup, waits and presses Done. */
	static void backup(MainUI main, File dir) throws Exception
	{
		int row = row(main.localTree, dir.getName());
		if (((BackupTreeNode) main.localTree.getPathForRow(row).getLastPathComponent()).sel() != 1)
			click(main.localTree, row, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1);
		SwingUtilities.invokeLater(() -> main.backupButton.doClick());
		for (int i = 0; i < 1200; i++) {
			BackupGUI gui = ClientFixture.window(BackupGUI.class, 0);
			if (gui != null && gui.jButton2.isEnabled()) {
				SwingUtilities.invokeLater(() -> gui.jButton2.doClick());
				rebuilt(main, false);
				return;
			}
			Thread.sleep(100);
		}
		fail("the backup did not end");
	}

	/** Waits until the tree rebuilds that follow Done, Refresh or a view switch are over (no waiter for 1 s); the tree shown. */
	static JTree rebuilt(MainUI main, boolean types) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
		});	// the click that starts the rebuild has run and shows its waiter
		for (int i = 0, quiet = 0; i < 600; i++) {
			JTree tree = types ? main.typesTree.RTTr1 : main.ld.tree;
			quiet = (ClientFixture.window(waiter4TreeMotion.class, 0) == null && tree != null && tree.getRowCount() > 0) ? quiet + 1 : 0;
			if (quiet == 10)
				return tree;
			Thread.sleep(100);
		}
		fail("the tree was not rebuilt");
		return null;
	}

	/** The row of the node with that name, waiting for it to show. */
	static int row(JTree tree, String name) throws Exception
	{
		for (int i = 0; i < 300; i++) {
			int row = find(tree, name);
			if (row >= 0)
				return row;
			Thread.sleep(100);
		}
		String rows = "";
		for (int i = 0; i < tree.getRowCount(); i++)
			rows += "\n" + tree.getPathForRow(i);
		fail("no row " + name + rows);
		return -1;
	}

	/** The row whose path ends with the names given ("folder/file"), or -1. */
	static int find(JTree tree, String names) throws Exception
	{
		AtomicReference<Integer> found = new AtomicReference<Integer>(-1);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < tree.getRowCount(); i++)
				if (("/" + tree.getPathForRow(i).toString().replace(", ", "/").replace("]", "")).endsWith("/" + names))
					found.set(i);
		});
		return found.get();
	}

	/** Clicks the node's check box and waits until it is checked (1) or not (0). */
	static void check(JTree tree, String name, int sel) throws Exception
	{
		click(tree, row(tree, name), MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1);
		RestoreTreeNode node = (RestoreTreeNode) tree.getPathForRow(row(tree, name)).getLastPathComponent();
		for (int i = 0; i < 50 && node.sel() != sel; i++)
			Thread.sleep(100);
		assertEquals(name + " checked", sel, node.sel());
	}

	/** Opens the node as its expand handle does, and waits for its children to show. */
	static void expand(JTree tree, String name) throws Exception
	{
		int row = row(tree, name);
		TreePath path = tree.getPathForRow(row);
		SwingUtilities.invokeLater(() -> tree.expandRow(row));
		for (int i = 0; i < 300; i++) {
			Thread.sleep(100);
			TreePath next = tree.getPathForRow(tree.getRowForPath(path) + 1);
			if (next != null && path.equals(next.getParentPath()) && ClientFixture.window(WaitingDialog.class, 0) == null
					&& ClientFixture.window(waiter4TreeMotion.class, 0) == null)
				return;
		}
		fail("could not expand " + name);
	}

	/** A mouse event on the left of a row (where the check box is drawn). */
	static void click(JTree tree, int row, int id, int button) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			Rectangle r = tree.getRowBounds(row);
			tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), 0, r.x + 5, r.y + r.height / 2, 1,
					button == MouseEvent.BUTTON3, button));
		});
	}

	/** The showing message, input or confirm dialog. */
	static JOptionPane pane(int seconds) throws Exception
	{
		for (int i = 0; i < seconds * 10; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane pane = ClientFixture.find((Container) w, JOptionPane.class);
					if (pane != null)
						return pane;
				}
			Thread.sleep(100);
		}
		fail("no dialog opened");
		return null;
	}

	/** Answers the dialog with its first button (OK, Yes), typing input first if not null; "title: message". */
	static String answer(String input, int seconds) throws Exception
	{
		JOptionPane pane = pane(seconds);
		String text = ((JDialog) SwingUtilities.getWindowAncestor(pane)).getTitle() + ": " + pane.getMessage();
		SwingUtilities.invokeAndWait(() -> {
			if (input != null)
				pane.setInputValue(input);
			Object[] options = pane.getOptions();
			pane.setValue(options == null ? Integer.valueOf(JOptionPane.OK_OPTION) : options[0]);
		});
		return text;
	}

	/** Picks the folder in the file chooser that shows. */
	static void choose(File dir) throws Exception
	{
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				JFileChooser chooser = w.isShowing() ? ClientFixture.find((Container) w, JFileChooser.class) : null;
				if (chooser != null) {
					SwingUtilities.invokeAndWait(() -> {
						chooser.setSelectedFile(dir);
						chooser.approveSelection();
					});
					return;
				}
			}
			Thread.sleep(100);
		}
		fail("no file chooser opened");
	}

	static void assertContent(String expected, File file) throws Exception
	{
		assertTrue(file + " missing", file.exists());
		assertEquals(expected, new String(Files.readAllBytes(file.toPath())));
	}
}
