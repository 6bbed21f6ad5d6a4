package com.tortetec.safelyaway2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.Key;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The backup jobs, started from the main window against the replacement server.
 */
public class BackupTest
{
	/**
	 * Job 1: check boxes, Select All and Remove All in the User Home view; the All Drives view
	 * (right-click menu) keeps its own selection, saves it as a bookmark and picks it again; the
	 * User Home view (View menu) comes back with its selection.
	 */
	@Test(timeout = 120000)
	public void selectFilesAndFolders() throws Exception
	{
		MainUI main = login();
		File dir = folder("select");
		File f = new File(dir, "x.txt");
		Files.write(f.toPath(), "x".getBytes());
		check(main, dir);
		assertEquals(1, main.BFS1.selectionStatus(f));
		assertTrue(main.backupButton.isEnabled());
		check(main, dir);
		assertEquals(0, main.BFS1.selectionStatus(f));
		assertTrue(!main.backupButton.isEnabled());
		SwingUtilities.invokeAndWait(() -> main.selectItem.doClick());
		assertEquals(1, main.BFS1.selectionStatus(f));
		SwingUtilities.invokeAndWait(() -> main.removeItem.doClick());
		assertEquals(0, main.BFS1.selectionStatus(f));
		check(main, dir);

		SwingUtilities.invokeAndWait(() -> main.localTree.dispatchEvent(new MouseEvent(main.localTree, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, 20, 5, 1, true)));
		SwingUtilities.invokeAndWait(() -> main.basicUI.FullView.doClick());
		assertEquals(File.listRoots()[0], ((BackupTreeNode) ((BackupTreeNode) main.localTree.getModel().getRoot()).getChildAt(0)).getUserObject());
		SwingUtilities.invokeAndWait(() -> main.removeItem.doClick());
		check(main, dir);
		SwingUtilities.invokeLater(() -> main.bookmarkButton.doClick());
		input("mark");
		SwingUtilities.invokeAndWait(() -> main.removeItem.doClick());
		assertEquals(0, main.BFS1.selectionStatus(f));
		SwingUtilities.invokeAndWait(() -> ((javax.swing.JMenuItem) main.bookMark.getMenuComponent(0)).doClick());
		assertEquals(1, main.BFS1.selectionStatus(f));
		assertTrue(main.DisplayPath.contains(dir.getAbsolutePath()));

		SwingUtilities.invokeAndWait(() -> main.defaultviewItem.doClick());
		assertEquals(1, main.BFS1.selectionStatus(f));
	}

	/**
	 * Job 2: a checked folder is backed up whole, then only the changed block of a changed file
	 * goes; the server keeps both versions and the storage bar shows its new usage. An empty
	 * folder and a folder larger than the storage left get the program's messages.
	 */
	@Test(timeout = 300000)
	public void backUpNowFullThenDelta() throws Exception
	{
		MainUI main = login();
		File dir = folder("backupnow");
		File a = new File(dir, "a.bin");
		byte[] v1 = new byte[200000];
		new Random(3).nextBytes(v1);
		Files.write(a.toPath(), v1);
		Files.write(new File(dir, "b.txt").toPath(), "a short file".getBytes());
		check(main, dir);

		backup(main);
		assertEquals(1, stored(main, "SafelyAwayPE:\\backupnow\\a.bin").size());
		assertStorageShown(main);

		byte[] v2 = v1.clone();
		v2[100000] ^= 1;
		Files.write(a.toPath(), v2);
		a.setLastModified(a.lastModified() + 2000);
		backup(main);
		// the changed block and the last block and a half, which the Differencer sends whole
		String delta = new String(Files.readAllBytes(ClientApplication.mainDelta.toPath()));
		int literal = delta.split("<delBlk ref=\"-1\">", -1).length - 1;
		assertTrue(literal + " of " + delta.split("<delBlk", -1).length, literal <= 3);
		ArrayList<byte[]> versions = stored(main, "SafelyAwayPE:\\backupnow\\a.bin");
		assertEquals(2, versions.size());
		assertArrayEquals(v2, versions.get(0));
		assertArrayEquals(v1, versions.get(1));
		assertStorageShown(main);
		backup(main, "backup.BT.lbl1");	// not changed since
		assertEquals(2, stored(main, "SafelyAwayPE:\\backupnow\\a.bin").size());

		File empty = folder("backupempty");
		check(main, dir);
		check(main, empty);
		SwingUtilities.invokeLater(() -> main.backupButton.doClick());
		assertEquals("Message ID: 41: " + Message1.BACKUP_SELECT, ClientFixture.answerDialog(60));

		RandomAccessFile big = new RandomAccessFile(new File(empty, "big.bin"), "rw");
		big.setLength(30L * 1024 * 1024);
		big.close();
		SwingUtilities.invokeLater(() -> main.backupButton.doClick());
		assertEquals("Message ID: 43: " + Message1.STORAGE_INSUFFICIENT, ClientFixture.answerDialog(60));
	}

	/**
	 * Job 3: a schedule set in Schedule1 for this minute of today runs the backup of the checked
	 * folder, and the schedule's log reaches the server.
	 */
	@Test(timeout = 240000)
	public void scheduledBackupRunsAndSendsItsLog() throws Exception
	{
		MainUI main = login();
		File dir = folder("scheduled");
		Files.write(new File(dir, "s.txt").toPath(), "scheduled".getBytes());
		check(main, dir);
		while (Calendar.getInstance().get(Calendar.SECOND) > 45)
			Thread.sleep(1000);
		SwingUtilities.invokeLater(() -> main.scheduleButton.doClick());
		Schedule1 dialog = ClientFixture.window(Schedule1.class, 30);
		JCheckBox[] days = { main.schd.SDsPJc1, main.schd.SDsPJc2, main.schd.SDsPJc3, main.schd.SDsPJc4, main.schd.SDsPJc5,
				main.schd.SDsPJc6, main.schd.SDsPJc7 };
		SwingUtilities.invokeAndWait(() -> days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1].setSelected(true));
		ClientFixture.click(dialog, "Set Schedule");
		assertTrue(ClientFixture.answerDialog(30).contains("Automatic backup will run at"));
		SwingUtilities.invokeAndWait(() -> {});	// Set Schedule has finished
		File stored = new File(ClientFixture.data, "logs/democorp_alice/schedulebackup");
		stored.delete();
		main.schd.interrupt();	// the schedule thread looks at the clock now rather than within the minute

		String log = "";
		for (int i = 0; i < 600 && !log.contains("Schedule Backup Successfully completed"); i++) {
			Thread.sleep(100);
			if (stored.exists())
				log = new String(Files.readAllBytes(stored.toPath()));
		}
		assertTrue(log, log.contains("Schedule Backup Successfully completed"));
		assertArrayEquals("scheduled".getBytes(), stored(main, "SafelyAwayPE:\\scheduled\\s.txt").get(0));
		ClientFixture.click(dialog, "Clear Schedule");
		ClientFixture.answerDialog(30);
		SwingUtilities.invokeAndWait(() -> dialog.dispose());
	}

	/**
	 * Job 3, after a restart: a weekly schedule saved by an earlier run for this minute of today
	 * runs once the Schedule dialog has read it.
	 */
	@Test(timeout = 240000)
	public void savedWeeklyScheduleRuns() throws Exception
	{
		MainUI main = login();
		File dir = folder("weekly");
		Files.write(new File(dir, "w.txt").toPath(), "weekly".getBytes());
		check(main, dir);
		while (Calendar.getInstance().get(Calendar.SECOND) > 45)
			Thread.sleep(1000);
		Calendar now = Calendar.getInstance();
		saveSchedule(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.DAY_OF_WEEK) - 1, "");
		SwingUtilities.invokeLater(() -> main.scheduleButton.doClick());
		Schedule1 dialog = ClientFixture.window(Schedule1.class, 30);
		SwingUtilities.invokeAndWait(() -> dialog.dispose());
		File stored = new File(ClientFixture.data, "logs/democorp_alice/schedulebackup");
		stored.delete();
		main.schd.interrupt();	// the schedule thread looks at the clock now rather than within the minute

		String log = "";
		for (int i = 0; i < 600 && !log.contains("Schedule Backup Successfully completed"); i++) {
			Thread.sleep(100);
			if (stored.exists())
				log = new String(Files.readAllBytes(stored.toPath()));
		}
		new File(ClientApplication.userDir + "Schedule").delete();
		assertTrue(log, log.contains("Schedule Backup Successfully completed"));
	}

	/** Set Schedule keeps the repeat hours of a saved schedule that the Schedule dialog has read. */
	@Test(timeout = 120000)
	public void setScheduleKeepsSavedRepeatHours() throws Exception
	{
		MainUI main = login();
		saveSchedule(9, 0, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7, "9,14");	// tomorrow
		SwingUtilities.invokeLater(() -> main.scheduleItem.doClick());
		Schedule1 dialog = ClientFixture.window(Schedule1.class, 30);
		Properties kept = new Properties();
		try {
			ClientFixture.click(dialog, "Set Schedule");
			assertTrue(ClientFixture.answerDialog(30).contains("Automatic backup will run at"));
			SwingUtilities.invokeAndWait(() -> {});	// Set Schedule has finished
			try (java.io.InputStream in = Files.newInputStream(new File(ClientApplication.userDir + "Schedule").toPath())) {
				kept.load(in);
			}
		} finally {
			ClientFixture.click(dialog, "Clear Schedule");
			ClientFixture.answerDialog(30);
			SwingUtilities.invokeAndWait(() -> dialog.dispose());
		}
		assertEquals("9,14", kept.getProperty("RepeatTime"));
	}

	/** Writes the Schedule file as Set Schedule does: that time, one day (0 = Sunday), repeat hours if any. */
	static void saveSchedule(int hour, int minute, int day, String repeatHours) throws Exception
	{
		String[] days = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
		Properties p = new Properties();
		p.setProperty("Hour", "" + hour);
		p.setProperty("Minute", "" + minute);
		for (int i = 0; i < 7; i++)
			p.setProperty(days[i], i == day ? "1" : "0");
		p.setProperty("Repeat", repeatHours.isEmpty() ? "0" : "1");
		if (!repeatHours.isEmpty())
			p.setProperty("RepeatTime", repeatHours);
		try (java.io.OutputStream out = Files.newOutputStream(new File(ClientApplication.userDir + "Schedule").toPath())) {
			p.store(out, "CipherSync Schedule Selection.");
		}
	}

	/**
	 * Job 4: with Versions 2 chosen, three backups of a changing file leave its two newest
	 * versions on the server.
	 */
	@Test(timeout = 240000)
	public void versionsSetHowManyTheServerKeeps() throws Exception
	{
		MainUI main = login();
		SwingUtilities.invokeAndWait(() -> main.Version2MenuItem.doClick());
		assertEquals("2", new Versions().getVersionNumber(main.sessInfo));
		File dir = folder("versions");
		File f = new File(dir, "v.txt");
		check(main, dir);
		for (int i = 1; i <= 3; i++) {
			Files.write(f.toPath(), ("version " + i).getBytes());
			f.setLastModified(1000000000000L + i * 1000);
			backup(main);
		}
		ArrayList<byte[]> versions = stored(main, "SafelyAwayPE:\\versions\\v.txt");
		assertEquals(2, versions.size());
		assertArrayEquals("version 3".getBytes(), versions.get(0));
		assertArrayEquals("version 2".getBytes(), versions.get(1));
		SwingUtilities.invokeAndWait(() -> main.Version3MenuItem.doClick());	// as the server was seeded
	}

	/**
	 * Job 5: Reset in the File menu empties the local leftovers of backups and restores and keeps
	 * the signatures of the files backed up.
	 */
	@Test(timeout = 120000)
	public void resetEmptiesTheLocalBackupState() throws Exception
	{
		MainUI main = login();
		File[] leftovers = { new File(ClientApplication.deltaDir, "1.xml"), new File(ClientApplication.sigDirTemp, "1.sig"),
				new File(ClientApplication.keysDir, "1.ser"), new File(ClientApplication.userDir, "KeyObj"),
				new File(ClientApplication.userDir, "keysobjects") };
		for (File f : leftovers)
			f.createNewFile();
		File sig = new File(ClientApplication.sigDir, "1.sig");
		sig.createNewFile();
		SwingUtilities.invokeAndWait(() -> main.resetItem.doClick());
		for (File f : leftovers)
			assertTrue(f + " is left", !f.exists());
		assertTrue(sig.exists());
		sig.delete();
	}

	/**
	 * A file checked inside an unchecked folder of a checked folder is still checked when the
	 * selection is read again.
	 */
	@Test(timeout = 120000)
	public void fileCheckedInsideAnUncheckedFolderStaysChecked() throws Exception
	{
		MainUI main = login();
		File dir = folder("nested");
		File sub = new File(dir, "sub");
		sub.mkdirs();
		File f = new File(sub, "in.txt");
		Files.write(f.toPath(), "in".getBytes());
		check(main, dir);
		check(main, sub);
		check(main, f);
		assertEquals(1, main.BFS1.selectionStatus(f));
		SwingUtilities.invokeAndWait(main::Refresh);
		assertEquals(1, main.BFS1.selectionStatus(f));
	}

	/** A saved signature info that lacks the modification date does not stop the next backup. */
	@Test(timeout = 240000)
	public void signatureInfoWithoutItsDate() throws Exception
	{
		MainUI main = login();
		File dir = folder("nodate");
		File f = new File(dir, "n.txt");
		Files.write(f.toPath(), "first".getBytes());
		check(main, dir);
		backup(main);
		File info = new File(ClientApplication.sigDir, f.hashCode() + "Info");
		if (!info.exists())
			info = new File(ClientApplication.sigDir, "0_" + f.hashCode() + "Info");
		Properties p = new Properties();
		try (java.io.FileInputStream in = new java.io.FileInputStream(info)) {
			p.load(in);
		}
		p.remove("modDate");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(info)) {
			p.store(out, null);
		}
		Files.write(f.toPath(), "second".getBytes());
		backup(main);
		assertArrayEquals("second".getBytes(), stored(main, "SafelyAwayPE:\\nodate\\n.txt").get(0));
	}

	/** The user logged in, with nothing checked in the local tree (Remove All). */
	static MainUI login() throws Exception
	{
		MainUI main = ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
		SwingUtilities.invokeAndWait(() -> main.removeItem.doClick());
		return main;
	}

	/** A new folder in the home folder the local tree shows. */
	static File folder(String name) throws Exception
	{
		File dir = new File(System.getProperty("user.home"), name);
		dir.mkdirs();
		return dir;
	}

	/** Clicks the check box of a file or folder of the local tree, opening the folders above it. */
	static void check(MainUI main, File file) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			main.Refresh();
			for (int row = 0; row < main.localTree.getRowCount(); row++) {
				TreePath path = main.localTree.getPathForRow(row);
				File node = (File) ((BackupTreeNode) path.getLastPathComponent()).getUserObject();
				if (file.getAbsolutePath().startsWith(node.getAbsolutePath() + (node.getParent() == null ? "" : File.separator)))
					main.localTree.expandRow(row);
				if (file.equals(node)) {
					Rectangle r = main.localTree.getRowBounds(row);
					main.localTree.dispatchEvent(new MouseEvent(main.localTree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
							r.x + 5, r.y + r.height / 2, 1, false));
					return;
				}
			}
			throw new AssertionError(file + " is not in the local tree");
		});
	}

	static void backup(MainUI main) throws Exception
	{
		backup(main, "backup.BT.lbl5");
	}

	/** Presses Backup, waits for the backup dialog to end with the text of that key, presses Done. */
	static void backup(MainUI main, String end) throws Exception
	{
		SwingUtilities.invokeLater(() -> main.backupButton.doClick());
		BackupGUI gui = ClientFixture.window(BackupGUI.class, 60);
		gui.backupThread.join(120000);
		assertEquals(ClientApplication.cipherprop.getProperty(end), gui.label2.getText());
		ClientFixture.click(gui, gui.jButton2.getText());
		for (int i = 0; i < 300 && gui.isShowing(); i++)
			Thread.sleep(100);
	}

	/** Types the text into the input dialog that opens and presses its OK button. */
	static void input(String text) throws Exception
	{
		javax.swing.JDialog d = ClientFixture.window(javax.swing.JDialog.class, 30);
		SwingUtilities.invokeAndWait(() -> ClientFixture.find(d, javax.swing.JTextField.class).setText(text));
		ClientFixture.click(d, javax.swing.UIManager.getString("OptionPane.okButtonText"));
		for (int i = 0; i < 100 && d.isShowing(); i++)
			Thread.sleep(100);
	}

	/** The storage bar and label show what the server says is stored. */
	static void assertStorageShown(MainUI main)
	{
		Hashtable h = new GetDatabaseInfo(main.sessInfo).getStorageSubscribed();
		BigDecimal occupied = new BigDecimal((String) h.get("occupied"));
		assertEquals(occupied.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_CEILING).intValue(), main.storageBar.getValue());
		assertTrue(main.usedStorageLabel.getText(), main.usedStorageLabel.getText().endsWith(": " + occupied.divide(new BigDecimal(1024), 0, BigDecimal.ROUND_HALF_DOWN) + " KB"));
	}

	/** The versions the server keeps of a file, newest first, as restore reads and decodes them. */
	static ArrayList<byte[]> stored(MainUI main, String remotePath) throws Exception
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		new DataOutputStream(b).writeInt(0);
		String xml = new String(post(main, "retrievechild.htm", b.toByteArray()), "UTF-8");
		int at = xml.indexOf("<fpath>" + URLEncoder.encode(remotePath, "UTF-8") + "</fpath>");
		ArrayList<byte[]> versions = new ArrayList<byte[]>();
		if (at < 0)
			return versions;
		Key key = AESkey.getKey(ClientApplication.secretKeyFile);
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, key);
		Matcher ver = Pattern.compile("<ver><fileid>(\\d+)</fileid>(.*?)</ver>").matcher(xml.substring(at, xml.indexOf("</file>", at)));
		while (ver.find()) {
			b = new ByteArrayOutputStream();
			ObjectOutputStream o = new ObjectOutputStream(b);
			o.writeObject(ver.group(1));
			o.close();
			byte[] payloads = post(main, "restore.htm", b.toByteArray());
			ByteArrayOutputStream plain = new ByteArrayOutputStream();
			int from = 0;
			Matcher length = Pattern.compile("<length>(\\d+)</length>").matcher(ver.group(2));
			while (length.find()) {
				int n = Integer.parseInt(length.group(1));
				plain.write(Zipper.decompress(c.doFinal(java.util.Base64.getDecoder().decode(new String(payloads, from, n, "ISO8859-1")))));
				from += n;
			}
			versions.add(plain.toByteArray());
		}
		return versions;
	}

	static byte[] post(MainUI main, String endpoint, byte[] body) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new GetConnection().getURLConnection(main.sessInfo,
				"http://" + ClientApplication.ipAddress + "/ciphersync/" + endpoint);
		c.getOutputStream().write(body);
		return c.getInputStream().readAllBytes();
	}
}
