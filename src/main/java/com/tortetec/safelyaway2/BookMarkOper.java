package com.tortetec.safelyaway2;

import java.awt.event.ActionEvent;

// SKELETON: to be written (bookmarks of local selections)
class BookMarkOper
{
	void bookMark_actionPerformed(ActionEvent e)
	{
	}

	void clearAll()
	{
	}
}
