/*
 * Drives the client's Reports features end to end through a logged-in main window. It lists and
 * views session logs, mails one through a GreenMail SMTP server shared by the whole class, and
 * sends logs and comments to the replacement server, then checks what that server wrote to its
 * data folder. UI actions run through SwingUtilities. Clicks that open a window use invokeLater,
 * so the test thread is free to wait for the window through ClientFixture. The helpers
 * waitForText, stored and waitFor poll every 100 ms, up to 300 times, because the UI and the
 * server finish their work asynchronously.
 */
package com.tortetec.safelyaway2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;

/**
 * Job: the client's log reports from the main window (Reports menu): list the session logs that
 * log4j writes under Reports/, view one, mail it (SMTP test server), and send one with a comment
 * to the replacement server, which stores both.
 */
public class ReportsTest
{
	/**
	 * Started once before all tests and stopped after them, so each test reads only the mails its
	 * own actions produce.
	 */
	static GreenMail smtp;

	@BeforeClass
	public static void startSmtp()
	{
		smtp = FeedBackTest.startSmtpServer();
	}

	@AfterClass
	public static void stopSmtp()
	{
		smtp.stop();
	}

	@Test(timeout = 180000)
	public void logReportsAreListedViewedMailedAndSent() throws Exception
	{
		MainUI main = ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
		String[] logs = ClientApplication.reports.list();
		// Reverse lexical order puts the greatest name first, and the combo is expected to show
		// exactly this order.
		Arrays.sort(logs, Collections.reverseOrder());
		String log = logs[0];
		assertTrue(log, log.startsWith("SafelyAway_Log"));

		SwingUtilities.invokeLater(() -> main.reportsItem.doClick());
		Reports reports = ClientFixture.window(Reports.class, 30);
		assertArrayEquals(logs, items(reports.reportCombo));
		SwingUtilities.invokeAndWait(() -> reports.reportCombo.setSelectedItem(log));
		String firstLine = Files.readAllLines(new File(ClientApplication.reports, log).toPath()).get(0);
		SwingUtilities.invokeAndWait(() -> reports.viewReportButton.doClick());
		// The viewed text must begin with the file's first line and end with a newline followed by
		// the log's name.
		assertTrue(reports.jTextArea1.getText().startsWith(firstLine + "\n"));
		assertTrue(reports.jTextArea1.getText().endsWith("\n" + log));

		SwingUtilities.invokeLater(() -> reports.sendMailButton.doClick());
		// answerDialog returns the text of the message dialog that the mail button opens.
		assertEquals(" Report: Mail has been sent Successfully ", ClientFixture.answerDialog(30));
		MimeMessage mail = FeedBackTest.received(smtp);
		assertEquals("logreportmail@reports.example", mail.getAllRecipients()[0].toString());
		// Body part 1 carries the log as an attachment named after the file.
		Part attachment = ((Multipart) mail.getContent()).getBodyPart(1);
		assertEquals(log, attachment.getFileName());
		assertTrue(new String(attachment.getInputStream().readAllBytes()).startsWith(firstLine));
		SwingUtilities.invokeAndWait(() -> reports.dispose());

		SwingUtilities.invokeLater(() -> main.sendReportItem.doClick());
		// Fully qualified because the dialog's class in the menu package differs from this
		// package's Reports window.
		JDialog send = ClientFixture.window(com.tortetec.safelyaway2.menu.Reports.class, 30);
		SwingUtilities.invokeAndWait(() -> {
			ClientFixture.find(send, JComboBox.class).setSelectedItem(log);
			ClientFixture.find(send, JEditorPane.class).setText("The backup stopped at noon.");
		});
		// The leading space is part of the button text that click matches.
		ClientFixture.click(send, " Send");
		assertEquals("SafelyAwayPE: Thank you for your feedback. we shall reply to you at  \nalice@example.com",
				ClientFixture.answerDialog(30));
		// stored polls until the server has written the log under logs/<corp>_<user>/.
		File stored = stored("logs/democorp_alice/" + log);
		assertTrue(new String(Files.readAllBytes(stored.toPath())).startsWith(firstLine));
		waitFor("comments/democorp_alice.txt", "The backup stopped at noon.");
		SwingUtilities.invokeAndWait(() -> send.dispose());
	}

	/**
	 * Send with the text left as it is sends the default comment; the schedule log goes to its
	 * own endpoint; an upload that does not reach the server does not count as sent.
	 */
	@Test(timeout = 180000)
	public void defaultCommentScheduleLogAndFailedUpload() throws Exception
	{
		MainUI main = ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
		SwingUtilities.invokeLater(() -> main.sendReportItem.doClick());
		JDialog send = ClientFixture.window(com.tortetec.safelyaway2.menu.Reports.class, 30);
		ClientFixture.click(send, " Send");
		ClientFixture.answerDialog(30);
		// The default comment the dialog starts with contains the user and corporation followed by
		// "Log Report".
		waitFor("comments/democorp_alice.txt", "alice democorp Log Report");
		SwingUtilities.invokeAndWait(() -> send.dispose());

		File schedule = new File(ClientApplication.userDir, "schedulebackup");
		Files.write(schedule.toPath(), "Schedule Backup Successfully completed".getBytes());
		// A result of 0 means the upload reached the server.
		assertEquals(0, new sendScheduleLog(main).UploadSendToServer(schedule));
		assertEquals("Schedule Backup Successfully completed",
				new String(Files.readAllBytes(stored("logs/democorp_alice/schedulebackup").toPath())));

		ManualLogEmail upload = new ManualLogEmail(main);
		// The URL points at a local port from freePort, and the test then expects a nonzero
		// result.
		upload.logUrl = "http://127.0.0.1:" + ClientFixture.freePort() + "/ciphersync/logRetrive.htm";
		assertTrue(upload.UploadSendToServer(schedule) != 0);

		// Send: the comment goes, the log does not, and there are no thanks for it
		String logUrl = ClientApplication.logRetrive_URL;
		// The global URL is swapped and restored in finally, so later tests use the real endpoint.
		ClientApplication.logRetrive_URL = upload.logUrl;
		try {
			SwingUtilities.invokeLater(() -> main.sendReportItem.doClick());
			JDialog again = ClientFixture.window(com.tortetec.safelyaway2.menu.Reports.class, 30);
			SwingUtilities.invokeAndWait(() -> ClientFixture.find(again, JEditorPane.class).setText("Sent while logs are down."));
			ClientFixture.click(again, " Send");
			waitFor("comments/democorp_alice.txt", "Sent while logs are down.");
			// Waits up to about 10 s for ClientFixture.busy() to return null; only after that does
			// an absent dialog show that no thanks were given.
			for (int i = 0; i < 100 && ClientFixture.busy() != null; i++)
				Thread.sleep(100);
			assertEquals(null, ClientFixture.dialog());
			SwingUtilities.invokeAndWait(() -> again.dispose());
		} finally {
			ClientApplication.logRetrive_URL = logUrl;
		}
	}

	/** Log Mail shows the mail page that safelyaway.logmail names and follows its links. */
	@Test(timeout = 180000)
	public void logMailShowsTheMailPage() throws Exception
	{
		MainUI main = ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
		String site = "http://127.0.0.1:" + ClientFixture.server().getPort() + "/";
		// Points Log Mail at the smail.htm page on the test server's port.
		System.setProperty("safelyaway.logmail", site + "smail.htm");
		SwingUtilities.invokeLater(() -> main.logMailItem.doClick());
		LogMail logMail = ClientFixture.window(LogMail.class, 30);
		waitForText(logMail.jEditorPane1, "Send Log Report to Support");
		URL link = new URL(site + "FAQ/feedback.htm");
		// The ACTIVATED event is passed straight to hyperlinkUpdate, as a click on the link would
		// pass it.
		SwingUtilities.invokeAndWait(() -> logMail.hyperlinkUpdate(
				new HyperlinkEvent(logMail.jEditorPane1, HyperlinkEvent.EventType.ACTIVATED, link)));
		waitForText(logMail.jEditorPane1, "Use Feedback in the Help menu");
		SwingUtilities.invokeAndWait(() -> logMail.dispose());
	}

	/** With twelve old session logs, a login deletes the two oldest: ten are left besides the new log. */
	@Test(timeout = 180000)
	public void loginDeletesTheOldestLogs() throws Exception
	{
		ClientFixture.server();
		// The session is ended, so the login below is a fresh one that does the log cleanup.
		ClientFixture.endSession();
		File dir = new File(System.getProperty("user.home"), "SafelyAway_127.0.0.1/democorp_" + ClientFixture.USER + "/Reports");
		dir.mkdirs();
		// Emptying the folder first means only the twelve logs below are counted.
		for (File f : dir.listFiles())
			f.delete();
		long now = System.currentTimeMillis();
		for (int i = 0; i < 12; i++) {
			File f = new File(dir, "SafelyAway_Log00_00_00-00.00." + (10 + i) + ".txt");	// the first name the newest
			Files.write(f.toPath(), ("log " + i).getBytes());
			// i = 0 gets suffix 10 and a time one hour back; i = 11 gets suffix 21 and twelve
			// hours back. So i = 10 and 11 (suffixes 20 and 21) are the two oldest by modification
			// time.
			f.setLastModified(now - (i + 1) * 3600000L);
		}
		try {
			ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
			for (int i = 0; i < 12; i++)
				assertEquals("log " + i, i < 10, new File(dir, "SafelyAway_Log00_00_00-00.00." + (10 + i) + ".txt").exists());
		} finally {
			// Removes whatever is left of the twelve, so later logins start without them.
			for (int i = 0; i < 12; i++)
				new File(dir, "SafelyAway_Log00_00_00-00.00." + (10 + i) + ".txt").delete();
		}
	}

	static void waitForText(JEditorPane pane, String text) throws Exception
	{
		// Waits about 30 s in all before the assertion reports the pane's actual text.
		for (int i = 0; i < 300 && !pane.getText().contains(text); i++)
			Thread.sleep(100);
		assertTrue(pane.getText(), pane.getText().contains(text));
	}

	static String[] items(JComboBox combo)
	{
		String[] s = new String[combo.getItemCount()];
		for (int i = 0; i < s.length; i++)
			s[i] = (String) combo.getItemAt(i);
		return s;
	}

	/** The file of the replacement server's data folder at that path, once it is there. */
	static File stored(String path) throws Exception
	{
		for (int i = 0; i < 300; i++) {
			// Checked each round, so the file is found as soon as the server writes it.
			if (new File(ClientFixture.data, path).exists())
				return new File(ClientFixture.data, path);
			Thread.sleep(100);
		}
		// Always fails at this point, with a message that names the path.
		assertNotNull("the server did not store " + path, null);
		return null;
	}

	static void waitFor(String path, String text) throws Exception
	{
		for (int i = 0; i < 300; i++) {
			// stored is called on every round, so the loop first waits for the file to exist and
			// then for the text to appear in it.
			if (new String(Files.readAllBytes(stored(path).toPath())).contains(text))
				return;
			Thread.sleep(100);
		}
		// Always fails, naming the file and the text it lacks.
		assertTrue(path + " has no " + text, false);
	}
}
