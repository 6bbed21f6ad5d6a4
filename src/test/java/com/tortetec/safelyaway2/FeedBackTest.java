package com.tortetec.safelyaway2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.mail.internet.MimeMessage;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Job: send feedback from the main window (Help, Feedback). The mail goes to the SMTP server that
 * safelyaway.smtp and mail.smtp.port name, here a GreenMail test server.
 */
public class FeedBackTest
{
	static GreenMail smtp;

	@BeforeClass
	public static void startSmtp()
	{
		smtp = startSmtpServer();
	}

	@AfterClass
	public static void stopSmtp()
	{
		smtp.stop();
	}

	/** An SMTP test server on a free loopback port, with the client's mail settings pointed at it. */
	static GreenMail startSmtpServer()
	{
		GreenMail g = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
		g.start();
		System.setProperty("safelyaway.smtp", "127.0.0.1");
		System.setProperty("mail.smtp.port", "" + g.getSmtp().getPort());
		return g;
	}

	/** The one mail the test server received (waits for it), with the server emptied again. */
	static MimeMessage received(GreenMail g) throws Exception
	{
		g.waitForIncomingEmail(30000, 1);
		MimeMessage[] all = g.getReceivedMessages();
		assertEquals(1, all.length);
		g.purgeEmailFromAllMailboxes();
		return all[0];
	}

	@Test(timeout = 180000)
	public void feedbackTextReachesTheMailServer() throws Exception
	{
		MainUI main = ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
		SwingUtilities.invokeLater(() -> main.FeedBack.doClick());
		FeedBack feedBack = ClientFixture.window(FeedBack.class, 30);
		SwingUtilities.invokeAndWait(() -> feedBack.jEditorPane1.setText("The restore was quick."));
		SwingUtilities.invokeLater(() -> feedBack.changeButton.doClick());

		MimeMessage mail = received(smtp);
		assertEquals("logreportmail@mail.example", mail.getAllRecipients()[0].toString());
		assertEquals("feedback from alice_democorp", mail.getSubject());
		assertEquals("feedback from alice_democorp\nThe restore was quick.", text(mail));

		// an empty text still sends the program's own line
		SwingUtilities.invokeAndWait(() -> feedBack.jEditorPane1.setText(""));
		SwingUtilities.invokeLater(() -> feedBack.changeButton.doClick());
		assertEquals("feedback from alice_democorp", text(received(smtp)));
		SwingUtilities.invokeLater(() -> feedBack.cancelButton.doClick());
		for (int i = 0; i < 50 && feedBack.isShowing(); i++)
			Thread.sleep(100);
		assertFalse(feedBack.isShowing());
	}

	/** The feedback dialog of the menu package sends its own text, not the last one of FeedBack. */
	@Test(timeout = 180000)
	public void menuFeedBackSendsItsText() throws Exception
	{
		MainUI main = ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
		JDialog dialog = new com.tortetec.safelyaway2.menu.FeedBack(main);
		SwingUtilities.invokeAndWait(() -> {
			ClientFixture.find(dialog, JEditorPane.class).setText("Sent from the other dialog.");
			dialog.setVisible(true);
		});
		ClientFixture.click(dialog, ClientApplication.cipherprop.getProperty("fb.submitBtn"));
		MimeMessage mail = received(smtp);
		assertEquals("feedback from alice_democorp\nSent from the other dialog.", text(mail));
		SwingUtilities.invokeAndWait(() -> dialog.dispose());
	}

	static String text(MimeMessage mail) throws Exception
	{
		return ((String) mail.getContent()).replace("\r\n", "\n").trim();
	}
}
