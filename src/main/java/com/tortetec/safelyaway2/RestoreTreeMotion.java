package com.tortetec.safelyaway2;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Check-box clicks and the hover highlight of the restore (folders) tree; the twin of
 * TypesTreeMotion. It switches the Move, Restore and Delete buttons of the restore panel.
 */
	class RestoreTreeMotion extends javax.swing.event.MouseInputAdapter implements javax.swing.event.TreeSelectionListener
	{
		ClientApplication model;
		private RestoreTreeNode selectedNode;
		waiter4TreeMotion waiterDialog;

		private JTree tree;
		int row=0;

		RestoreTreeMotion(JTree tree) {
			selectedNode = null;
		      this.tree = tree;
		    }

		public void mouseClicked(MouseEvent m)
		{

			int x = m.getX();
			int y = m.getY();
			int row = tree.getRowForLocation(x, y);
			TreePath treePath = tree.getPathForRow(row);
			if (treePath!= null)
			{
				RestoreTreeNode node=(RestoreTreeNode)treePath.getLastPathComponent();
				if(node.getChildCount() > 0)
				{
					if(node.sel() == 0)
					{
						buttonEnabled();
						changeStatus(node,1);
						((JTree)tree).repaint();
					}
					else
					{
						buttonDisabled();
						changeStatus(node,0);
						((JTree)tree).repaint();
					}
				}
				else
				{
					if(node.sel() == 0)
					{
						buttonEnabled();
						if(node.isDirectory)
						{
							// an unloaded folder: fetch its children first (code 1 = the restore tree)
							try{
							model.frame.lookandfeel();
							waiterDialog=new waiter4TreeMotion(model.frame,node,1);
							Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
							waiterDialog.setLocation((screenSize.width - 300)/2,(screenSize.height - 110)/2);
							waiterDialog.setSize(300, 110);
							waiterDialog.setVisible(true);
							}
							catch(Exception e) { e.printStackTrace();}
							this.row=row;
							int size = model.frame.ld.BTverV1.size();
							while(this.row<(row+size+1)){
								tree.expandRow(this.row);
								this.row++;
							}
						}
						else
						{
							changeStatus(node,1);
							((JTree)tree).repaint();
						}
					}
					else
					{
						buttonDisabled();
						changeStatus(node,0);
						((JTree)tree).repaint();
					}
				}

				updateParentStatus(node);
				((DefaultTreeModel) tree.getModel()).nodeChanged(node);
			}
		}

		public void mouseEntered(MouseEvent m) { tree.requestFocus(); }

		public void mouseExited(MouseEvent m) {
			if (selectedNode == null) {
				return;
			}
			selectedNode.setLeaf1(false);
			selectedNode = null;
			tree.clearSelection();
		}

		public void mouseMoved(MouseEvent m) {
			int x = m.getX();
			int y = m.getY();
			int row = tree.getRowForLocation(x, y);

			if (row >= 0) {
			      tree.setSelectionRow(row);

			    } else if (selectedNode != null) {
			      selectedNode.setLeaf1(false);
			      selectedNode = null;
			      tree.clearSelection();
			    }
		}

		public void changeStatus(RestoreTreeNode node,int status)
		{
			node.selection(status);

			Enumeration children = node.children();
			while (children.hasMoreElements()) {
				RestoreTreeNode childnode = (RestoreTreeNode)children.nextElement();
				changeStatus(childnode,status);
			}
		}

		/* Parent state: 0 = none selected, 1 = all selected, 2 = partly selected. */
		private void updateParentStatus(RestoreTreeNode node)
		{
			RestoreTreeNode parent = (RestoreTreeNode)node.getParent();
			if(parent == null) return;

			boolean allUnselected = true;
			boolean allSelected = true;

			for (int i = 0; i < parent.getChildCount(); i++)
			{
				if (((RestoreTreeNode)parent.getChildAt(i)).sel() != 0)
				allUnselected = false;

				if (((RestoreTreeNode)parent.getChildAt(i)).sel() != 1)
				allSelected = false;
			}

			if (!allUnselected && !allSelected) {
				parent.selection(2);

				buttonEnabled();
			}
			else if(allUnselected && !allSelected){
				parent.selection(0);

				buttonDisabled();
			}
			else if(!allUnselected && allSelected){
				parent.selection(1);

				buttonEnabled();
			}

			updateParentStatus(parent);
		}
		public void valueChanged(javax.swing.event.TreeSelectionEvent e)
		{
			RestoreTreeNode node = (RestoreTreeNode) e.getPath().getLastPathComponent();

			if (e.isAddedPath() && !node.equals(selectedNode)){
				if (selectedNode != null) {
					selectedNode.setLeaf1(false);
				}
				selectedNode = node;
				selectedNode.setLeaf1(true);
				((DefaultTreeModel) tree.getModel()).nodeChanged(selectedNode);

			}
			else if (!e.isAddedPath() && node.equals(selectedNode)){
			   	tree.setSelectionPath(e.getPath());
			    if(selectedNode.sel() == 0)
				{
					changeStatus(selectedNode,1);
				}
				else
				{
					changeStatus(selectedNode,0);
				}

				updateParentStatus(selectedNode);
				((DefaultTreeModel) tree.getModel()).nodeChanged(selectedNode);

			}
		    else if (!e.isAddedPath() && selectedNode != null)
			{
				selectedNode.setLeaf1(false);
				((DefaultTreeModel) tree.getModel()).nodeChanged(selectedNode);
				selectedNode = null;
				}
		}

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
