/*
 * Builds and immediately shows a borderless window, 385 by 60 pixels, titled Loading and reading
 * "Please wait for a Moment", centred on the screen. Everything is created inside jbInit, and no
 * field keeps a reference to the window. Errors while building are only printed.
 */
package com.tortetec.safelyaway2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Shows a small centered "Loading" window.
 */

public class MainUIGap {
    public MainUIGap() {
        try {
            jbInit();
        }
        catch(Exception e) {
           e.printStackTrace();
        }
    }
	void jbInit() throws Exception {
       JWindow jWindow;
	    JPanel jPanel;
	    JLabel jLabel;
	    Border border1;

	    jWindow = new JWindow();
	    jPanel = new JPanel();
	    jLabel = new JLabel();
	    border1 =BorderFactory.createBevelBorder(1,Color.white,Color.white,new Color(109, 109, 110),new Color(156, 156, 158));
	    TitledBorder titleborder1 = new TitledBorder(border1,"Loading");


	    jWindow.getContentPane().setLayout(null);
	    jPanel.setBorder(titleborder1);
	    jPanel.setBounds(new Rectangle(0, 0, 381, 54));
	    jPanel.setLayout(null);
	    jLabel.setText("                                    Please wait for a Moment");
	    jLabel.setBounds(new Rectangle(13, 20, 354, 23));
	    jWindow.getContentPane().add(jPanel, null);
	    jPanel.add(jLabel, null);

	    jWindow.setSize(385, 60);
	    Dimension theScreen = Toolkit.getDefaultToolkit().getScreenSize();
	    // Centres using the screen size: on a 1024 by 768 screen, x = (1024-385)/2 = 319 and y =
	    // (768-70)/2 = 349.
	    jWindow.setLocation((theScreen.width-385)/2,(theScreen.height-70)/2);
	    jWindow.setVisible(true);

		}
    /**
     * Running the class on its own just shows the loading window.
     */
    public static void main(String[] args) {
        MainUIGap  mainUIGap= new MainUIGap ();
    }
}
