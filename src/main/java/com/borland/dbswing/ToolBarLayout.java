package com.borland.dbswing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.SwingConstants;

/**
 * A modified version of FlowLayout that supports vertical orientation, rather than the default horizontal layout.
 * <P>Unlike FlowLayout, if the components do not all fit in the available space, they are not wrapped
 * into a new row (or column); instead they are stretched evenly across a single row (or column).</P>
 * <p>Title: dbSwing</p>
 * <p>Description: A Swing component suite for data aware applications.</p>
 * @see java.awt.FlowLayout
 */
public class ToolBarLayout extends FlowLayout {
  /**
   * Only SwingConstants.HORIZONTAL selects horizontal layout, and any other value lays out
   * vertically. Changing it does not by itself lay the container out again.
   */
  int orientation = SwingConstants.HORIZONTAL;

  /**
   * Constructor. Creates a ToolBarLayout with horizontal orientation (default).
   */
  public ToolBarLayout() {

  }

  /**
   * Constructor. Creates a ToolBarLayout with the specified orientation.
   * @param orientation The orientation. SwingConstants.HORIZONTAL; any other value means vertical.
   */
  public ToolBarLayout(int orientation) {
    this.orientation = orientation;
  }

  /**
   * Sets the component layout orientation.
   * @param orientation SwingConstants.HORIZONTAL; any other value means vertical.
   * @see SwingConstants
   */
  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  /**
   * The dimensions this layout manager would like to have
   * @param target The parent container.
   * @return The Dimension of the layout manager.
   */
  public Dimension preferredLayoutSize(Container target) {
    if (orientation == SwingConstants.HORIZONTAL) {
      return super.preferredLayoutSize(target);
    }

    // orientation is vertical ---

    synchronized (target.getTreeLock()) {
      // Width is the widest visible component and height is the sum of heights with vgap between
      // them, each plus insets and a gap at both edges. Two components of 30x20 and 40x25 with
      // both gaps 5 and no insets give 50x60.
      Dimension dim = new Dimension(0, 0);
      int nmembers = target.getComponentCount();

      for (int i = 0; i < nmembers; i++) {
        Component m = target.getComponent(i);
        if (m.isVisible()) {
          Dimension d = m.getPreferredSize();
          dim.width = Math.max(dim.width, d.width);
          if (i > 0) {
            dim.height += getVgap();
          }
          dim.height += d.height;
        }
      }
      Insets insets = target.getInsets();
      dim.width += insets.left + insets.right + getHgap() * 2;
      dim.height += insets.top + insets.bottom + getVgap() * 2;
      return dim;
    }
  }

  /**
   * Lay out the container. When the components do not fit in the desired space they
   * are laid out evenly in a single row (or column).
   * @param target The container.
   */
  public void layoutContainer(Container target) {
    synchronized (target.getTreeLock()) {
      Insets insets = target.getInsets();
      int hgap = getHgap();
      int vgap = getVgap();
      // Space left after insets and a gap at each edge. A component that would make the row or
      // column exceed this switches to layoutEvenly.
      int w = target.getWidth() - (insets.left + insets.right + hgap * 2);
      int h = target.getHeight() - (insets.top + insets.bottom + vgap * 2);
      int nmembers = target.getComponentCount();
      boolean ltr = target.getComponentOrientation().isLeftToRight();

      if (orientation == SwingConstants.HORIZONTAL) {
        int rowWidth = 0;
        int rowStart = insets.top + vgap;
        int rowHeight = 0;
        int start = 0;

        for (int i = 0; i < nmembers; i++) {
          Component c = target.getComponent(i);
          if (c.isVisible()) {
            Dimension d = c.getPreferredSize();
            c.setSize(d.width, d.height);

            // The first visible component is always accepted, even when wider than w, so a single
            // component never triggers layoutEvenly.
            if ( (rowWidth != 0) && (rowWidth + d.width > w)) {
              // Can't fit new component! layout row as
              // evenly wide as possible ---
              layoutEvenly(target);
              return;
            }

            if (rowWidth > 0) {
              rowWidth += hgap;
            }
            rowWidth += d.width;
            rowHeight = Math.max(rowHeight, d.height);
          }
        }
        // What remains of w becomes slack, which layoutRow shifts the row by according to
        // alignment.
        layoutRow(target, insets.left + hgap, rowStart, w - rowWidth, rowHeight, start, nmembers, ltr);
      }
      else { // orientation is vertical ---

        int colHeight = 0;
        int colStart = insets.left + hgap;
        int colWidth = 0;
        int start = 0;
        for (int i = 0; i < nmembers; i++) {
          Component c = target.getComponent(i);
          if (c.isVisible()) {
            Dimension d = c.getPreferredSize();
            c.setSize(d.width, d.height);

            if ( (colHeight != 0) && (colHeight + d.height > h)) {
              // Can't fit new component! layout col as
              // evenly high as possible ---
              layoutEvenly(target);
              return;
            }

            if (colHeight > 0) {
              colHeight += vgap;
            }
            colHeight += d.height;
            colWidth = Math.max(colWidth, d.width);
          }
        }
        layoutColumn(target, colStart, insets.top + vgap, colWidth, h - colHeight, start, nmembers, ltr);
      }
    }
  }

  /**
   * Layout a container so all components are as wide or tall as their
   * neighbors.
   * @param target The container to lay out.
   */
  private void layoutEvenly(Container target) {
    int row, col;
    int ncomponents = 0;
    int nmembers = target.getComponentCount();
    int componentNum = 0;
    Insets insets = target.getInsets();
    int hgap = getHgap();
    int vgap = getVgap();

    // Count number of visible components
    for (int i = 0; i < nmembers; i++) {
      if (target.getComponent(i).isVisible()) {
        ++ncomponents;
      }
    }

    if (ncomponents == 0) {
      return;
    }

    if (orientation == SwingConstants.HORIZONTAL) {
      row = 1;
      col = ncomponents;
    }
    else {
      row = ncomponents;
      col = 1;
    }

    // Cells share the space after insets and the gaps between them, and the remainder of the
    // division stays unused. Width 310, three components and hgap 5 give (310 - 10) / 3 = 100
    // each.
    int w = target.getWidth() - (insets.left + insets.right);
    int h = target.getHeight() - (insets.top + insets.bottom);
    w = (w - (col - 1) * hgap) / col;
    h = (h - (row - 1) * vgap) / row;

    if (orientation == SwingConstants.HORIZONTAL) {
      // Here x holds the top edge and y the left edge.
      int x = insets.top + vgap;
      int y = insets.left;

      // Each pass places the next visible component. Hidden ones passed on the way are moved to
      // (-1, -1) with zero size.
      for (int i = 0; i < col; i++) {

        while (componentNum < nmembers) {
          Component c = target.getComponent(componentNum++);
          if (c.isVisible()) {
            // Horizontal cells keep their preferred height and run from the left whatever the
            // component orientation.
            c.setBounds(y, x, w, c.getPreferredSize().height);
            y += w + hgap;
            break;
          }
          else {
            c.setBounds( -1, -1, 0, 0);
          }
        }
      }
    }
    else {
      int x = insets.left + hgap;
      int y = insets.top;

      for (int i = 0; i < row; i++) {
        while (componentNum < nmembers) {
          Component c = target.getComponent(componentNum++);
          if (c.isVisible()) {
            c.setBounds(x, y, c.getPreferredSize().width, h);
            y += h + vgap;
            break;
          }
          else {
            c.setBounds( -1, -1, 0, 0);
          }
        }
      }
    }
  }

  /**
   * layoutRow
   * @param target Container
   * @param rowStart int
   * @param rowTop int
   * @param slack int
   * @param rowHeight int
   * @param start int
   * @param end int
   * @param ltr boolean
   */
  private void layoutRow(Container target, int rowStart, int rowTop, int slack, int rowHeight, int start, int end,
                         boolean ltr) {
    int hgap = getHgap();
    int vgap = getVgap();

    int alignment = getAlignment();

    int x = rowStart;
    synchronized (target.getTreeLock()) {

      switch (alignment) {
        case LEFT:
          // For right-to-left, x is measured from the right edge by the mirrored setLocation
          // below, so LEFT takes the slack there and RIGHT does not. LEADING matches no case and
          // adds nothing.
          x += ltr ? 0 : slack;
          break;
        case CENTER:
          x += slack / 2;
          break;
        case RIGHT:
          x += ltr ? slack : 0;
          break;
        case TRAILING:
          x += slack;
          break;
      }
      for (int k = start; k < end; k++) {
        Component c = target.getComponent(k);
        if (c.isVisible()) {
          if (ltr) {
            // Centres vertically in the row, so a 16-pixel component in a 24-pixel row sits 4
            // pixels below rowTop.
            c.setLocation(x, rowTop + (rowHeight - c.getSize().height) / 2);
          }
          else {
            c.setLocation(target.getWidth() - x - c.getSize().width, rowTop + (rowHeight - c.getSize().height) / 2);
          }
          x += c.getSize().width + hgap;
        }
      }
    }
  }

  /**
   * layoutColumn
   * @param target Container
   * @param colLeft int
   * @param colTop int
   * @param colWidth int
   * @param slack int
   * @param start int
   * @param end int
   * @param ltr boolean
   */
  private void layoutColumn(Container target, int colLeft, int colTop, int colWidth, int slack, int start, int end,
                            boolean ltr) {
    int hgap = getHgap();
    int vgap = getVgap();

    int alignment = getAlignment();

    int y = colTop;
    synchronized (target.getTreeLock()) {

      // LEFT puts components at the top, CENTER in the middle and RIGHT at the bottom. LEADING and
      // TRAILING add no shift.
      switch (alignment) {
        case LEFT:
          break;
        case CENTER:
          y += slack / 2;
          break;
        case RIGHT:
          y += slack;
          break;
      }
      for (int i = start; i < end; i++) {
        Component c = target.getComponent(i);
        if (c.isVisible()) {
          // Centres each component horizontally within the widest component's width.
          c.setLocation(colLeft + (colWidth - c.getSize().width) / 2, y);
          y += c.getSize().height + vgap;
        }
      }
    }
  }

}
