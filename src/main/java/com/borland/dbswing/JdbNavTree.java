/*
 * Moves a data set to the row matching the tree's selection. The tree listens to its own selection
 * from the constructor on. Each new lead selection becomes a one-column key row that the data set
 * locates, and a locate error is reported through DBExceptionHandler rather than thrown.
 */
package com.borland.dbswing;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;

/**
 * A tree that navigates a data set: selecting a node moves the data set to the row whose column
 * holds the node's value.
 */
public class JdbNavTree extends JTree implements TreeSelectionListener {
  private DataSet dataSet;
  private String columnName;

  public JdbNavTree() {
    addTreeSelectionListener(this);
  }

  public void setDataSet(DataSet dataSet) {
    this.dataSet = dataSet;
  }

  public DataSet getDataSet() {
    return dataSet;
  }

  public void setColumnName(String columnName) {
    this.columnName = columnName;
  }

  public void valueChanged(TreeSelectionEvent e) {
    TreePath path = e.getNewLeadSelectionPath();
    if (path == null || dataSet == null || columnName == null)
      return;
    Object node = path.getLastPathComponent();
    if (node instanceof DefaultMutableTreeNode)
      node = ((DefaultMutableTreeNode) node).getUserObject();
    try {
      DataRow key = new DataRow(dataSet, columnName);
      // The key is always text: a DefaultMutableTreeNode gives its user object, any other node
      // gives itself, and a null becomes "null".
      key.setString(columnName, String.valueOf(node));
      dataSet.locate(key, 0x20);
    }
    catch (DataSetException ex) {
      DBExceptionHandler.handleException(ex);
    }
  }
}
