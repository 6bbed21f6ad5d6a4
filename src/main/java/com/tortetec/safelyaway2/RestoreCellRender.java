package com.tortetec.safelyaway2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/** 
 *	This class implements a DefaultTreeCellRenderer to modified default NavigatorButtons of Restore Tab to special CheckBox.
 */


public class RestoreCellRender extends DefaultTreeCellRenderer {
	
	/** The model client. */
	public static ClientApplication model ;
	
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");	
	/**
	 * Pattern groups thousands and keeps at most two decimals, so 1536 bytes / 1024 = 1.5 shows as
	 * "1.5" and 1234567.891 shows as "1,234,567.89".
	 */
	private static final DecimalFormat sizeFormat = new DecimalFormat( "#,###.##" ) ;
	private JLabel fullCheckLabel = new JLabel();
	private JLabel partialCheckLabel = new JLabel();
	private JLabel emptyCheckLabel = new JLabel();
	private JPanel cellPanel ;
	private String savedText ;
	
	Component component; 
		
	/**
	 * Constructor.of this class
	 */
	public RestoreCellRender () {	
		super();	
			
		try{
			// The static model must be set before the first renderer is built. Otherwise the
			// NullPointerException is caught below, the icons stay unset and construction still
			// completes.
			URL fullCheckURL=new URL(model.FullCheckBox_URL);
			URL partialCheckURL=new URL(model.PartialCheckBox_URL);
			URL emptyCheckURL=new URL(model.EmptyCheckBox_URL);
			URL documentURL=new URL(model.DocumentGif_URL);
			
			fullCheckLabel.setIcon(new ImageIcon(fullCheckURL));
			partialCheckLabel.setIcon(new ImageIcon(partialCheckURL));
			emptyCheckLabel.setIcon(new ImageIcon(emptyCheckURL));
			this.setLeafIcon(new ImageIcon(documentURL));
			
		}catch(Exception e){
			e.printStackTrace();	
		}	// end of catch.
	
		// Created outside the try so the panel exists even when icon loading fails.
		cellPanel = new JPanel() ;
		cellPanel.setLayout(new BorderLayout(0,0));
		
	}	// end of RestoreCellRender()	
	
	/**
	 * Gets the PreferredSize attribute by comparing size between cell label and cell string.
	 * @return the preferred size.
	 */
	public Dimension getPreferredSize(){
		// The empty check label's size is used for whichever check label is shown. Example: label
		// 16x16 beside renderer 120x18 gives 136x18.
		Dimension d_label = emptyCheckLabel.getPreferredSize();
		Dimension d_super = super.getPreferredSize();
		int height = (d_label.height < d_super.height) ? d_super.height : d_label.height;
		int width = d_label.width + d_super.width;
		
		return new Dimension(width,height);
	}	// getPreferredSize();
	
	/**
	 * The paint method if cell is called.
	 */
	public void paintComponent(Graphics g){
		Color color;
		Icon currentI = this.getIcon();
		int imageOffset = 0 ;
		
		color = getBackground();
		g.setColor(color);
		
		// Fill starts right of the icon so the icon area is not painted over. Example: icon 16
		// wide, gap 4 gives x = 20.
		if( currentI != null && this.getText() != null )
			imageOffset = currentI.getIconWidth() + getIconTextGap() ;
		g.fillRect( imageOffset, 0, getWidth() - 1 - imageOffset, getHeight() - 1 ); 
		super.paintComponent(g);
	}	// paintComponent();
	
	/**	 * This method returns the GUI label component which need to be rendered.
	 * 
	 * @param tree 		the JTree that is asking the renderer to paint.
	 * @param value 	the value of the cell to be rendered.
	 * @param sel 		whether the cell is selected.
	 * @param expanded	whether the tree node is expanded.
	 * @param leaf 		whether the node is a leaf node. 
	 * @param row 		the row index.
	 * @param hasFocus 	whether the cell has focus.
	 * @return component
	 */
	public Component getTreeCellRendererComponent( JTree tree,
                                                   Object value,
                                                   boolean sel,
                                                   boolean expanded,
                                                   boolean leaf,
                                                   int row,
                                                   boolean hasFocus) {

		// The super call sets this renderer's text and icon from the value. The single panel is
		// reused for every cell, so its previous children must be removed.
		component = super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus ); 
		cellPanel.removeAll() ;
		
		// Both background colours follow the tree and the selection border is cleared, so a
		// selected row looks like an unselected one.
		this.setBackgroundNonSelectionColor( tree.getBackground() );
		this.setBackgroundSelectionColor( tree.getBackground());
		this.setForeground( tree.getForeground() );
		this.setBorderSelectionColor( null );
		cellPanel.setBackground(tree.getBackground());	

		/** If text passed, then does the html formmating before setting the text of leaf node. */
		String kbOrMB = "" ;
		String fileName = "" ;
		String strDate = "" ;
		if( value != null && value instanceof RestoreTreeNode ) {
		    RestoreTreeNode restreeNode = (RestoreTreeNode) value ;
            
	 	   	// to disable checkbox icon(selcted tick,paratailly selcted tick,empty tick) for root node.
        	
		    if(!restreeNode.getUserObject().toString().equals("SafelyAwayPE:")){
			    // 0 is empty, 1 is full, 2 is partial; any other value adds no check label.
			    switch(restreeNode.sel()){
			    	case 0:
			    		cellPanel.add( emptyCheckLabel,BorderLayout.WEST );
			            break;
			    	case 1:
			    		cellPanel.add( fullCheckLabel,BorderLayout.WEST) ;
			            break;
			    	case 2:
			    		cellPanel.add( partialCheckLabel,BorderLayout.WEST) ;
			    		break;
			    }	//  end of switch.    
		    }
			// to display length in kb/mb and date of modification in leaf nodes
			if (restreeNode.leaf1())
			{
				fileName = restreeNode.getUserObject().toString();
				// Size and date are shown only when leaf1() is true and leaf() is false. When both
				// are true, only the name is shown.
				if ( !restreeNode.leaf()   && restreeNode.leaf1() ){
					// modify() is read as milliseconds since the epoch.
					strDate = dateFormat.format(new Date(restreeNode.modify()));
						
					// Below 1048576 bytes the size is shown in KB, otherwise in MB. Example:
					// 524288 shows "512 KB", 3145728 shows "3 MB".
					if(restreeNode.length()< 1048576){	
					kbOrMB = "KB" ;
					double n = restreeNode.length()/1024d ;
					String len = sizeFormat.format(n) ;
					double n1 = restreeNode.slength()/1024d;
					String slen = sizeFormat.format(n1) ;
					// getText() still holds the plain text set by the super call, which is wrapped
					// here in HTML.
					this.setText( "<html>"
								+ "<font face=" + "Dialog" + " " + "size=3" + ">"
								+ "<b>" + this.getText() + "</b>"
								+ " "
								+ "<i>" + "<font color=\"#FF0000\"> " + len + " " + "</font>" + kbOrMB  + ","
								+ "<font color=\"#FF0000\">" + strDate + "</font>" + "</i>"
								+ "</font>"
								+ "</html>" ) ;						
					cellPanel.setToolTipText("<html>"
							+ "<font face=Dialog" + " " + "size=3" + ">" 
							+ "<b>" + " File Name: " + "</b>" 
							+ fileName + "<i>" + "<font color=\"#FF0000\"> <br> Size: " + len + " " + "</font>" + kbOrMB  + ","
							+ "<font color=\"#FF0000\"><br> Date: " + strDate + "</font>" + "</i>"
							+ "</font>"
							+ "</html>" );

					}
					
					else{
						
						kbOrMB = "MB" ;
						double n = restreeNode.length()/1048576d ;
						String len = sizeFormat.format(n) ;
						double n1 = restreeNode.slength()/1048576d;
						String slen = sizeFormat.format(n1) ;
						this.setText( "<html>"
									+ "<font face=" + "Dialog" + " " + "size=3" + ">"
									+ "<b>" + this.getText() + "</b>"
									+ " " + "<i>" + "<font color=\"#FF0000\"> " + len + " " + "</font>" + kbOrMB + ","
									+ "<font color=\"#FF0000\">" + strDate + "</font>" + "</i>"
									+ "</font>"
									+ "</html>" ) ;
						cellPanel.setToolTipText("<html>"
								+ "<font face=Dialog" + " " + "size=3" + ">" 
								+ "<b>" + " File Name: " + "</b>" 
								+ fileName + "<i>" + "<font color=\"#FF0000\"> <br> Size: " + len + " " + "</font>" + kbOrMB  + ","
								+ "<font color=\"#FF0000\"><br> Date: " + strDate + "</font>" + "</i>"
								+ "</font>"
								+ "</html>" );
					}
				}
				
					else{
						
						this.setText("<html>" + "<font face=" + "Dialog" + " " + "size=3" + ">"
							+ "<b>" + this.getText() + "</b>" + "</font>" + "</html>");
						cellPanel.setToolTipText("<html>" + "<font face=Dialog" + " " + "size=3" + ">" 
								+ "<b>" + " File Name: " + "</b>" 
								+ fileName + "</font>" + "</html>");
					}
			}
		}// end of if.	
 		// Added last so the text fills the CENTER beside the WEST check label.
 		cellPanel.add( component,BorderLayout.CENTER);
		return cellPanel;
	} // getTreeCellRendererComponent()
	

    /** To support tooltip.*/
    public String getToolTipText(MouseEvent ev){
    	// Returns the same tooltip wherever the mouse is.
    	return getToolTipText();
    }
    
	/**
	 * This method is used for get the Image.
	 * 
	 * @param res the resource of the image.
	 */
	public static Image getImage( Object obj, String res ) {
		try {
			Image image;			
			// Resolved relative to obj's class. A missing resource, or an obj that is not a
			// Component, ends in the catch and yields null.
			InputStream inStream = obj.getClass().getResourceAsStream( res ) ;
			ByteArrayOutputStream outStream = new ByteArrayOutputStream() ;
			int n ;			
			while(( n = inStream.read() ) >= 0 ){
				outStream.write( n ) ;
			} // end of while.
			
			image = ((Component) obj).getToolkit().createImage( outStream.toByteArray() );
			MediaTracker tracker = new MediaTracker( ( Component )obj );
			tracker.addImage( image, 0 );
			// Blocks until the image is fully loaded, so callers never get a half-loaded image.
			// Interruption yields null.
			tracker.waitForID( 0 ) ;
			
			inStream.close();
			outStream.close();
			
			return image;
			
		} catch ( Exception ex ) {	
			return null;
		}
	}	// getImage();
}	// class RestoreCellRender.
