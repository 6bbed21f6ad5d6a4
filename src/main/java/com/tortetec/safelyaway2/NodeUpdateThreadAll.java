/*
 * Background worker that waits until the dialog is shown, normalizes the node path's separators,
 * and loads all its children into the tree named by the dialog's from value. The mt4types and tt
 * targets also receive the _Cats suffix. Exceptions are printed, and the dialog is disposed either
 * way.
 */
package com.tortetec.safelyaway2;

class NodeUpdateThreadAll extends Thread {
	private final waiter4TreeMotion dialog;

	NodeUpdateThreadAll(waiter4TreeMotion dialog) {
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
						if (fullPath.startsWith("\\")) {
							fullPath = fullPath.replace("\\", "/");
						}

						if (!System.getProperty("os.name").startsWith("Windows")
								&& fullPath.indexOf(":") > 0) {
							fullPath = fullPath.replace("/", "\\");
						}

						// A from value other than mt, mt4types, rt or tt loads nothing, but the
						// dialog is still disposed.
						if (dialog.from.equals("mt")) {
							dialog.mainUI.mt.updateTree("allChilds",
									fullPath);
						} else if (dialog.from.equals("mt4types")) {
							dialog.mainUI.mt.updateTree("allChilds",
									fullPath, dialog._Cats);
						} else if (dialog.from.equals("rt")) {
							dialog.mainUI.ld.updateTree("allChilds",
									fullPath);
						} else if (dialog.from.equals("tt")) {
							dialog.mainUI.typesTree.updateTree("allChilds", fullPath,
									dialog._Cats);
						}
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
