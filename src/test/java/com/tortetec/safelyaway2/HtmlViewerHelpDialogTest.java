/*
 * Opens the User Guide dialog from a logged-in main window, with the FAQ URL on the fixture
 * server, and waits for the start page to load. It then selects a topic node on the event thread
 * and checks the data row's NodeId, the page text and URL, and the status bar's row position.
 */
package com.tortetec.safelyaway2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The main window's User Guide item opens the FAQ dialog on the replacement server's pages;
 * selecting a topic in the tree moves the topic rows and shows that topic's page.
 */
public class HtmlViewerHelpDialogTest
{
	/**
	 * Reads the editor text on the event thread up to 200 times at 100 ms (about 20 s) until it
	 * contains title. It returns the last text read even without a match, so the caller's contains
	 * check fails.
	 */
	private static String page(HtmlViewerHelpDialog help, String title) throws Exception
	{
		AtomicReference<String> text = new AtomicReference<String>();
		for (int i = 0; i < 200; i++) {
			SwingUtilities.invokeAndWait(() -> text.set(help.jdbEditorPane1.getText()));
			if (text.get().contains(title))
				return text.get();
			Thread.sleep(100);
		}
		return text.get();
	}

	@Test(timeout = 120000)
	public void userGuideShowsTheSelectedTopicsPage() throws Exception
	{
		System.setProperty("safelyaway.faq", "http://127.0.0.1:" + ClientFixture.server().getPort() + "/FAQ/");
		MainUI main = ClientFixture.login(ClientFixture.USER, ClientFixture.USER_PASSWORD);
		SwingUtilities.invokeLater(() -> main.UserGuide.doClick());
		HtmlViewerHelpDialog help = ClientFixture.window(HtmlViewerHelpDialog.class, 30);
		assertNotNull("the FAQ dialog did not open", help);
		assertTrue(page(help, "Data Security").contains("Data Security"));
		assertTrue("the page shows: " + help.editorPaneScrollPane.getSize(), help.editorPaneScrollPane.getWidth() >= 400 && help.editorPaneScrollPane.getHeight() >= 200);

		// The root's first child is the FAQ node; its child at index 3 is the topic whose NodeId
		// is asserted below.
		DefaultMutableTreeNode faq = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) help.urlNameTree.getModel().getRoot()).getChildAt(0);
		DefaultMutableTreeNode backup = (DefaultMutableTreeNode) faq.getChildAt(3);
		SwingUtilities.invokeAndWait(() -> help.urlNameTree.setSelectionPath(new TreePath(backup.getPath())));
		assertEquals("/FAQ/Backing Up Data", help.urlTds.getString("NodeId"));
		assertTrue(page(help, "Backing Up Data").contains("Select files and folders"));
		assertTrue(help.jdbEditorPane1.getPage().toString().endsWith("/FAQ/backup.htm"));
		assertEquals("Row 5 of 14", help.statusBar.getText());
		SwingUtilities.invokeAndWait(() -> help.dispose());
	}
}
