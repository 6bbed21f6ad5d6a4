package com.tortetec.safelyaway2;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class HtmlViewerTreeRenderer
    extends DefaultTreeCellRenderer {
  // override the default icons with null to prevent them from showing up.
  public HtmlViewerTreeRenderer() {
    this.closedIcon = null;
    this.openIcon = null;
    this.leafIcon = null;
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                boolean sel, boolean expanded,
                                                boolean leaf,
                                                int row, boolean hasFocus) {

    // request default rendering for the line, to get the proper font, colors,
    // focus box etc.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
    String path = (String) (node.getUserObject());
    int idx = path.lastIndexOf('/');
    String label = path;
    if (idx != -1) {
      label = path.substring(idx + 1);
    }
    return super.getTreeCellRendererComponent(tree, label, sel, expanded, leaf,
                                              row, hasFocus);
  }
}
