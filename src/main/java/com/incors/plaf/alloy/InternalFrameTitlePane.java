/*
 * Supplies the title bar that BaseTitlePane draws for a JInternalFrame: title, font, colors, icon
 * and window state come from the frame and UIManager, and close, iconify, maximize and restore are
 * forwarded to the frame. The frame is held until dispose(), which removes the property listener
 * and clears the reference; afterwards the null-guarded queries report false or null. Window type
 * 1 is set only when a frame is given.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;

public class InternalFrameTitlePane extends BaseTitlePane
{
  /**
   * Null when built without a frame or after dispose().
   */
  private JInternalFrame frame;
  private Icon titleIcon;
  private Icon inactiveTitleIcon;
  
  /**
   * Kept so uninstallListeners removes the same instance installListeners added.
   */
  protected PropertyChangeListener propertyChangeListener;
  
  public InternalFrameTitlePane( JInternalFrame f )
  {
    frame = f;
    if( frame != null )
    {
      // window type 1 = frame
      windowType = 1;
      
      Object pal = frame.getClientProperty("JInternalFrame.isPalette");
      if (pal instanceof Boolean) isPalette = ((Boolean)pal).booleanValue();
    }
    
    titleIcon = UIManager.getIcon( "InternalFrame.icon" );
    inactiveTitleIcon = UIManager.getIcon( "InternalFrame.inactiveIcon" );
    
    // Runs only after frame, window type, palette flag and icons are set.
    install();
  }

  protected void closeWindow()
  {
    if( frame.isClosable() )
    {
      frame.doDefaultCloseAction();
    }
  }

  /**
   * An ImageIcon taller than 16 pixels is scaled to height 16 with width in proportion: 32x24
   * becomes 32*16/24 = 21 by 16. Other icons are centred in a 16-pixel band, so a 12-pixel icon is
   * drawn at y + 2.
   */
  protected void paintTitleIcon( Graphics g, int x, int y )
  {
    final boolean reverse = AlloyColorTheme.reverseOrder;
    Icon frameIcon = resolveFrameIcon();
    if( frameIcon instanceof ImageIcon )
    {
      int height = frameIcon.getIconHeight();
      if( height > 16 )
      {
        Image image = ((ImageIcon)frameIcon).getImage();
        int width = frameIcon.getIconWidth() * 16 / height;
        // scale down to a height of 16
        g.drawImage( image, x, y, width, 16, null );
        if( !reverse ) return;
      }
      
      frameIcon.paintIcon( iconComponent, g, x, y + (16-height)/2);
      if( !reverse ) return;
      
    }
    if(  frameIcon != null )
    {
      int height = frameIcon.getIconHeight();
      frameIcon.paintIcon( iconComponent, g, x, y + (16-height)/2);
    }
  }
  
  /**
   * Matches the width paintTitleIcon draws: 21 for a 32x24 ImageIcon, the plain width otherwise, 0
   * without an icon.
   */
  protected int getTitleIconSize()
  {
    Icon frameIcon = resolveFrameIcon();
    if( frameIcon instanceof ImageIcon )
    {
      int height = frameIcon.getIconHeight();
      int width = frameIcon.getIconHeight() > 16 ? frameIcon.getIconWidth() * 16 / height : frameIcon.getIconWidth();
      return width;
    }
    return frameIcon != null ? frameIcon.getIconWidth() : 0;
  }

  /**
   * The frame's own icon wins; without one, the active or inactive UI default is picked by
   * selection state.
   */
  private Icon resolveFrameIcon()
  {
    if( frame != null )
    {
      Icon frameIcon = frame.getFrameIcon();
      if( frameIcon == null )
      {
        return isWindowActive() ? titleIcon : inactiveTitleIcon;
      }
      else 
      {
        return frameIcon;
      }
    }
    return null;
  }

  protected String getTitle()
  {
    return frame == null ? null : frame.getTitle();
  }

  /**
   * Unlike the queries below, this reads frame without a null check, so it needs a live frame.
   */
  protected ComponentOrientation getOrientation()
  {
    return frame.getComponentOrientation();
  }

  protected boolean isWindowActive()
  {
    return frame == null ? false : frame.isSelected();
  }


  protected boolean hasTitleBar()
  {
    // Internal frames get a close button (and Close in the system menu) only when they are
    // closable, and only for types 1 and 2; the other buttons follow their own flags.
    return ( windowType == 1 || windowType == 2 ) ? frame == null ? false : frame.isClosable() : false;
  }
  
  protected boolean isMinimizable()
  {
    return frame == null ? false : frame.isIconifiable();
  }

  protected boolean isIconified()
  {
    return frame == null ? false : frame.isIcon();
  }

  protected boolean isMaximizable()
  {
    return frame == null ? false : frame.isMaximizable();
  }

  protected boolean isMaximized()
  {
    return frame == null ? false : frame.isMaximum();
  }
  
  protected boolean isFramePainted()
  {
    return true;
  }

  /**
   * A vetoed change is swallowed, here and in maximize and restore, and the frame keeps its state.
   */
  protected void iconify()
  {
    try { 
      frame.setIcon(true);
    } catch( PropertyVetoException pve) { }
  }

  protected void maximize()
  {
    try { 
      frame.setMaximum(true);
    } catch( PropertyVetoException pve) { }
  }

  /**
   * Un-maximizing comes first: a maximized, iconified frame only leaves maximum on this call
   * unless AlloyColorTheme.reverseOrder is set.
   */
  protected void restore()
  {
    try { 
      if( frame.isMaximum() )
      {
        frame.setMaximum( false );
        if( !AlloyColorTheme.reverseOrder ) return;
      }
      if( frame.isIcon() )
      {
        frame.setIcon( false );
      }
    } catch( PropertyVetoException pve) {
    }
  }


  protected void installListeners() 
  {
    propertyChangeListener = new FrameListener( this );
    frame.addPropertyChangeListener(propertyChangeListener);
  }
  
  protected void uninstallListeners() 
  {
    frame.removePropertyChangeListener(propertyChangeListener);
  }

  /**
   * Listeners come off before frame is cleared, since uninstallListeners reads it.
   */
  protected void dispose()
  {
    uninstallListeners();
    frame = null;
  }


  
  protected Font getTitleFont()
  {
    return UIManager.getFont("InternalFrame.titleFont");
  }

  /**
   * Types 3 to 6 pick the option-pane dialog colors; 1, 2 and any other value use the internal
   * frame key.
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
        return UIManager.getColor("InternalFrame.titleBackground");
    }
  }
  
  /**
   * Same type mapping as getTitleBackground, with the foreground keys.
   */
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
        return UIManager.getColor("InternalFrame.titleForeground");
    }
  }

  /**
   * Package-level access to the private frame; null after dispose().
   */
  static JInternalFrame getFrame( InternalFrameTitlePane titlePane )
  {
    return titlePane.frame;
  }
  
}
