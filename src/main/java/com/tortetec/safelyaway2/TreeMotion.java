/*
 * Drives a check-box style file tree for choosing backup files. A click near a row's left edge
 * toggles the node, gives the new state to all its descendants, recomputes every ancestor as
 * unchecked, checked or partial, and reports the file to the shared BackupFileSelection. Mouse
 * movement turns the tree's selection into a hover marker: valueChanged moves the setLeaf1 flag to
 * the node last selected, and leaving the rows or the tree clears it. The hoveredNode field is the
 * state these handlers share, and the backup, schedule and new-item controls on MainUI are enabled
 * or disabled as the check states change.
 */
package com.tortetec.safelyaway2;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Category;

class TreeMotion 
extends MouseInputAdapter 
implements TreeSelectionListener
{
	/**
	 * Logs under MainUI's category name, not under this class's name.
	 */
	Category log = Category.getInstance(MainUI.class.getName());
	private final BackupFileSelection fileSelection;
	private final MainUI             mainUI;
	private       JTree   tree;
	/**
	 * Node currently flagged with setLeaf1(true); null when no row is marked as hovered.
	 */
	private       BackupTreeNode hoveredNode;



	TreeMotion(final MainUI    mainUI,
			final JTree   tree, 
			final BackupFileSelection 
			fileSelection)
	{
		this.mainUI = mainUI;
		this.fileSelection = fileSelection;
		hoveredNode = null;
		this.tree = tree;
	}//TreeMotion


	/**
	 * Unchecks every row the tree shows, since getRowCount counts only expanded rows. For each row
	 * it reports the file as deselected, clears the whole subtree, recomputes the ancestors and
	 * repaints the node, then empties the shared BFSv1 list. Any exception is printed and ends the
	 * pass at that row.
	 */
	public void clearSelection()
	{

		try 
		{
			
			int rows = tree.getRowCount();
			for(int i =0; i<rows;i++) 
			{
				TreePath treePath = tree.getPathForRow(i);
				// Rows whose path text contains A:\ after its first character are skipped and keep
				// their check state.
				if (treePath.toString().lastIndexOf("A:\\")>0) 
				{
					System.out.println("Adrive");
				}else if (treePath != null) 
				{
					DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
					BackupTreeNode targetNode = (BackupTreeNode)treePath.getLastPathComponent();
					fileSelection.selectionChange((File)targetNode.getUserObject(),false);
					setSubtreeSelection(targetNode,0);
					updateParentSelection(targetNode);
					((DefaultTreeModel)tree.getModel()).nodeChanged(targetNode);
					if (BackupFileSelection.BFSv1.size() >0) 
					{
						BackupFileSelection.BFSv1.removeAllElements();
					}
				}
			}
		}catch (Exception e) 
		{
			e.printStackTrace();
		}

	}



	public void mouseClicked(MouseEvent event)
	{
		int x        = event.getX();
		int y        = event.getY();
		int row      = tree.getRowForLocation(x,y);
		// getRowForLocation gives -1 off any row, and getPathForRow then gives null, which the
		// test below catches before getRowBounds is used. A click counts only within 15 pixels of
		// the row's left edge: for a row starting at x=40, clicks at 40 to 55 toggle it and 56
		// does not.
		TreePath path = tree.getPathForRow(row);
		// only clicks on the check box area at the left of the row toggle the selection
		if ((path != null) && (x <= ((int)tree.getRowBounds(row).getX() + 15)))
		{
			DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
			BackupTreeNode   targetNode = (BackupTreeNode)path.getLastPathComponent();
			// An unchecked node (0) becomes checked. A checked or partial node (1 or 2) becomes
			// unchecked, so clicking a partial folder clears it.
			if (targetNode.sel() == 0)
			{
				mainUI.backupButton.setEnabled(true);
				mainUI.scheduleButton.setEnabled(true);
				mainUI.newItem.setEnabled(true);
				fileSelection.selectionChange((File)targetNode.getUserObject(),true);
				setSubtreeSelection(targetNode,1);
			}// if
			else
			{
				mainUI.backupButton.setEnabled(false);
				mainUI.scheduleButton.setEnabled(false);
				mainUI.newItem.setEnabled(false);
				fileSelection.selectionChange((File)targetNode.getUserObject(),false);
				setSubtreeSelection(targetNode,0);
				path.toString();
			}// else          
			// Runs after the subtree change so the ancestors see the new child states. The buttons
			// end up following the topmost ancestor's state, because each level overwrites them.
			updateParentSelection(targetNode);
			((DefaultTreeModel)tree.getModel()).nodeChanged(targetNode);
		}// if
	}// mouseClicked


	public void mouseEntered(MouseEvent event)
	{   
	}


	public void mouseExited(MouseEvent event)
	{
		// Leaving the tree drops the hover marker and the selection it was shown through.
		if (hoveredNode == null) return;
		hoveredNode.setLeaf1(false);
		hoveredNode = null;
		tree.clearSelection();
	}// mouseExited


	public void mouseMoved(MouseEvent event)
	{
		int mouseX = event.getX();
		int mouseY = event.getY();
		int clickedRow = tree.getRowForLocation(mouseX,mouseY);
		// Selecting the row under the pointer fires valueChanged, which moves the hover marker.
		if (clickedRow >= 0)
		{
			tree.setSelectionRow(clickedRow);

		}// if
		else
		{
			if (hoveredNode != null)
			{
				hoveredNode.setLeaf1(false);
				hoveredNode = null;
				tree.clearSelection();
			}// if
		}// else
	}// mouseMoved


	// selection states: 0 = unchecked, 1 = checked, 2 = partially checked
	private void setSubtreeSelection(BackupTreeNode node,int state)
	{
		// Sets the node first, then recurses depth-first into every child, so the whole subtree
		// ends in the same state.
		node.selection(state);
		for(Enumeration e = node.children(); e.hasMoreElements();)
			setSubtreeSelection((BackupTreeNode)e.nextElement(),state);
	}// setSubtreeSelection


	/**
	 * Recomputes the parent's state from all of its children and recurses upward until it reaches
	 * a node with no parent.
	 */
	private void updateParentSelection(BackupTreeNode node)
	{       
		BackupTreeNode parentNode = (BackupTreeNode)(node.getParent());
		if (parentNode == null) return;
		boolean all_clear = true;
		boolean all_set   = true;        
		// A partial child (2) clears both flags, so it makes the parent partial too. Example:
		// children 1, 0 and 1 give all_clear=false and all_set=false, so the parent becomes 2.
		for(int i = 0; i < parentNode.getChildCount(); ++i)
		{
			if (((BackupTreeNode)parentNode.getChildAt(i)).sel() != 0)
				all_clear = false;
			if (((BackupTreeNode)parentNode.getChildAt(i)).sel() != 1)
				all_set = false;
		}// for 
		if ((!all_clear) && (!all_set))
		{	
			mainUI.backupButton.setEnabled(true);
			mainUI.scheduleButton.setEnabled(true);
			mainUI.newItem.setEnabled(true);
			parentNode.selection(2);
		}// if
		else if (all_clear && (!all_set))
		{
			mainUI.scheduleButton.setEnabled(false);
			mainUI.backupButton.setEnabled(false);
			mainUI.newItem.setEnabled(false);
			parentNode.selection(0);
		}// else if
		else if ((!all_clear) && all_set)
		{
			mainUI.backupButton.setEnabled(true);
			mainUI.scheduleButton.setEnabled(true);
			mainUI.newItem.setEnabled(true);
			parentNode.selection(1);
		}// else if
		// Continues even when the parent's state did not change, so every ancestor up to the root
		// is rewritten.
		updateParentSelection(parentNode);
	}// updateParentSelection


	/**
	 * Turns selection events into hover tracking: a newly added path moves the setLeaf1 flag to
	 * its node and repaints it.
	 */
	public void valueChanged(TreeSelectionEvent event)
	{
		BackupTreeNode   node  = (BackupTreeNode)event.getPath().getLastPathComponent();
		if ((event.isAddedPath()) && (!node.equals(hoveredNode)))
		{
			if (hoveredNode != null) hoveredNode.setLeaf1(false);
			hoveredNode = node;
			hoveredNode.setLeaf1(true);
			((DefaultTreeModel)tree.getModel()).nodeChanged(hoveredNode);
		}// if
		else if ((!event.isAddedPath()) && (node.equals(hoveredNode)))
		{
			// When the hovered node's own path is removed, the path is selected again and the
			// node's check state is toggled as a click would toggle it, without touching the
			// MainUI buttons.
			tree.setSelectionPath(event.getPath());
			if (hoveredNode.sel() == 0)
			{
				fileSelection.selectionChange((File)hoveredNode.getUserObject(),true);
				setSubtreeSelection(hoveredNode,1);
			}// if
			else
			{
				fileSelection.selectionChange((File)hoveredNode.getUserObject(),false);
				setSubtreeSelection(hoveredNode,0);
			}// else
			updateParentSelection(hoveredNode);
			((DefaultTreeModel)tree.getModel()).nodeChanged(hoveredNode);
		}// else if
		else if ((!event.isAddedPath()) && (hoveredNode != null))
		{
			// Any other removal while a node is hovered only drops the hover marker.
			hoveredNode.setLeaf1(false);
			((DefaultTreeModel)tree.getModel()).nodeChanged(hoveredNode);
			hoveredNode = null;
		}// else if
	}// valueChanged
}// TreeMotion
