/*
 * Rebuilds a caller-supplied panel as the restore view. It clears the panel, adds the main UI's
 * shared tree scroll pane when the model has a result, and places Move, Delete and Restore buttons
 * along the bottom with absolute bounds. Each button hands its work to the main UI or to a helper
 * object, passing "RestoreTree" as the mode. The Move action runs on its own thread and keeps the
 * chosen destination in a field.
 */
package com.tortetec.safelyaway2;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

public class PanelTree {
	public PanelTree RT;
	public JScrollPane RTrFSp1;
	public JTree RTrFTr1;
	public JPanel RTrFPanel1;
	public JButton RTrFB1;
	public JScrollPane RTrSSp1;
	public JTree RTrSTr1;
	public JButton	RTrFB2,RTrFB3,RTrFB4,RTrDB1;
	public MainUI VS1;
	String dest = "";	
	moveui moveUi;
	
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "dd-MMM-yyyy HH-mm-ss");
	
	public PanelTree(MainUI mainUi){
		VS1 = mainUi;
		RT = this;		
	}
	/**
	 * The given panel is kept in RTrFPanel1 and everything on it is removed, so calling this again
	 * replaces the earlier buttons instead of stacking new ones on top.
	 */
	public void RestoreFolders(JPanel folderPanel)
	{	
		RTrFPanel1=folderPanel;
		RTrFPanel1.invalidate();
		RTrFPanel1.removeAll();
		RTrFPanel1.setLayout(null);
        folderPanel.setFont(new java.awt.Font("DailogInput", 0, 12));
        folderPanel.setBorder(null);
        RTrFSp1 = new JScrollPane();
        RTrFTr1 = new javax.swing.JTree();
        RTrFB1=new JButton();
        RTrFB2 = new JButton();
        RTrFB3 = new JButton();
        RTrFB4 = new JButton();
		
        // The tree scroll pane is added only when the model's xmlResult is not "empty".
        if(!VS1.model.xmlResult.equals("empty"))
        	RTrFPanel1.add(VS1.ld.scrollPane);
		  
        // The icons are fetched over HTTP from the model's ipAddress. If building a URL throws,
        // the rest of this block is skipped, yet the listeners below are still attached.
        try {			
        	// create move button
        	RTrFB2.setBounds(new Rectangle(120,405,97,25));
        	RTrFB2.setText("Move");
        	RTrFB2.setToolTipText("Click here to Move the selected files");
        	RTrFB2.setEnabled(true);        
        	folderPanel.add(RTrFB2);
        	// create restore button
        	RTrFB3.setIcon(new ImageIcon(new java.net.URL("http://"+ VS1.model.ipAddress+"/ciphersync/images/restore16.png")));
        	RTrFB3.setBounds(new Rectangle(340,405,97,25));  
        	RTrFB3.setText(VS1.model.cipherprop.getProperty("mainui.restoreBtn"));
        	RTrFB3.setToolTipText("Click here to Restore the selected files");
        	// All three buttons leave this method disabled; Move is switched on a few lines up and
        	// then off again here.
        	RTrFB3.setEnabled(false);   
        	RTrFB2.setEnabled(false);   
        	folderPanel.add(RTrFB3);
        	// create delete button
        	RTrFB4.setIcon(new ImageIcon(new java.net.URL("http://"+ VS1.model.ipAddress+"/ciphersync/images/delete16.png")));
        	RTrFB4.setBounds(new Rectangle(230,405,97,25));  
        	RTrFB4.setText(VS1.model.cipherprop.getProperty("mainui.deleteBtn"));
        	RTrFB4.setEnabled(false);   
        	folderPanel.add(RTrFB4);    
          } 
		  
		  catch (java.net.MalformedURLException ex) {
    	    	ex.printStackTrace();
          } 
		// add a listener to delete button
		RTrFB4.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){					
				Deleteui delUi = new Deleteui(VS1,"RestoreTree");
				delUi.start();
			}
		});
	
		// add a listener to restore button
		RTrFB3.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){					
			VS1.netConn1("RestoreTree");
			}
		});
		
		// add a listener to the move Button.
		RTrFB2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){					
				// Move is disabled at once so a second click cannot start another move thread
				// while this one runs, and this listener never re-enables it.
				RTrFB2.setEnabled(false);	
				Thread t1 = new Thread(){
					public void run(){
						// RTNM is cleared before moveTree("RestoreTree") runs, and Dest and
						// movegui are read only after it returns; a moveui for that destination is
						// created when movegui is true.
						VS1.mt.RTNM = null;
						VS1.moveTree("RestoreTree");
						dest  = VS1.moveTree.Dest;	
						if(!VS1.moveTree.movegui)		
							System.out.println(" closing MoveGUI");
						else{
							if(dest == null && !VS1.moveTree.movegui)
								return;
							moveUi = new moveui(VS1,"RestoreTree",dest); 						
						}
							
					} 
				};
				t1.start();	 
			}
		});
	  	// Lays the panel out again after removeAll and the new components, pairing with the
	  	// invalidate at the top.
	  	folderPanel.validate();
	}			
}
