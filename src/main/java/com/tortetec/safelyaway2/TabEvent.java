package com.tortetec.safelyaway2;

import java.awt.event.MouseEvent;

// SKELETON: to be written (tab mouse handling)
class TabEvent
{
	void jPanel2_mouseClicked(MouseEvent e)
	{
	}

	void jPanel3_mouseClicked(MouseEvent e)
	{
	}
}
