/*
 * Paints a square arrow button entirely by itself: paint() draws background, arrow, border and, on
 * enabled rollover, an inner frame, each in its own overridable method so a subclass can change
 * one layer. Colors come from UIManager keys read once by loadColors(). The arrow is rendered into
 * a cached image sized to the arrow area and reused across repaints; setPainter, setDirection and
 * setEnabled clear that cache so the next paint rebuilds it. The button never takes focus and
 * ignores any border set on it.
 */
package com.incors.plaf.alloy;

import com.incors.plaf.AlloyColor;
import com.incors.plaf.AlloyGradient;
import com.incors.plaf.painter.ArrowPainter;
import com.incors.plaf.alloy.effects.ColorUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicArrowButton;

public class AlloyArrowButton 
  extends BasicArrowButton
{
  /**
   * Cached arrow image; null or a size that no longer matches the arrow area makes paintArrow
   * render it again.
   */
  private BufferedImage buffer;
  
  /**
   * Preferred size, a square of the side length given at construction.
   */
  protected final Dimension 
    size;
  
  protected Color 
    background, 
    innerHighlight, 
    innerShadow, 
    arrowColor, 
    arrowShadow,
    arrowDisabledColor,
    borderColor,
    borderDisabledColor,
    rolloverIndicator;

  /**
   * Optional arrow renderer; when null, paintArrow draws the arrow with
   * AlloyUtilities.drawRenderedBorder.
   */
  private ArrowPainter painter;

  public AlloyArrowButton( int direction )
  {
    this( direction, 16 );
  }

  
  public AlloyArrowButton(int direction, int sideLength)
  {
    super( direction );
    setDirection(direction);
    loadColors();
    setRequestFocusEnabled( false );
    setRolloverEnabled( true );
    size = new Dimension( sideLength, sideLength );
  }

  
  /**
   * A null background only skips the background fill, but the arrow colors are used in paintArrow
   * without null checks.
   */
  protected void loadColors()
  {
    background = UIManager.getColor("ArrowButton.background");
    innerHighlight = AlloyUtilities.getUIColor("ArrowButton.innerHighlight");
    innerShadow = AlloyUtilities.getUIColor("ArrowButton.innerShadow");
    arrowColor = AlloyUtilities.getUIColor("ArrowButton.arrowColor");
    arrowShadow = AlloyUtilities.getUIColor("ArrowButton.arrowShadow");
    arrowDisabledColor = AlloyUtilities.getUIColor("ArrowButton.arrowDisabledColor");
    borderColor = AlloyUtilities.getUIColor("ArrowButton.borderColor");
    borderDisabledColor = AlloyUtilities.getUIColor("ArrowButton.borderDisabledColor");
    // The rollover frame color is derived through ColorUtils.deriveColor rather than taken as is.
    rolloverIndicator = ColorUtils.deriveColor(UIManager.getColor("ArrowButton.rolloverIndicator"),200);
  }
  

  public void setPainter( ArrowPainter painter )
  {
    this.painter = painter;
    buffer = null;
  }
  
  public void setDirection( int direction )
  {
    // Only a real change drops the cached image, so repeated calls with the same direction keep
    // it.
    if ( direction != this.direction )
    {
      buffer = null;
      super.setDirection(direction);
    }
  }
  
  public Dimension getPreferredSize() 
  {
    return new Dimension( size );
  }
  
  /**
   * Every border given, null included, is dropped; the frame comes from paintBorder instead.
   */
  public void setBorder( Border border )
  {
    // prevents the setting of a border    
  }

  /**
   * Together with setRequestFocusEnabled(false) in the constructor, keeps the button out of
   * keyboard focus traversal.
   */
  public boolean isFocusTraversable()
  {
    return false;
  }

  public boolean isFocusable()
  {
    return false;
  }


  public void setEnabled( boolean enabled )
  {
    // The cached arrow holds either enabled or disabled colors, so it is dropped only when the
    // state actually flips.
    if( enabled != isEnabled() )
    {
      buffer = null;
      super.setEnabled( enabled );
    }
  }
  
  /**
   * Replaces the whole component paint, so the layer order here is the only one used: background,
   * arrow, border, then the rollover frame on top.
   */
  public void paint( Graphics g )
  {
    int width = getWidth();
    int height = getHeight();

    int direction = getDirection();

    boolean enabled = isEnabled();
    boolean pressed = model.isPressed();
    boolean armed = model.isArmed();
    boolean rollover = model.isRollover();

    paintBackground( g, width, height, enabled, pressed, armed, rollover );
    paintArrow( g, direction, width, height, enabled, pressed, armed, rollover );
    paintBorder( g, width, height, enabled, pressed, armed, rollover );
    if( rollover && enabled )
    {
      paintRollover( g, width, height, enabled, pressed, armed, rollover );
    }
  }

  protected void paintRollover( Graphics g, int width, int height, boolean enabled, boolean pressed, boolean armed, boolean rollover )
  {
    AlloyUtilities.drawRoundFrame( g, rolloverIndicator, 1, 1, width-2, height-2 );
  }

  /**
   * Fills the interior inset one pixel per side, only when opaque with a background. An AlloyColor
   * gives per-state colors: disabled, else pressed, else rollover, else normal. With
   * AlloyColorTheme.reverseOrder set, the checks fall through so an enabled button also ends on
   * the disabled color, and a gradient fill is followed by the plain fill.
   */
  protected void paintBackground( Graphics g, int width, int height, boolean enabled, boolean pressed, boolean armed, boolean rollover )
  {
    final boolean reverse = AlloyColorTheme.reverseOrder;
    
    if( isOpaque() && background != null )
    {
      Color color = background;
      select:
      if( background instanceof AlloyColor ) 
      {
        if( enabled )
        {
          if( pressed ) 
          {
            color = ((AlloyColor)background).getPressedColor();
            if( !reverse ) break select;
          }
          if( rollover )
          {
            color = ((AlloyColor)background).getRolloverColor();
            if( !reverse ) break select;
          }
          color = ((AlloyColor)background).getNormalColor();
          if( reverse ) color = ((AlloyColor)background).getDisabledColor();
        }
        else 
        {
          color = ((AlloyColor)background).getDisabledColor();
        }
      }

      if( color instanceof AlloyGradient ) 
      {        
        ((AlloyGradient)color).fill( g, 1, 1, width-2, height-2 );
        if( !reverse ) return;
      }

      g.setColor( color );
      g.fillRect( 1, 1, width-2, height-2 );
    }
  }

  
  /**
   * Margins grow one pixel per four pixels above 5: a 16x16 button gets offsets 2 + 11/4 = 4. A
   * NORTH arrow is then 16 - 8 = 8 wide and 16 - 4 - 11/2 = 7 tall at (4,4); SOUTH moves it to y =
   * 16 - 7 - 4 = 5. WEST and EAST swap the formulas to 7x8, with EAST moved to x = 5.
   */
  protected void paintArrow( Graphics g, int direction, int width, int height, boolean enabled, boolean pressed, boolean armed, boolean rollover )
  {
    final boolean reverse = AlloyColorTheme.reverseOrder;
    
    int offsetX = width < 6 ? 2 : 2 + ( width - 5 ) / 4;
    int offsetY = height < 6 ? 2 : 2 + ( height - 5 ) / 4;
    
    int arrowWidth;
    int arrowHeight;
    
    layout:
    {
      if( direction == NORTH || direction == SOUTH )
      {
        arrowWidth = width - offsetX * 2;
        arrowHeight = height < 5 ? 0 : height - 4 - ( height - 5 ) / 2;
        if( direction != SOUTH ) break layout;
        offsetY = height - arrowHeight - offsetY;
        if( !reverse ) break layout;
      }
      arrowWidth = width < 5 ? 0 : width - 4 - ( width - 5 ) / 2;
      arrowHeight = height - offsetY * 2;
      if( direction == EAST ) 
      {
        offsetX = width - arrowWidth - offsetX;
      }
    }

    // A side under 5 pixels yields a zero extent, so no arrow is painted and the cache is left as
    // it is.
    if( arrowWidth <= 0 || arrowHeight <= 0 ) return;

    // The image is rebuilt only when absent or sized differently, which is why state changes that
    // alter its colors must clear buffer.
    if( buffer == null || buffer.getWidth() != arrowWidth || buffer.getHeight() != arrowHeight )
    {
      if( enabled )
      { 
        // A translucent arrow or shadow color needs a translucent image; otherwise a bitmask image
        // is enough.
        if( arrowColor.getTransparency() == Transparency.TRANSLUCENT || arrowShadow.getTransparency() == Transparency.TRANSLUCENT )
        {
          buffer = getGraphicsConfiguration().createCompatibleImage(arrowWidth, arrowHeight, Transparency.TRANSLUCENT);
          if( reverse ) buffer = getGraphicsConfiguration().createCompatibleImage(arrowWidth, arrowHeight, Transparency.BITMASK);
        }
        else 
        {
          buffer = getGraphicsConfiguration().createCompatibleImage(arrowWidth, arrowHeight, Transparency.BITMASK);
        }
        if( painter == null )
        {
          AlloyUtilities.drawRenderedBorder( buffer.getGraphics(), 0, 0, arrowWidth, arrowHeight, direction, arrowColor, null, arrowShadow );
          if( !reverse ) 
          {
            g.drawImage( buffer, offsetX, offsetY, null );
            return;
          }
        }
        painter.paintArrow( buffer.getGraphics(), 0, 0, arrowWidth, arrowHeight, direction, arrowColor, null, arrowShadow );
        if( !reverse ) 
        {
          g.drawImage( buffer, offsetX, offsetY, null );
          return;
        }
      }
      
      // disabled
      
      if( arrowDisabledColor.getTransparency() == Transparency.TRANSLUCENT )
      {
        buffer = getGraphicsConfiguration().createCompatibleImage(arrowWidth, arrowHeight, Transparency.TRANSLUCENT);
        if( reverse ) buffer = getGraphicsConfiguration().createCompatibleImage(arrowWidth, arrowHeight, Transparency.BITMASK);
      }
      else 
      {
        buffer = getGraphicsConfiguration().createCompatibleImage(arrowWidth, arrowHeight, Transparency.BITMASK);
      }
      // The disabled arrow uses arrowDisabledColor and no shadow.
      if( painter == null )
      {
        AlloyUtilities.drawRenderedBorder( buffer.getGraphics(), 0, 0, arrowWidth, arrowHeight, direction, arrowDisabledColor, null, null );
        if( reverse ) 
        {
          painter.paintArrow( buffer.getGraphics(), 0, 0, arrowWidth, arrowHeight, direction, arrowDisabledColor, null, null );
        }
      }
      else
      {
        painter.paintArrow( buffer.getGraphics(), 0, 0, arrowWidth, arrowHeight, direction, arrowDisabledColor, null, null );
        
      }
    }
    
    g.drawImage( buffer, offsetX, offsetY, null );
    return;
  }


  
  /**
   * Enabled: a highlight column at x = 1, a shadow column at x = width - 2, then the rounded frame
   * in borderColor. Disabled: only the frame in borderDisabledColor, which reverseOrder also draws
   * over an enabled button.
   */
  protected void paintBorder( Graphics g, int width, int height, boolean enabled, boolean pressed, boolean armed, boolean rollover )
  {
    if( enabled ) 
    {
      AlloyUtilities.fillColorRect( g, innerHighlight, 1, 1, 1, height-2 );
      AlloyUtilities.fillColorRect( g, innerShadow, width-2, 1, 1, height-2 );
      AlloyUtilities.drawRoundFrame( g, borderColor, 0, 0, width, height );
      if( !AlloyColorTheme.reverseOrder  ) return;
    }
    AlloyUtilities.drawRoundFrame( g, borderDisabledColor, 0, 0, width, height );
  }

}
