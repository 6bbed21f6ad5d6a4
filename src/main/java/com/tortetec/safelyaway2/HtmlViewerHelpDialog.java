package com.tortetec.safelyaway2;

import com.borland.dbswing.DBExceptionHandler;
import com.borland.dbswing.JdbEditorPane;
import com.borland.dbswing.JdbNavTree;
import com.borland.dbswing.JdbStatusLabel;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.EditAdapter;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.TableDataSet;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Help dialog with a navigation tree and an HTML pane in a split pane. Navigating to a tree
 * node shows the page associated with it.
 */
@SuppressWarnings("serial")
public class HtmlViewerHelpDialog extends JDialog
{
	// Global variables
	// This instance table data set contains all dialog help pages
	TableDataSet urlTds = new TableDataSet();
	Column urlNodeIdCol = new Column();
	Column urlUrlCol = new Column();
	Column urlHtmlPageCol = new Column();

	// Dialog box user interface
	JSplitPane jSplitPane1 = new JSplitPane();
	JSplitPane jSplitPane2 = new JSplitPane();
	JdbNavTree urlNameTree = new JdbNavTree();
	JdbEditorPane jdbEditorPane1 = new JdbEditorPane();
	JdbStatusLabel statusBar = new JdbStatusLabel();
	JPanel dialogPanel = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane treeScrollPane = new JScrollPane();
	JScrollPane editorPaneScrollPane = new JScrollPane();
	String protocol = "file:";
	// We store our 'tree' data 
	String[][] nodeData = {
			{"<root>", "/", "datasecurity.htm"}, {"/", "FAQ", "datasecurity.htm"},
			{"/FAQ", "General Questions", "generalquestions.htm"}, {"/FAQ", "Starting & Installing", "setup.htm"},
			{"/FAQ", "Logging Into Service", "loggingintoservice.htm"}, {"/FAQ", "Backing Up Data", "backup.htm"},
			{"/FAQ", "Restoring Data", "restore.htm"}, {"/FAQ", "Deleting Data", "delete.htm"},
			{"/FAQ", "Sharing Files", "fileshare.htm"}, {"/FAQ", "Administrator", "admin.htm"},
			{"/FAQ", "Feedback & Error Reporting", "feedback.htm"}, {"/FAQ", "Technical Stuff", "technical.htm"},
			{"/FAQ/Tips", "MicroSoft Outlook", "msoutlook.htm"}, {"/FAQ/Tips", "Outlook Express", "outlookexpress.htm"},
			{"/FAQ", "Contact Us", "contactus.htm"}};
	MainUI vs;

	/**
	 * The layout must be built first, because it sets the table columns. Otherwise the data set
	 * cannot open in loadHelpNodes and the tree and editor cannot bind to it. On any exception the
	 * handler is called, and pack still runs.
	 */
	public HtmlViewerHelpDialog(MainUI vs)
	{
		super(vs);
		this.vs = vs;
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			buildLayout();
			initTreeAndPages();
		}
		catch(Exception ex)
		{
			DBExceptionHandler.handleException(ex);
		}
		pack();
	}

	/**
	 * Initialize the data, tree, tree-table, JdbEditorPane components
	 */
	private void buildLayout() throws Exception
	{
		this.setTitle("OBR FAQ");
		dialogPanel.setLayout(borderLayout1);
		urlNodeIdCol.setColumnName("NodeId");
		urlNodeIdCol.setDataType(16);
		urlNodeIdCol.setCaption("Node ID");
		urlUrlCol.setColumnName("URL");
		urlUrlCol.setDataType(16);
		urlUrlCol.setCaption("URL");
		urlHtmlPageCol.setColumnName("HtmlPage");
		urlHtmlPageCol.setDataType(17);
		urlHtmlPageCol.setCaption("HTML Page");

		// now design components
		urlNameTree.setCellRenderer(new HtmlViewerTreeRenderer());
		urlNameTree.setRootVisible(false);
		jdbEditorPane1.setDataSet(urlTds);
		jdbEditorPane1.setEnableFileLoading(false);
		jdbEditorPane1.setEnableURLLoading(false);
		// Every row update clears any stored HTML. The next navigation to that node then loads the
		// page from its URL again.
		urlTds.addEditListener(new EditAdapter()
		{
			public void updating(DataSet dataset, ReadWriteRow changingRow, ReadRow storedRow)
					throws Exception
			{
				urlTds_updating(dataset, changingRow, storedRow);
			}
		});

		// Build dialog layout
		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// Removes the default right-hand component, so this split holds only jSplitPane2.
		jSplitPane1.setRightComponent(null);
		treeScrollPane.setMinimumSize(new Dimension(100, 100));
		treeScrollPane.setPreferredSize(new Dimension(175, 300));
		editorPaneScrollPane.setMinimumSize(new Dimension(200, 100));
		// pack() runs before the page is loaded, so the page area gets its size here.
		editorPaneScrollPane.setPreferredSize(new Dimension(600, 300));
		this.getContentPane().add(dialogPanel, null);
		dialogPanel.add(statusBar, BorderLayout.SOUTH);
		dialogPanel.add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.add(jSplitPane2, JSplitPane.LEFT);
		jSplitPane2.add(editorPaneScrollPane, JSplitPane.RIGHT);
		jSplitPane2.add(treeScrollPane, JSplitPane.LEFT);
		treeScrollPane.getViewport().add(urlNameTree, null);
		editorPaneScrollPane.getViewport().add(jdbEditorPane1, null);
		urlTds.setColumns(new Column[]
		{
			urlNodeIdCol, urlUrlCol, urlHtmlPageCol
		});
	}

	/**
	 * Populate tree with nodes and URLs.
	 */
	private void initTreeAndPages()
	{
		// The tree model is built from nodeData before the rows exist. The rows are then loaded
		// and the tree is bound to the NodeId column.
		urlNameTree.setModel(new TreeModelMaker(nodeData).getModel());
		loadHelpNodes();
		urlNameTree.setDataSet(urlTds);
		urlNameTree.setColumnName("NodeId");
		urlTds.addNavigationListener(new NavigationListener()
		{
			public void navigated(NavigationEvent event)
			{
				urlTds_navigated(event);
			}
		});
		// SET JdbEditorPane with URLs
		jdbEditorPane1.setDataSet(urlTds);
		jdbEditorPane1.setColumnName("HTMLPage");
		jdbEditorPane1.setColumnNameURL("URL");
		try
		{
			// loadHelpNodes leaves the first row current, so the first node's page is shown at
			// open. With no rows, getString fails and the handler is called.
			jdbEditorPane1.setPageURL(urlTds.getString("URL"));
		}
		catch(DataSetException ex)
		{
			DBExceptionHandler.handleException(ex);
		}
	}

	// Returns the directory above the folder holding this class's resources.
	private String getResourceBase()
	{
		String name = getClass().getName();
		int ix = name.lastIndexOf('.');
		String mainResource = getClass().getResource(".").getFile();
		String pathname = mainResource.substring(0, mainResource.length() - ix - 2);

		// now chop off last directory to pick up help folder.
		int ix2 = pathname.lastIndexOf('/');
		return pathname.substring(0, ix2 + 1);
	}

	/**
	 * Load helpNode table. Basically, parse the nodeData record for all child nodes.
	 *
	 * The first two columns of each record contain the compound parent node and child node paths;
	 * the third column defines the HTML document associated with the node.
	 *
	 * Basically: if (root) start from NodeId = "";
	 *
	 */
	private void loadHelpNodes()
	{
		try
		{
			urlTds.open();
			// use nodeData to set values.
			String baseUrl = System.getProperty("safelyaway.faq", "http://203.0.113.10/FAQ/");
			// Starts at 1, so the "<root>" record gets no row. A parent of "/" becomes "": {"/",
			// "FAQ"} gives "/FAQ". {"/FAQ/Tips", "Outlook Express"} gives "/FAQ/Tips/Outlook
			// Express".
			for(int i = 1; i < nodeData.length; i++)
			{
				// add new node
				urlTds.insertRow(false);
				// compound name path; note: root = ""
				urlTds.setString("NodeId", (nodeData[i][0].equals("/") ? "" : nodeData[i][0])
						+ "/" + nodeData[i][1]);
				// HTML resource path
				System.out.println("HtmlViewerHelpDialog.loadDataSet() loading help content from: " + baseUrl + nodeData[i][2]);
				// The URL is baseUrl plus the file in the third column, for example baseUrl +
				// "setup.htm". HtmlPage stays unassigned, so the page is fetched on navigation.
				urlTds.setString("URL", baseUrl + nodeData[i][2]);
				urlTds.post();
			}
			// Moves back to the first row so a current row exists for the initial setPageURL.
			urlTds.first();
		}
		catch(DataSetException ex)
		{
			DBExceptionHandler.handleException(ex);
		}
	}

	// properly dispose of frame
	protected void processWindowEvent(WindowEvent e)
	{
		// Only this dialog is disposed; the application keeps running.
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			dispose();
		}
		super.processWindowEvent(e);
	}

	void urlTds_navigated(NavigationEvent e)
	{
		try
		{
			// A page is loaded from the URL only when the row holds no HTML. Otherwise the editor
			// shows the stored content through its bound column.
			if(urlTds.isNull("HtmlPage"))
			{
				jdbEditorPane1.setPageURL(urlTds.getString("URL"));
			}
		}
		catch(DataSetException ex)
		{
			DBExceptionHandler.handleException(ex);
		}
	}

	void urlTds_updating(DataSet dataset,
			ReadWriteRow changingRow,
			ReadRow storedRow) throws Exception
	{
		// If an HTML page is stored, reset it to unassigned null
		if(storedRow.getObject("HtmlPage") != null)
			changingRow.setUnassignedNull("HtmlPage");
	}
}
