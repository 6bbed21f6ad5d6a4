/*
 * Shows the current row of a data set as "Row n of m", refreshed on each navigation. A label added
 * to a window without a data set of its own borrows the first one found, depth-first, among the
 * JdbNavTree and JdbEditorPane controls there. Each message passes through the
 * StatusLabelListeners in order, and a veto leaves the old text.
 */
package com.borland.dbswing;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import com.borland.jb.util.VetoException;

/**
 * A status line that shows which row of a data set is current. Without a data set of its own it
 * follows the data set of the first data-aware control in its window. Each message goes to the
 * status label listeners first, which may veto it.
 */
public class JdbStatusLabel extends JLabel implements NavigationListener {
  private DataSet dataSet;
  private final Vector<StatusLabelListener> listeners = new Vector<StatusLabelListener>();

  public JdbStatusLabel() {
    super(" ");
  }

  public void setDataSet(DataSet dataSet) {
    if (this.dataSet != null)
      this.dataSet.removeNavigationListener(this);
    this.dataSet = dataSet;
    if (dataSet != null) {
      dataSet.addNavigationListener(this);
      // Shows the new data set's position at once; navigated never reads its event, so passing
      // null is fine.
      navigated(null);
    }
  }

  public void addStatusLabelListener(StatusLabelListener listener) {
    listeners.addElement(listener);
  }

  public void addNotify() {
    super.addNotify();
    if (dataSet == null)
      setDataSet(findDataSet(SwingUtilities.getWindowAncestor(this)));
  }

  private static DataSet findDataSet(Component component) {
    if (component instanceof JdbNavTree && ((JdbNavTree) component).getDataSet() != null)
      return ((JdbNavTree) component).getDataSet();
    if (component instanceof JdbEditorPane && ((JdbEditorPane) component).getDataSet() != null)
      return ((JdbEditorPane) component).getDataSet();
    if (component instanceof Container) {
      Component[] children = ((Container) component).getComponents();
      for (int i = 0; i < children.length; i++) {
        DataSet found = findDataSet(children[i]);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  public void navigated(NavigationEvent event) {
    // getRow is 0-based, so row index 2 of 10 reads "Row 3 of 10"; a closed data set, or one
    // without a current row, shows a blank.
    if (dataSet.isOpen() && dataSet.getRow() >= 0)
      showMessage(StatusLabelEvent.DATASET_NAVIGATED, "Row " + (dataSet.getRow() + 1) + " of " + dataSet.getRowCount());
    else
      showMessage(StatusLabelEvent.DATASET_NAVIGATED, " ");
  }

  private void showMessage(int code, String message) {
    StatusLabelEvent event = new StatusLabelEvent(this, code, message);
    try {
      for (int i = 0; i < listeners.size(); i++)
        event.vetoableDispatch(listeners.elementAt(i));
    }
    catch (VetoException e) {
      // A veto also skips the remaining listeners.
      return;
    }
    setText(message);
  }
}
