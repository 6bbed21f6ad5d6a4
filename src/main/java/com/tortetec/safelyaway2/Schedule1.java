/*
 * Dialog that hosts the backup-scheduling panel. The constructor stores the MainUI, enables window
 * events and builds two nested panels, then hands the inner panel to vs.schd.schedulePanel to fill
 * with its controls. Closing the window, or any action this dialog receives as a listener,
 * disposes it. A setup failure is logged and rethrown as a RuntimeException, so the caller never
 * gets back a half-built dialog.
 */
package com.tortetec.safelyaway2;

import java.awt.AWTEvent;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

/***
 *This class is accessed by person wanting to schedule backup files
 */

public class Schedule1 extends JDialog implements ActionListener {
    
    Category log =  Category.getInstance(Schedule1.class.getName()) ;

    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    ImageIcon image1 = new ImageIcon();
    String product = "Ciphersync Client";
    String version = "1.0";
    String copyright = "Copyright (c) 2004";
    String comments = "";
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    TitledBorder titledBorder2;
    
    TitledBorder titledBorder1;
    
    JLabel headerLabel;
    public SessionInfo sessInfo;
    File[] selected;
    MainUI vs;
    
    
    
    ClientApplication model;
    
    
    
    	
    
    /**
     * Constructor
     */
    public Schedule1(MainUI vs)	{
    	// vs must be stored before initLayout runs, because initLayout reads vs.schd to fill the
    	// panel.
    	this.vs = vs;
    	
    	
		
		// Enabling window events makes processWindowEvent receive the closing event even though no
		// WindowListener is added here.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            initLayout();
        } catch (Exception e) {
            log.error("Schedule dialog setup failed", e);
            throw new RuntimeException("Schedule dialog setup failed", e);
        }
    }
    
    /***calls schedulePanel in Schedule in order to build UI
     */
    private void initLayout() throws Exception {
    	setTitle(model.cipherprop.getProperty("window.title"));
        getContentPane().setLayout(gridBagLayout1);
        // With no layout manager, jPanel1 leaves jPanel2 at the 370 by 410 rectangle set below.
        jPanel1.setLayout(null);
        jPanel1.setBounds(new Rectangle(10, 10, 380, 420));
        jPanel2.setFont(new java.awt.Font("Arial", 0, 11));
        jPanel2.setBorder(titledBorder2);
        jPanel2.setBounds(new Rectangle(10, 20, 370, 410));
        jPanel2.setLayout(null);
        jPanel1.setBorder(null);
        // The last two arguments, 390 and 450, are internal padding added to jPanel1's minimum
        // size, and BOTH with weights of 1.0 lets it fill the content pane.
        getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 390, 450));
        jPanel1.add(jPanel2, null);
        this.setResizable(false);
        
        jPanel2.setLayout(null);
        jPanel2.setFont(new java.awt.Font("Dialog", 0, 12));
        // jPanel2's null layout and font are set before this call, so the controls that vs.schd
        // adds are placed by their own bounds and use that font.
        vs.schd.schedulePanel(jPanel2);
        jPanel2.setVisible(true);
        
        
        
    }
        
    
    /**Disposes the dialog when the window is closing*/
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.out.println("Step 1");
            dispose();
        }
        // The superclass call still runs after dispose so that any registered listeners also see
        // the closing event.
        super.processWindowEvent(e);
        
    }
    
    
    
    

	/***
	 * Closes the dialog.
	 */
    public void actionPerformed(ActionEvent e) {
    	System.out.println("Step 2");
    	dispose();
    }
    
    }
