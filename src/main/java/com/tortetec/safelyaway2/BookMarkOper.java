package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JMenuItem;

import org.apache.log4j.Category;

/**
 * Bookmarks of the All Drives view: a bookmark is a selection saved in BookMarkDir under its name,
 * with its display paths beside it in BookMarkDir + name. Picking one from the Bookmarks menu makes
 * it the selection of the view.
 */
class BookMarkOper
{
	Category log = Category.getInstance(BookMarkOper.class.getName());
	ClientApplication model;

	/**
	 * The menu item's text is the bookmark's name.
	 */
	void bookMark_actionPerformed(ActionEvent e)
	{
		String name = ((JMenuItem) e.getSource()).getText();
		log.info(model.userId + "_" + model.corpId + "  Bookmark " + name + " selected.");
		clearAll();
		model.frame.BFS1.readLocalBackupSelection(new File(model.BookMarkDir, name));
		model.frame.BFS1.readDisplayPathSelection(new File(model.BookMarkDir + name));
		model.frame.Refresh();
	}

	/**
	 * Drops the selection held, before another one is loaded.
	 */
	void clearAll()
	{
		BackupFileSelection.BFSv1.removeAllElements();
	}
}
