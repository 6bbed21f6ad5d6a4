/*
 * Logs the seeded user in, then uses the Help menu on the event thread. About must open a modal
 * About box with the version label, and OK must hide it. User Guide must open the help dialog,
 * which is then disposed.
 */
package com.tortetec.safelyaway2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job: help from the main window's Help menu: About shows the About box until OK, User Guide opens
 * the help dialog.
 */
public class HelpTest
{
	@Test(timeout = 180000)
	public void aboutBoxAndUserGuideOpenFromTheHelpMenu() throws Exception
	{
		// Points the FAQ pages at the fixture server before the help dialog can open.
		System.setProperty("safelyaway.faq", "http://127.0.0.1:" + ClientFixture.server().getPort() + "/FAQ/");
		MainUI main = ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
		SwingUtilities.invokeLater(() -> main.aboutItem.doClick());
		AboutBox about = ClientFixture.window(AboutBox.class, 30);
		assertNotNull("the About box did not open", about);
		assertTrue(about.isModal());
		assertEquals("SafelyAway version : 2.0", ClientFixture.find(about, JLabel.class).getText());
		ClientFixture.click(about, "OK");
		// Polls at most 50 times at 100 ms (about 5 s) for the box to stop showing.
		for (int i = 0; i < 50 && about.isShowing(); i++)
			Thread.sleep(100);
		assertFalse(about.isShowing());

		SwingUtilities.invokeLater(() -> main.UserGuide.doClick());
		HtmlViewerHelpDialog help = ClientFixture.window(HtmlViewerHelpDialog.class, 30);
		assertNotNull("the help dialog did not open", help);
		SwingUtilities.invokeAndWait(() -> help.dispose());
	}
}
