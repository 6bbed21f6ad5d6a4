package com.tortetec.safelyaway2;

import javax.swing.tree.DefaultTreeModel;

/**
 * A tree model with an indicator whether a tree is used for restoring or not
 *
 * 
 */
class RestoreTreeModel extends DefaultTreeModel {
    /** Indicates if a tree deals with restoring or not */
    protected boolean restoring;

    /**
     * Construct using a TreeNode as the root
     */
    public RestoreTreeModel(javax.swing.tree.TreeNode root) {
	// The restoring flag starts false.
	this(root, false);
    }
  
    /**
     * Construct using a TreeNode as the root
     */
    public RestoreTreeModel(javax.swing.tree.TreeNode root, boolean asksAllowsChildren) {
	this(root,false, false);
    }
    /**
     * Construct using a TreeNode as the root
     */
    public RestoreTreeModel(javax.swing.tree.TreeNode root, boolean asksAllowsChildren, boolean restoring) {
	super(root, asksAllowsChildren);
	this.restoring = restoring;
    }

    /**
     * Sets whether this tree model deals with restoring
     *
     * @param restoring  whether to deal with restoring
     */ 
    public void setRestoring(boolean restoring) {
	// Fires no TreeModelEvent, so views of this model need a reload to reflect the new flag.
	this.restoring = restoring;
    }

    /**
     * Returns true if this tree model deals with restoring
     *
     * @return whether this tree model deals with restoring
     */
    public boolean isRestoring() {
	return restoring;
    }

    /**
     * Returns the child of <i>parent</i> at index <i>index</i> in the parents
     * child array. When restoring, restore nodes are asked with the
     * restoring flag.
     *
     * @param parent a node in the tree, obtained from this data source
     * @param index the index of the child
     * @return the child of <i>parent</i> at index <i>index</i>
     */
    public Object getChild(Object parent, int index) {
	// Only RestoreTreeNode1 parents receive the restoring flag. Any other parent must be a
	// TreeNode, or the cast throws ClassCastException.
	if ( restoring && (parent instanceof RestoreTreeNode1) )  {   
	    return ((RestoreTreeNode1)parent).getChildAt(index, restoring);
	}	else  {  
	    return ((javax.swing.tree.TreeNode)parent).getChildAt(index);
	}
    }

    /**
     * Returns the number of children of <i>parent</i>.
     * <i>parent</i> must be a node previously obtained from this data source.
     * 
     * @param parent a node in the tree, obtained from this data source
     * @return the number of children of the node <i>parent</i>
     */
    public int getChildCount(Object parent) {
	// Must agree with getChild for the same parent and flag, because JTree asks for children by
	// index below this count.
	if ( restoring && (parent instanceof RestoreTreeNode) ) 	{
	    return ((RestoreTreeNode1)parent).getChildCount(restoring);
	} 
	else
	{ 
	    return ((javax.swing.tree.TreeNode)parent).getChildCount();
	}
    }
}
