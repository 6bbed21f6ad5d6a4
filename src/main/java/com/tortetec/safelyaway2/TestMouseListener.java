package com.tortetec.safelyaway2;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.apache.log4j.Category;

public class TestMouseListener extends MouseAdapter {
  
    
	/**
	 * Logs under ClientApplication's category, not this class's own.
	 */
	static Category log=Category.getInstance(ClientApplication.class.getName());

     /**
     *  Logs a double click of the system tray icon with the first mouse
     *  button. Note that this event is highly OS-dependent.
      */
    public void mousePressed(final MouseEvent event)
    {
      // Acts only on the second press of button one; single presses and other buttons are ignored.
      if ((event.getModifiers() & InputEvent.BUTTON1_MASK) != 0 &&
                    event.getClickCount() == 2) {
              
           
             log.info("[Tray icon double clicked].");
              
     }    
             
    }
}
