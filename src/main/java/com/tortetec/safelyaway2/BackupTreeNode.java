package com.tortetec.safelyaway2;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Class encapgualtes the node data structure for each item selected in backup
 * tree. Only used in UI module of Safely Away Application.
 */
public class BackupTreeNode extends DefaultMutableTreeNode implements Comparable {

	// whether the node is a directory
	protected boolean TNb10;

	protected boolean TNb11;

	protected int TNi1;

	protected long TNl10;
	
	protected long TNl11;
	
	// whether the node shows only its name (tree view) instead of the full path
	protected boolean treeRep;

	/**
	 * Constructor. Constructs a node for a file shown in the tree.
	 * 
	 * @param f Target.
	 * @param isTarget Whether the node is a directory
	 */
	public BackupTreeNode(File f, boolean isTarget, boolean treeRep) {
		// Size and modified time both start at 0 for nodes built only from a File.
		this(f, isTarget, 0, 0, treeRep);
	}

	/**
	 * Constructor.
	 * 
	 * @param obj TreeNode
	 * @param isTarget Whether the node is a directory
	 * @param length Size of the node
	 * @param modify last modified timestamp
	 */
	public BackupTreeNode(Object obj, boolean isTarget, long length, long modify, boolean treeRep) {
		super(obj);
		TNb10 = isTarget;
		TNb11 = false;
		TNi1 = 0;
		TNl10 = length;
		TNl11 = modify;
		this.treeRep = treeRep;
	}

	/**
	 * @see java.lang.Comparable
	 */
	public int compareTo(Object obj) {
		// The argument must be a BackupTreeNode, or the cast throws ClassCastException.
		// Directories sort before files, and nodes of the same kind order by File.compareTo on
		// their paths.
		BackupTreeNode ref = (BackupTreeNode) obj;
		int res = 0;

		// Uses DefaultMutableTreeNode's identity equality, so only the same node compares as 0.
		if (this.equals(ref)) {
			res = 0;
		}
		else if (TNb10 && !ref.TNb10) {
			res = -1;
		}
		else if (!TNb10 && ref.TNb10) {
			res = 1;
		}
		else {
			// Both user objects must be File even though the constructor accepts any Object.
			// toString casts the same way.
			res = ((File) this.getUserObject()).compareTo(((File) ref.getUserObject()));
		}
		return res;
	}

	/**
	 * Inform the called whether this target is a leaf node or not.
	 * 
	 * @return boolean leaf or not
	 */
	public boolean isLeaf() {
		// Directories are never leaves, so they keep an expand handle before any children are
		// added.
		return !TNb10;
	}

	/**
	 * Change the node to a specific string. If this is a tree representation, just show the
	 * filename, otherwise show its full path.
	 */
	public String toString() {
		File obj = (File) getUserObject();

		if (treeRep) {
			// A root such as a drive has an empty name, so its absolute path is shown instead.
			return (obj.getName().equals("")) ? obj.getAbsolutePath() : obj.getName();
		}
		else {
			return ((File) obj).getAbsolutePath();
		}
	}

	/**
	 * Returns how the node selected involved in backup or restore
	 * 
	 * @return int Selection mode.
	 */
	public int sel() {
		return TNi1;
	}

	public long length() {
		return TNl10;
	}

	public long modify() {
		return TNl11;
	}

	/**
	 * Returns the directory flag itself, the inverse of isLeaf.
	 */
	public boolean leaf() {
		return TNb10;
	}

	public boolean leaf1() {
		return TNb11;
	}

	public void setLeaf1(boolean status) {
		TNb11 = status;
	}

	/**
	 * Indicate how a node is selected
	 * 
	 * @param i Selection mode
	 */
	public void selection(int i) {
		TNi1 = i;
	}

}
