/*
 * Applet entry point that, on init, sizes itself to 400 by 300, sets a border layout, flags Login
 * as running inside an applet and then constructs a Login. A static block first switches Swing to
 * the platform's own look and feel and ignores any failure. Parameters come from system properties
 * when isStandalone is set, and from applet parameters otherwise, with a default in either case.
 */
package com.tortetec.safelyaway2;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JApplet;
import javax.swing.UIManager;

public class SafelyAwayApplet extends JApplet {
    boolean isStandalone = false;
    BorderLayout borderLayout1 = new BorderLayout();
    
    static {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch(Exception ex) {}
    }
    
    /**Get a parameter value*/
    public String getParameter(String key, String def) {
        // Falls back to def when the applet has no such parameter, so a missing key with def "x"
        // yields "x".
        return isStandalone ? System.getProperty(key, def) :
                            (getParameter(key) != null ? getParameter(key) : def);
    }
    
    /**Construct the applet*/
    public SafelyAwayApplet() {
    }
    
    /**Initialize the applet*/
    public void init() {
        try {
            buildUI();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**Build the UI*/
    private void buildUI() throws Exception {
    	
        this.setSize(new Dimension(400, 300));
        getContentPane().setLayout(borderLayout1);
    	// The flag is set before construction so it is already in place when Login's constructor
    	// runs.
    	Login.Applets_ = true;
    	new Login();
       
    }
    
    /**Start the applet*/
    public void start() {
    }
    
    /**Stop the applet*/
    public void stop() {
    }
    
    /**Destroy the applet*/
    public void destroy() {
    }
    
    /**Get Applet information*/
    public String getAppletInfo() {
        return "Applet Information";
    }
    
    /**Get parameter info*/
    public String[][] getParameterInfo() {
        return (String[][])null;
    }
    
    /**Main method*/
    public static void main(String[] args) {
        SafelyAwayApplet applet = new SafelyAwayApplet();
        // main only creates the applet and marks it standalone; it never calls init, so no UI is
        // built from here.
        applet.isStandalone = true;
        applet.isStandalone = true;
    }
}
