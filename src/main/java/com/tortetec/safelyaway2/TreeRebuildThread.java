/*
 * Background worker that waits until the dialog is shown and then rebuilds one whole tree, chosen
 * by treecnfirm. RT selects the ld tree, TT the types tree and MT the mt tree. Each branch clears
 * the cached list and the old tree, loads the first level, restores folder state into the restore
 * panel, expands row 0 and disposes the dialog. Exceptions inside a branch are printed before that
 * dispose.
 */
package com.tortetec.safelyaway2;

class TreeRebuildThread extends Thread {
	private final waiter4TreeMotion dialog;

	TreeRebuildThread(waiter4TreeMotion dialog) {
		this.dialog = dialog;
	}

	public void run() {
		try {
			dialog.waitShown();
			int m = 1;
			boolean f = true;
			while (f) {
				Thread.sleep(1);
				// m starts at 1, so the branch check happens on the first 1 ms pass.
				if (--m == 0) {
					if (dialog.treecnfirm.equals("RT")) {
						try {
							// The RT branch also empties finVec and calls Tree() before reloading,
							// which the MT branch does not do.
							dialog.mainUI.ld.linkedlist1.clear();
							dialog.mainUI.ld.finVec.removeAllElements();
							if (dialog.mainUI.ld.tree != null) {
								dialog.mainUI.ld.tree.removeAll();
							}
							dialog.mainUI.ld.Tree();
							dialog.mainUI.ld.updateTree(
									"baselevel", "remoteTree123");
							dialog.mainUI.ld.panelTree
									.RestoreFolders(dialog.mainUI.RestorePanel);
							// afterDone is set only after the folders are restored, just before
							// the root row is expanded.
							dialog.mainUI.ld.afterDone = true;
							dialog.mainUI.ld.tree.expandRow(0);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						dialog.parentWaiter.dispose();
						f = false;
					} else if (dialog.treecnfirm.equals("TT")) {
						try {
							dialog.mainUI.typesTree.linkedlist1.clear();
							if (dialog.mainUI.typesTree.RTTr1 != null) {
								dialog.mainUI.typesTree.RTTr1.removeAll();
							}
							dialog.mainUI.typesTree.Tree();
							dialog.mainUI.typesTree.updateTree("", "FirstNode",
									"FirstTime");
							dialog.mainUI.TPT
									.RestoreFolders(dialog.mainUI.RestorePanel);
							dialog.mainUI.typesTree.afterDone = true;
							dialog.mainUI.typesTree.RTTr1.expandRow(0);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						dialog.parentWaiter.dispose();
						f = false;
					} else if (dialog.treecnfirm.equals("MT")) {
						try {
							dialog.mainUI.mt.linkedlist1.clear();
							if (dialog.mainUI.mt.RTTr1 != null) {
								dialog.mainUI.mt.RTTr1.removeAll();
							}
							dialog.mainUI.mt.updateTree("FirstNode",
									"FirstTime");
							dialog.mainUI.MPT
									.RestoreFolders(dialog.mainUI.RestorePanel);
							dialog.mainUI.mt.RTTr1.expandRow(0);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						dialog.parentWaiter.dispose();
						f = false;
					}
				}
			}
		} catch (Exception ie) {
			ie.printStackTrace();
			dialog.parentWaiter.dispose();
		}
	}
}
