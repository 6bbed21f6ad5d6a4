package com.tortetec.safelyaway2;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A tree node that a filter can hide. While the filter is active, only the visible children are
 * counted and indexed (RestoreTreeModel asks with the restoring flag).
 */
public class RestoreTreeNode1 extends DefaultMutableTreeNode
{
	protected boolean isVisible = true;

	public RestoreTreeNode1(Object userObject)
	{
		super(userObject);
	}

	public void setVisible(boolean visible)
	{
		isVisible = visible;
	}

	public boolean isVisible()
	{
		return isVisible;
	}

	public TreeNode getChildAt(int index, boolean filterIsActive)
	{
		if (!filterIsActive) {
			return getChildAt(index);
		}
		int visibleIndex = -1;
		Enumeration e = children();
		while (e.hasMoreElements()) {
			RestoreTreeNode1 node = (RestoreTreeNode1) e.nextElement();
			if (node.isVisible()) {
				visibleIndex++;
			}
			if (visibleIndex == index) {
				return node;
			}
		}
		throw new ArrayIndexOutOfBoundsException("index unmatched");
	}

	public int getChildCount(boolean filterIsActive)
	{
		if (!filterIsActive) {
			return getChildCount();
		}
		int count = 0;
		Enumeration e = children();
		while (e.hasMoreElements()) {
			RestoreTreeNode1 node = (RestoreTreeNode1) e.nextElement();
			if (node.isVisible()) {
				count++;
			}
		}
		return count;
	}
}
