/*
 * Builds an empty, never-shown JFrame whose content pane uses a BorderLayout; main only constructs
 * it. Errors from setting the layout are printed, not thrown.
 */
package com.tortetec.safelyaway2;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class WaitingFrame extends JFrame {
   BorderLayout borderLayout1 = new BorderLayout();

  
  public WaitingFrame() {
     try  {
	
	initLayout();    } 
    catch (Exception e)   {
	e.printStackTrace();
     }
   }

  private void initLayout() throws Exception   {
    this.getContentPane().setLayout(borderLayout1);    
   }

  public static void main(String[] args)  {
    new WaitingFrame();   }
  
}
