/*
 * Drives checkbox-style selection on a tree of RestoreTreeNode items from mouse and tree-selection
 * events. A click, or a deselection of the hovered node, flips the node's value between 0 and 1.
 * changeStatus pushes that value down to every descendant, and updateParentStatus then recomputes
 * the ancestors and enables or disables three toolbar buttons to match. Mouse movement selects the
 * row under the pointer, and valueChanged tracks that hovered node in selectedNode, marking it
 * with setLeaf1. Clicking an unselected childless directory opens a waiter dialog and expands the
 * rows below it.
 */
package com.tortetec.safelyaway2;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

	class TypesTreeMotion extends javax.swing.event.MouseInputAdapter implements javax.swing.event.TreeSelectionListener
	{
		/**
		 * Gives access to the frame, its toolbar buttons and the server address; the constructor
		 * does not set it, so it must be assigned before any click or remoteXml call.
		 */
		ClientApplication model;
		MainUI vs;
		javax.swing.JPopupMenu menu;
		GetConnection conn=new GetConnection();
		/**
		 * Node currently under the pointer, marked with setLeaf1(true); valueChanged sets it, and
		 * mouseExited or mouseMoved off any row clears it.
		 */
		private RestoreTreeNode selectedNode;
		waiter4TreeMotion waiterDialog;

		private JTree tree;
		/**
		 * Expansion counter used by mouseClicked; the local row there shadows it.
		 */
		int row=0;

		TypesTreeMotion(JTree tree) {
			selectedNode = null;
		      this.tree = tree;
		    }

		/**
		 * Only rows currently visible are visited, but changeStatus recursion also resets their
		 * collapsed descendants to 0.
		 */
		public void clearSelection()
		{
			int rows = tree.getRowCount();

			for (int i = 0; i < rows; i++)
			{
				TreePath treePath = tree.getPathForRow(i);

				if (treePath != null)
				{
					RestoreTreeNode node = (RestoreTreeNode)
					treePath.getLastPathComponent();
					changeStatus(node,0);
					updateParentStatus(node);
					((DefaultTreeModel) tree.getModel()).nodeChanged(node);
				}
			}
		}

		public void mouseReleased(MouseEvent m) { }

		public void mouseClicked(MouseEvent m)
		{

			int x = m.getX();
			int y = m.getY();
			// Off any row this is -1, getPathForRow then returns null, and the click is ignored.
			int row = tree.getRowForLocation(x, y);
			TreePath treePath = tree.getPathForRow(row);
			TreePath treePath1 = tree.getPathForLocation(x, y);
			if (treePath!= null)
			{
				RestoreTreeNode node=(RestoreTreeNode)treePath.getLastPathComponent();
				// A node with children toggles its whole subtree at once; a childless node may be
				// an unloaded directory and is handled below.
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
							try{
							model.frame.lookandfeel();
							// The dialog receives the node and treeCode, and is centred from its
							// fixed 300 by 110 size.
							waiterDialog=new waiter4TreeMotion(model.frame,node,treeCode());
							Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
							waiterDialog.setLocation((screenSize.width - 300)/2,(screenSize.height - 110)/2);
							waiterDialog.setSize(300, 110);
							waiterDialog.setVisible(true);
							}
							catch(Exception e) { e.printStackTrace();}
							// Expands size+1 rows starting at the clicked one: a click on row 4
							// with 3 versions loops while the counter is below 8, so rows 4 to 7
							// expand; the node's own value is left unchanged here.
							this.row=row;
							int size = versions().size();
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

				// Runs for every click on a row, so ancestors and buttons follow the new state in
				// all branches.
				updateParentStatus(node);
				((DefaultTreeModel) tree.getModel()).nodeChanged(node);
			}
		}

		/**
		 * Sends userName, then password, each as an int length followed by bytes in the platform
		 * charset. It reads back one int-length-prefixed reply decoded as ISO-8859-1, and returns
		 * null on any failure.
		 */
		public String remoteXml(String userName, String password) {
			int res = 0;
			String data="";
			HttpURLConnection hc = null;
			try {
				data = password;

				URLConnection uc = conn.getURLConnection(model.frame.sessInfo,"http://"+model.ipAddress+"/ciphersync/retrievechild.htm");

				hc = (HttpURLConnection) uc;
				DataOutputStream out = new DataOutputStream(uc.getOutputStream());
				try {
				byte [] outBytes = userName.getBytes();
				out.writeInt(outBytes.length);
				out.write(outBytes, 0, outBytes.length);
				out.flush();
				byte [] bytes1 = data.getBytes();
				out.writeInt(bytes1.length);
				out.write(bytes1, 0, bytes1.length);
				out.flush();
				} finally {
				out.close();
				}

				try {
					res = hc.getResponseCode();
					// A 302 shows message 19 but the method still tries to read the body, which
					// usually fails and returns null.
					if (res==302) {
						System.out.println("Session timed out");
						Dialog.message(19);
					}
					DataInputStream in = new DataInputStream(uc.getInputStream());
					byte buffer [];
					try {
					buffer = new byte[in.readInt()];
					// readFully throws if the stream ends before the announced length, landing in
					// the catch that returns null.
					in.readFully(buffer, 0, buffer.length);
					} finally {
					in.close();
					}

					data =  new String(buffer,"ISO8859-1");
				}catch (Exception exc) {
					exc.printStackTrace();
					return null;
				}
			}catch (Exception exe) {
				exe.printStackTrace();
				return null;

			} finally {
				// hc is held outside the try so the connection is released on success and failure
				// alike.
				if (hc != null) {
					hc.disconnect();
				}
			}
			return data;
		}

		public void mouseEntered(MouseEvent m) { tree.requestFocus(); }

		public void mouseExited(MouseEvent m) {
			// selectedNode is nulled before tree.clearSelection, so the removal event this fires
			// does not toggle the node in valueChanged.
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

			// Selecting the hovered row makes valueChanged move the hover mark; off all rows the
			// mark is dropped as in mouseExited.
			if (row >= 0) {
			      tree.setSelectionRow(row);

			    } else if (selectedNode != null) {
			      selectedNode.setLeaf1(false);
			      selectedNode = null;
			      tree.clearSelection();
			    }
		}

		/**
		 * Depth-first: sets the value on node, then on every descendant whether or not it is
		 * expanded.
		 */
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
			// Walks up to the root. For children valued 1, 1, 0 both flags clear, so the parent
			// gets 2; a child valued 2 also clears both, so partial state spreads upward. The
			// buttons end up following the root's state.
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
		/**
		 * An added path for a new node moves the hover mark. A removed path equal to the hovered
		 * node acts like a click: the selection is restored and the subtree toggled. Any other
		 * removal just drops the mark.
		 */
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
			   	// Restoring the selection fires an added-path event for the same node, which the
			   	// first branch skips because the node already equals selectedNode.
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

		/** The code waiter4TreeMotion gets for this tree (2: the types tree). */
		int treeCode() { return 2; }

		/** The versions whose rows a click on an unloaded folder expands. */
		Vector versions() { return model.frame.typesTree.BTverV1; }

		public void buttonEnabled()
		{
			model.frame.TPT.RTrFB3.setEnabled(true);
			model.frame.TPT.RTrFB4.setEnabled(true);
			model.frame.TPT.RTrFB2.setEnabled(true);
		}

		public void buttonDisabled()
		{
			model.frame.TPT.RTrFB3.setEnabled(false);
			model.frame.TPT.RTrFB4.setEnabled(false);
			model.frame.TPT.RTrFB2.setEnabled(false);
		}

	}
