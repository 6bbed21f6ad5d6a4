/*
 * Builds a DefaultTreeModel from rows of {parent name, node name, ...}; only the first two columns
 * are read. The second column of row 0 names the root, and each later row adds a child under the
 * first node, found breadth-first, whose user object equals the row's parent name. A row whose
 * parent is not yet in the tree is dropped, so parents must come before their children.
 */
package com.tortetec.safelyaway2;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class TreeModelMaker
{
  String[][] nodeData = {{"<none>","Root","<unknown URL>"}};

  DefaultTreeModel model;

  public TreeModelMaker()
  {
    DefaultMutableTreeNode root =
      new DefaultMutableTreeNode(nodeData[0][1]);
    model = new DefaultTreeModel(root);
  }

  public TreeModelMaker(String[][] data) {
    // If row 0 has fewer than two columns, the default data is kept; an empty data array throws
    // instead.
    if (data[0].length < 2) nodeData =
      nodeData; // default
    else nodeData = data;
    // Make the root to set up the TreeModel
    DefaultMutableTreeNode root =
      new DefaultMutableTreeNode(nodeData[0][1]);
    model = new DefaultTreeModel(root);
    // Add each entry under the first node whose user object
    // equals the entry's parent name
    for(int i=1; i<nodeData.length; i++)
    {
      DefaultMutableTreeNode mutableNode =
        (DefaultMutableTreeNode)model.getRoot();
      Enumeration n =
        ((DefaultMutableTreeNode)model.getRoot()).
        breadthFirstEnumeration();
      while(n.hasMoreElements())
      {
        DefaultMutableTreeNode tmpNode =
          (DefaultMutableTreeNode)n.nextElement();
        // A child's user object is its full path, so later rows must name it that way. For
        // example, rows {"x","Root"}, {"Root","a"}, {"Root/a","b"} give root "Root", child
        // "Root/a" and grandchild "Root/a/b". A parent of "/" gives "/name".
        if(tmpNode.getUserObject().equals(nodeData[i][0])) {
          tmpNode.add(new DefaultMutableTreeNode(
            (nodeData[i][0].equals("/") ? "" : nodeData[i][0])
            +"/"+nodeData[i][1]));
          break;
        }
      }

    }
  }

  /**
   * Replaces the data only; the existing model is not rebuilt.
   */
  public void setnodeData(String[][] data) {nodeData = data;}

  public String[][] getnodeData(){return nodeData;}

  public TreeModel getModel() {return model;}
}
