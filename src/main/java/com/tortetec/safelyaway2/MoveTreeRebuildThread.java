/*
 * Background worker that waits until its waiter4TreeMotion dialog is shown and then rebuilds the
 * mt tree from its base level. It then restores folder state into the move tree's panel, expands
 * the root and disposes the dialog. A failure during the rebuild is printed, and the dialog is
 * still disposed.
 */
package com.tortetec.safelyaway2;

class MoveTreeRebuildThread extends Thread {
	private final waiter4TreeMotion dialog;

	MoveTreeRebuildThread(waiter4TreeMotion dialog) {
		this.dialog = dialog;
	}

	public void run() {
		try {
			dialog.waitShown();
			int m = 1;
			boolean f = true;
			while (f) {
				Thread.sleep(m);
				// m starts at 1, so the first 1 ms sleep brings it to 0 and the body runs exactly
				// once.
				if (--m == 0) {
					try {
						dialog.mainUI.mt.linkedlist1.clear();
						if (dialog.mainUI.mt.RTTr1 != null) {
							dialog.mainUI.mt.RTTr1.removeAll();
						}
						dialog.mainUI.mt.updateTree("baselevel",
								"remoteTree11");
						dialog.mainUI.mt.PT
								.RestoreFolders(dialog.mainUI.moveTree.panel1);
						dialog.mainUI.ld.afterDone = true;
						dialog.mainUI.mt.RTTr1.expandRow(0);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					dialog.parentWaiter.dispose();
					f = false;
				}
			}
		} catch (InterruptedException ie) {
			ie.printStackTrace();
			dialog.parentWaiter.dispose();
		}
	}
}
