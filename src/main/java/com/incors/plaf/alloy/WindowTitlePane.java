/*
 * Supplies the title bar for a top-level window's root pane: the window is looked up once at
 * construction, and title, icon, state and the close, iconify, maximize and restore actions go
 * through it, with frame state held in extended-state bits. installListeners adds window and
 * property listeners to that window; dispose() removes them before clearing the references. If the
 * root pane has no window ancestor at construction, window stays null, no listeners are installed
 * and no window type is set here.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class WindowTitlePane extends BaseTitlePane
{
  private JRootPane rootPane;
  private Window window;
  private WindowHandler windowListener;
  private PropertyHandler propertyListener;
  
  private final Icon titleIcon;
  private final Icon inactiveTitleIcon;
  
  public WindowTitlePane( JRootPane root )
  {
    rootPane = root;
    // Looked up only here, so a later change of ancestor window is not followed.
    window = SwingUtilities.getWindowAncestor(rootPane);

    // window types: 1 = frame, 2 = dialog, 3 = information, 4 = question, 5 = warning, 6 = error
    if( window instanceof Frame )
    {
      windowType = 1;
    }
    else if( window instanceof Dialog )
    {
      windowType = 2;
    }
    
    Object pal = rootPane.getClientProperty("JRootPane.isPalette");
    if (pal instanceof Boolean) isPalette = ((Boolean)pal).booleanValue();
    
    titleIcon = UIManager.getIcon( "RootPane.titleIcon" );
    inactiveTitleIcon = UIManager.getIcon( "RootPane.titleInactiveIcon" );

    install();
  }

  protected void closeWindow()
  {
    if( window != null )
    {
      // Dispatches WINDOW_CLOSING so the window's default close operation and its listeners handle
      // it as for a system close request.
      window.dispatchEvent( new WindowEvent( window, WindowEvent.WINDOW_CLOSING) );
    }
  }

  /**
   * The window's own image, from AlloyUtilities.getWindowIcon, is drawn scaled to 16x16; without
   * one the active or inactive UI icon is painted unscaled.
   */
  protected void paintTitleIcon( Graphics g, int x, int y )
  {
    final boolean reverse = AlloyColorTheme.reverseOrder;
    Image titleRawImage = AlloyUtilities.getWindowIcon( window );
    if(  titleRawImage != null )
    {
      g.drawImage( titleRawImage, x, y, 16, 16, null );
      if( !reverse ) return;
    }
    if( isWindowActive() )
    {
      titleIcon.paintIcon( iconComponent, g, x, y );
      if( !reverse ) return;
    }
    inactiveTitleIcon.paintIcon( iconComponent, g, x, y );
  }

  /**
   * Fixed at 16 to match the 16x16 scaling in paintTitleIcon.
   */
  protected int getTitleIconSize()
  {
    return 16;
  }

  protected String getTitle()
  {
    if( window instanceof Frame )
    {
      return ((Frame)window).getTitle();
    }
    if( window instanceof Dialog )
    {
      return ((Dialog)window).getTitle();
    }
    return null;
  }

  protected ComponentOrientation getOrientation()
  {
    return window.getComponentOrientation();
  }

  protected boolean isWindowActive()
  {
    if( window != null )
      return window.isActive();
    return false;
  }

  protected boolean hasTitleBar()
  {
    // Only frames and dialogs, types 1 and 2, report true.
    return ( windowType == 1 || windowType == 2  )? true : false;
  }
  
  protected boolean isMinimizable()
  {
    return (window instanceof Frame);
  }

  protected boolean isIconified()
  {
    if( window instanceof Frame )
      return (( ((Frame)window).getExtendedState() & Frame.ICONIFIED ) == Frame.ICONIFIED ? true : false );
    return false;
  }

  /**
   * Needs a resizable Frame and toolkit support for MAXIMIZED_BOTH.
   */
  protected boolean isMaximizable()
  {
    if( window instanceof Frame )
      return ((Frame)window).isResizable() && Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH);
    return false;
  }

  /**
   * Both maximize bits set and not iconified: MAXIMIZED_BOTH | ICONIFIED gives false.
   */
  protected boolean isMaximized()
  {
    if( window instanceof Frame )
    {
      int state = ((Frame)window).getExtendedState();
      return ( ( state & Frame.ICONIFIED ) == 0 && ( state & ( Frame.MAXIMIZED_HORIZ|Frame.MAXIMIZED_VERT ) ) == ( Frame.MAXIMIZED_HORIZ|Frame.MAXIMIZED_VERT ) );
    }
    return false;
  }

  /**
   * OR-ing keeps the maximize bits, so a maximized frame comes back maximized after restore.
   */
  protected void iconify()
  {
    if( window instanceof Frame )
    {
      Frame f = (Frame)window;
      f.setExtendedState( f.getExtendedState() | Frame.ICONIFIED );
    }
  }

  protected void maximize()
  {
    if( window instanceof Frame )
    {
      Frame f = (Frame)window;
      // The maximized bounds are adjusted before the state change that uses them.
      AlloyUtilities.adjustMaximizedBounds( f );
      f.setExtendedState( f.getExtendedState() | ( Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT ) );
    }
  }

  /**
   * An iconified frame only loses ICONIFIED and keeps any maximize bits; otherwise both maximize
   * bits are cleared. MAXIMIZED_BOTH | ICONIFIED restores to MAXIMIZED_BOTH, and a second restore
   * to NORMAL.
   */
  protected void restore()
  {
    if( window instanceof Frame )
    {
      Frame f = (Frame)window;
      int state = f.getExtendedState();
      if( ( state & Frame.ICONIFIED ) == Frame.ICONIFIED )
      {
        f.setExtendedState( state & (~Frame.ICONIFIED) ); // & ~Frame.ICONIFIED = exclude iconified bit
        if( !AlloyColorTheme.reverseOrder ) return;
      }
      f.setExtendedState( state & ~( Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT ) );
    }
  }

  /**
   * One WindowHandler serves as both window and window-state listener; the instances are kept so
   * the same ones are removed.
   */
  protected void installListeners()
  {
    if( window != null )
    {
      windowListener = new WindowHandler( this, null );
      window.addWindowListener( windowListener );
      window.addWindowStateListener( windowListener );
      propertyListener = new PropertyHandler( this, null );
      window.addPropertyChangeListener( propertyListener );
    }
  }

  protected void uninstallListeners()
  {
    if( window != null )
    {
      window.removeWindowListener( windowListener );
      window.removeWindowStateListener( windowListener );
      window.removePropertyChangeListener( propertyListener );
    }
  }

  /**
   * Listeners come off first because uninstallListeners needs window.
   */
  protected void dispose()
  {
    uninstallListeners();
    rootPane = null;
    window = null;
  }

  protected Font getTitleFont()
  {
    return UIManager.getFont("RootPane.titleFont");
  }

  /**
   * Types 3 to 6 use the option-pane dialog keys; frames, dialogs and any other type use the root
   * pane key, as in getTitleForeground.
   */
  protected Color getTitleBackground()
  {
    switch( windowType )
    {
      case 3:
        return UIManager.getColor("OptionPane.informationDialog.titlePane.background");

      case 4:
        return UIManager.getColor("OptionPane.questionDialog.titlePane.background");

      case 5:
        return UIManager.getColor("OptionPane.warningDialog.titlePane.background");

      case 6:
        return UIManager.getColor("OptionPane.errorDialog.titlePane.background");

      case 1:
      case 2:
      default:
        return UIManager.getColor("RootPane.titleBackground");
    }
    
  }
  
  protected Color getTitleForeground()
  {
    switch( windowType )
    {
      case 3:
        return UIManager.getColor("OptionPane.informationDialog.titlePane.foreground");

      case 4:
        return UIManager.getColor("OptionPane.questionDialog.titlePane.foreground");

      case 5:
        return UIManager.getColor("OptionPane.warningDialog.titlePane.foreground");

      case 6:
        return UIManager.getColor("OptionPane.errorDialog.titlePane.foreground");

      case 1:
      case 2:
      default:
        return UIManager.getColor("RootPane.titleForeground");
    }

  }

  /**
   * Package-level access to the private window; null after dispose() or when no ancestor was
   * found.
   */
  static Window getWindow( WindowTitlePane titlePane )
  {
    return titlePane.window;
  }
  
}
