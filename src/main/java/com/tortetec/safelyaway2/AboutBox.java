/*
 * Builds a small modal about dialog, owned by a frame, that lists the product version, the Windows
 * version string reported by WindowsTrayIcon and a company line, with a single OK button
 * underneath.
 */
package com.tortetec.safelyaway2;

import com.jeans.trayicon.WindowsTrayIcon;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class AboutBox extends JDialog {
    public AboutBox(JFrame parent) {
        super(parent, "About TrayIcon", true);
       
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(3, 3));
        
        JPanel descPanel = new JPanel();
        // Zero rows lets GridLayout add one row per label, so the three labels stack in a single
        // column.
        descPanel.setLayout(new GridLayout(0, 1));
        descPanel.add(new JLabel("SafelyAway version : 2.0"));
        descPanel.add(
            new JLabel("OS version: "+ WindowsTrayIcon.getWindowsVersionString()));
        descPanel.add(new JLabel("Example Software Co "));
        mainPanel.add(descPanel, BorderLayout.CENTER);
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        JButton okButton = new JButton("OK");
        buttonPanel.add(okButton, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        okButton.addActionListener(new OkButtonListener());

        // Closing from the title bar disposes the dialog rather than only hiding it, which matches
        // what the OK button does.
        addWindowListener(new WindowCloser(this));

        mainPanel.setBorder(new EmptyBorder(4, 4, 4, 4));
        setContentPane(mainPanel);
        // pack sizes the dialog to fit its content. Nothing here makes it visible, so the caller
        // must show it. Because the dialog is modal, that call blocks until OK is pressed or the
        // window is closed.
        pack();
       
        
    }	

    private static class WindowCloser extends WindowAdapter {
	private final AboutBox dialog;

	private WindowCloser(AboutBox dlg) {
	    dialog = dlg;
	}

	public void windowClosing(WindowEvent e) {
		dialog.dispose();
	}
	
		
    }
   
    void jButton1_actionPerformed(ActionEvent e) {
	dispose();
    }

    private class OkButtonListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		 dispose();
	}
    }

}
