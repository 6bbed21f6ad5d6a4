package com.tortetec.safelyaway2;

import javax.swing.JTree;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

// SKELETON: to be written (copy of TypesTreeMotion for the restore tree)
class RestoreTreeMotion extends MouseInputAdapter implements TreeSelectionListener
{
	RestoreTreeMotion(JTree tree)
	{
	}

	public void valueChanged(TreeSelectionEvent e)
	{
	}
}
