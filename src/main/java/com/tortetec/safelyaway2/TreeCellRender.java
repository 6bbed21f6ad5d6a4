/*
 * Renders nodes of a backup tree as one panel: a check-box image on the left shows the node's
 * selection state, and the default renderer label sits in the centre. For BackupTreeNode values
 * with leaf1 set, the label text is replaced with HTML: a bold name alone when leaf is also set,
 * or otherwise the bold name followed by a size in KB or MB and a last-modified date. Icons come
 * from URLs on the static model, so it must be assigned before construction. The same panel is
 * reused for every cell and emptied on each call. getImage is a separate static helper that loads
 * a class-path resource into an Image.
 */
package com.tortetec.safelyaway2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.log4j.Category;

public class TreeCellRender extends  DefaultTreeCellRenderer
{
	
    /**
     * Read by the constructor for the four icon URLs, so it must be set before any renderer is
     * created.
     */
    public static ClientApplication  model;
    MainUI mainWindow;
	static Category log=Category.getInstance(TreeCellRender.class.getName());
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
    /**
     * Keeps at most two decimals with grouping; for example, 1536.5 formats as "1,536.5".
     */
    private static final DecimalFormat numberFormat = new DecimalFormat("#,###.##");
    
    private String pendingText;
    private JLabel fullLabel = new JLabel();
	private JLabel partialLabel = new JLabel();
	private JLabel emptyLabel = new JLabel(); 
	private JPanel panel;
	
	public TreeCellRender() 
    {
		
		try
		{
			// Any failure building a URL is printed, and the remaining labels and the leaf icon
			// are left without the configured icons.
			URL url1 = new URL(model.FullCheckBox_URL);
			URL url2 = new URL(model.PartialCheckBox_URL);
			URL url3 = new URL(model.EmptyCheckBox_URL);
			URL url4 = new URL(model.DocumentGif_URL);
			fullLabel.setIcon(new ImageIcon(url1));
			partialLabel.setIcon(new ImageIcon(url2));
			emptyLabel.setIcon(new ImageIcon(url3));
			setLeafIcon(new ImageIcon(url4));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Created outside the try so the panel exists even if the icons fail.
		panel = new JPanel();
		panel.setLayout(new BorderLayout(0,0));
       
    }

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,boolean leaf, int row, boolean hasFocus)
	{
		// The default renderer configures and returns itself, so c is this label with its text
		// already set.
		Component c = super.getTreeCellRendererComponent(tree, value, sel,expanded, leaf, row, hasFocus);
		
		
		// The panel is shared across all cells, so it must be emptied or the previous cell's
		// components would pile up.
		panel.removeAll();
		
		// Selected and unselected rows get the same background, and a null border colour removes
		// the selection border, so selection is shown only by the check-box image.
		setBackgroundNonSelectionColor(tree.getBackground());
		setBackgroundSelectionColor(tree.getBackground());
		setForeground(tree.getForeground());
		setBorderSelectionColor(null);
		
		panel.setBackground(tree.getBackground());
		String heading="";
		String content="";
		 if((value != null)&&(value instanceof BackupTreeNode))
	        {
			
	        	BackupTreeNode backupNode=(BackupTreeNode)value;
	        	// 0 = empty, 1 = full, 2 = partial check box
	            switch(backupNode.sel())
	            {
	            	// 0 means empty, 1 full, 2 partial; any other value adds no image, and the
	            	// "Local Files" node never gets one.
	            	case 0: if(!(backupNode.getUserObject().toString().equals("Local Files")))
	            							   {
	            								    panel.add(emptyLabel, BorderLayout.WEST);
	            							   }
						break;
	           
	            	case 1:if(!(backupNode.getUserObject().toString().equals("Local Files")))
	            							 {
	            									panel.add(fullLabel, BorderLayout.WEST);
	            							 }
						break;
	            	case 2:if(!(backupNode.getUserObject().toString().equals("Local Files")))
	            								{
	            									panel.add(partialLabel, BorderLayout.WEST);
	            								}
						break;
	            }
	            	
	            		
					 // Only nodes with leaf1 set get HTML text; others keep the plain default
					 // text.
					 if(backupNode.leaf1())
					 {
					 	// This is already inside the leaf1 branch, so the test reduces to leaf().
					 	if((backupNode.leaf())&&(backupNode.leaf1()))
					 	{
				            setText("<html><font face=Dialog size=3><b>" + getText()+ " </b>" + "</font></html>");
					 	}
					 	else
					 	{
				            String lastChange="";
				            
				            // modify() is taken as milliseconds since the epoch.
				            lastChange=dateFormat.format(new Date(backupNode.modify()));
					    		 
				            // 1048576 is 1024 × 1024. For example, a length of 1536 shows as "1.5
				            // KB" and a length of 3145728 shows as "3 MB".
				            if(backupNode.length()<1048576)
				            {
				            	double size = backupNode.length()/1024.0;
					            String StringUna=numberFormat.format(size);
					    		setText("<html><font face=Dialog size=3><B>" + getText()+ " </B>" + " "+ 
					    				"<i><font color=\"#FF0000\"> " + StringUna+ " </font>"+ "KB, " + 
					    				"<font color=\"#FF0000\">" + lastChange + "</font></i>"+"</font></html>");
				            }
				            else
				            {	double size = backupNode.length()/(1024.0*1024);
					            String StringUna=numberFormat.format(size);
				            	setText("<html><font face=Dialog size=3><B>" + getText()+ " </B>" + " "+ 
					    				"<i><font color=\"#FF0000\"> " + StringUna+ " </font>"+ "MB, " + 
					    				"<font color=\"#FF0000\">" + lastChange + "</font></i>"+"</font></html>");
				            }
					 	}
			            }

	        }
	        
		 // Added for every value, so non-BackupTreeNode cells show the plain label.
		 panel.add(c,BorderLayout.CENTER);
		return panel;
	}
	/**
	 * owner must be a Component; otherwise the cast throws and null is returned. A missing
	 * resource makes in null, and the resulting exception also returns null. The bytes are copied
	 * one at a time, and waitForID blocks until the image is fully loaded.
	 */
	public static Image getImage(Object owner, String name) 
	{
		try {
			log.info("getImage method");
			InputStream             in    = owner.getClass().getResourceAsStream(name);
			ByteArrayOutputStream out   = new ByteArrayOutputStream();
			int                   value;

			while ((value = in.read()) >= 0) {
				out.write(value);
			}

			Image image = ((Component) owner).getToolkit().createImage(out.toByteArray());

			MediaTracker tracker = new MediaTracker((Component) owner);

			tracker.addImage(image, 0);
			tracker.waitForID(0);
			in.close();
			out.close();
			return image;
		} catch (Exception e) {
			log.warn("Exception caught at method getImage");
			return null;
		}
	}

}
