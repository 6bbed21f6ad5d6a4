package com.tortetec.safelyaway2;

import java.util.Vector;

import javax.swing.JTree;

/**
 * Check-box clicks and the hover highlight of the restore (folders) tree: those of the types
 * tree, on the restore tree's versions (waiter code 1), switching the Move, Restore and Delete
 * buttons of the restore panel.
 */
	class RestoreTreeMotion extends TypesTreeMotion
	{
		RestoreTreeMotion(JTree tree) {
			super(tree);
		}

		int treeCode() { return 1; }

		Vector versions() { return model.frame.ld.BTverV1; }

		public void buttonEnabled()
		{
			model.frame.ld.panelTree.RTrFB3.setEnabled(true);
			model.frame.ld.panelTree.RTrFB4.setEnabled(true);
			model.frame.ld.panelTree.RTrFB2.setEnabled(true);
		}

		public void buttonDisabled()
		{
			model.frame.ld.panelTree.RTrFB3.setEnabled(false);
			model.frame.ld.panelTree.RTrFB4.setEnabled(false);
			model.frame.ld.panelTree.RTrFB2.setEnabled(false);
		}
	}
