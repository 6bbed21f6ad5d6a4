package com.borland.dbswing;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;

/**
 * An HTML pane that shows the page of a data set's current row: the HTML held in its column, or
 * else the page its URL column names, unless loading from URLs (or from files) is switched off.
 */
public class JdbEditorPane extends JEditorPane implements NavigationListener {
  private DataSet dataSet;
  private String columnName;
  private String columnNameURL;
  private boolean enableFileLoading = true;
  private boolean enableURLLoading = true;

  public JdbEditorPane() {
  }

  public void setDataSet(DataSet dataSet) {
    if (this.dataSet == dataSet)
      return;
    if (this.dataSet != null)
      this.dataSet.removeNavigationListener(this);
    this.dataSet = dataSet;
    if (dataSet != null)
      dataSet.addNavigationListener(this);
  }

  public DataSet getDataSet() {
    return dataSet;
  }

  public void setColumnName(String columnName) {
    this.columnName = columnName;
  }

  public void setColumnNameURL(String columnNameURL) {
    this.columnNameURL = columnNameURL;
  }

  public void setEnableFileLoading(boolean enable) {
    enableFileLoading = enable;
  }

  public void setEnableURLLoading(boolean enable) {
    enableURLLoading = enable;
  }

  public void navigated(NavigationEvent event) {
    if (columnName == null || dataSet.getRow() < 0)
      return;
    try {
      if (dataSet.hasColumn(columnName) != null && !dataSet.isNull(columnName)) {
        setContentType("text/html");
        setText(String.valueOf(dataSet.getObject(columnName)));
      }
      else if (columnNameURL != null && dataSet.hasColumn(columnNameURL) != null && !dataSet.isNull(columnNameURL)) {
        String url = dataSet.getString(columnNameURL);
        if (url.startsWith("file:") ? enableFileLoading : enableURLLoading)
          setPageURL(url);
      }
    }
    catch (DataSetException ex) {
      DBExceptionHandler.handleException(ex);
    }
  }

  /**
   * Shows the page at url; an error loading it is reported, not thrown.
   */
  public void setPageURL(String url) {
    try {
      setPage(new URL(url));
    }
    catch (IOException ex) {
      DBExceptionHandler.handleException(ex);
    }
  }
}
