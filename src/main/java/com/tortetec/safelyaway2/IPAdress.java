/*
 * Builds a modal dialog that places, by absolute pixel positions, four short fields separated by
 * "*" labels beside an "IPAdress" label, plus a "Port" field and an "ok" button. The constructor
 * runs initComponents and then pack, so every component is set up before the window is sized.
 */
package com.tortetec.safelyaway2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IPAdress extends JDialog
{
 JPanel panel1 = new JPanel();
  JTextField jTextField1 = new JTextField();
  JButton jButton1 = new JButton();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JTextField jTextField2 = new JTextField();
  JTextField jTextField3 = new JTextField();
  JTextField jTextField4 = new JTextField();
  JTextField jTextField5 = new JTextField();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();


  /**
   * The parent frame owns the dialog, the true flag makes it modal, and the title is empty. If
   * initComponents throws, the stack trace is printed and the dialog is still returned with
   * whatever components were added before the failure.
   */
  public IPAdress(Frame frame)
  {
    super(frame, "", true);
 
    try {
    	
      initComponents();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    
  }

  private void initComponents() throws Exception  {
    panel1.setDebugGraphicsOptions(0);
    panel1.setOpaque(true);
    panel1.setToolTipText("");
    panel1.setSize(200, 100);
    // With a null layout, each component's setBounds call alone decides where it appears, so
    // moving one means changing its rectangle by hand.
    panel1.setLayout(null);
    
    jTextField1.setText("");
    jTextField1.setBounds(new Rectangle(156, 53, 48, 30));
    jButton1.setBounds(new Rectangle(140, 123, 60, 32));
    jButton1.setText("ok");

    jLabel1.setText("IPAdress");
    jLabel1.setBounds(new Rectangle(32, 14, 100, 30));
    jLabel2.setText("Port");
    jLabel2.setBounds(new Rectangle(31, 63, 100, 28));

    // Tab order runs across the four address fields from jTextField2 to jTextField5, then jumps to
    // the Port field jTextField1.
    jTextField2.setNextFocusableComponent(jTextField3);
    jTextField2.setPreferredSize(new Dimension(11, 20));
    jTextField2.setText("");
    jTextField2.setBounds(new Rectangle(155, 10, 42, 30));
   
    jTextField3.setNextFocusableComponent(jTextField4);
    jTextField3.setText("");
    jTextField3.setBounds(new Rectangle(203, 10, 42, 30));
    jTextField4.setNextFocusableComponent(jTextField5);
    jTextField4.setText("");
    jTextField4.setBounds(new Rectangle(252, 10, 42, 30));
    jTextField5.setNextFocusableComponent(jTextField1);
    jTextField5.setText("");
    jTextField5.setBounds(new Rectangle(300, 11, 42, 30));
    
    jLabel3.setText("");
    jLabel3.setText("*");
    jLabel3.setBounds(new Rectangle(198, 18, 4, 15));
    jLabel4.setBounds(new Rectangle(247, 18, 4, 15));
    jLabel4.setText("*");
    jLabel5.setBounds(new Rectangle(295, 19, 4, 15));
    jLabel5.setText("*");
 
    panel1.add(jTextField2, null);
    panel1.add(jLabel1, null);
    panel1.add(jTextField3,null);
    panel1.add(jTextField4,null);
    panel1.add(jTextField5,null);
    panel1.add(jLabel3,null);
    panel1.add(jLabel4,null);
    panel1.add(jLabel5,null);
    panel1.add(jLabel2, null);
    panel1.add(jTextField1, null);
    panel1.add(jButton1, null);
    getContentPane().add(panel1, BorderLayout.CENTER);
 
  }

 
}
