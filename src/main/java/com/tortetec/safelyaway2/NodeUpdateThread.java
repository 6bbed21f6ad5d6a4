/*
 * Background worker that waits until the dialog is shown and then loads every child of the
 * dialog's node. The target is the ld tree when CtfrmMotion is 1 and the types tree when it is 2.
 * It then marks the node and its whole subtree with selection 1 and disposes the dialog, even if
 * the load threw.
 */
package com.tortetec.safelyaway2;

class NodeUpdateThread extends Thread {
	private final waiter4TreeMotion dialog;

	NodeUpdateThread(waiter4TreeMotion dialog) {
		this.dialog = dialog;
	}

	public void run() {
		try {
			dialog.waitShown();
			int m = 1;
			boolean f = true;
			while (f) {
				Thread.sleep(m);
				if (--m == 0) {
					try {
						String fullPath = dialog.treenode.getUserObject()
								.toString();
						// The category is taken from the path before any separator change, because
						// getCategory matches only back-slash prefixes.
						String Cat = dialog.getCategory(fullPath);
						if (fullPath.startsWith("\\")) {
							fullPath = fullPath.replace("\\", "/");
						}

						// On a non-Windows host, a path with a colon after its first character
						// gets back slashes, so X:/Photos becomes X:\Photos.
						if (!System.getProperty("os.name").startsWith("Windows")
								&& fullPath.indexOf(":") > 0) {
							fullPath = fullPath.replace("/", "\\");
						}

						if (dialog.CtfrmMotion == 1) {

							dialog.mainUI.ld.updateTree("allChilds",
									fullPath);
						} else if (dialog.CtfrmMotion == 2) {
							dialog.mainUI.typesTree.updateTree("allChilds", fullPath,
									Cat);
							dialog.changeStatus(dialog.treenode, 1);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					dialog.changeStatus(dialog.treenode, 1);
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
