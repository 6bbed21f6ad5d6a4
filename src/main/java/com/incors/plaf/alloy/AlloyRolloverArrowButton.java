/*
 * Arrow button variant whose rollover highlighting can be switched off and whose enabled look also
 * follows its parent. It keeps the superclass layer order and arrow cache but changes background
 * and border for vertical arrows: NORTH and SOUTH get a rotated gradient and horizontal highlight
 * lines.
 */
package com.incors.plaf.alloy;

import com.incors.plaf.AlloyColor;
import com.incors.plaf.AlloyGradient;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws arrow in the rollover button style.
 *
 */
public class AlloyRolloverArrowButton extends AlloyArrowButton
{
  /**
   * False keeps both the rollover background color and the rollover frame from being painted.
   */
  private boolean rolloverPaint;
  
  public AlloyRolloverArrowButton( int direction, int arrowSize, boolean rolloverPainting )
  {
    super( direction, arrowSize );    
    rolloverPaint = rolloverPainting;
  }

  public void paint( Graphics g )
  {
    int width = getWidth();
    int height = getHeight();

    int direction = getDirection();

    // A disabled parent forces the disabled look; otherwise the model decides. getParent() must be
    // non-null here.
    boolean enabled = getParent().isEnabled() ? model.isEnabled() : getParent().isEnabled();

    boolean pressed = model.isPressed();
    boolean armed = model.isArmed();
    boolean rollover = model.isRollover();

    paintBackground( g, width, height, enabled, pressed, armed, rollover );
    paintArrow( g, direction, width, height, enabled, pressed, armed, rollover );
    paintBorder( g, width, height, enabled, pressed, armed, rollover );
    if( rollover && enabled && rolloverPaint )
    {
      paintRollover( g, width, height, enabled, pressed, armed, rollover );
    }
  }

  /**
   * Same state selection as the superclass, except the rollover color also needs rolloverPaint.
   */
  protected void paintBackground( Graphics g, int width, int height, boolean enabled, boolean pressed, boolean armed, boolean rollover )
  {
    final boolean reverse = AlloyColorTheme.reverseOrder;

    Color color = background;

    if( isOpaque() && color != null )
    {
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
          if( rolloverPaint && rollover )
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
        // Vertical arrows get the gradient rotated; under reverseOrder the unrotated and plain
        // fills then also run.
        if( direction == NORTH || direction == SOUTH )
        {
          ((AlloyGradient)color).fillRotated( g, 1, 1, width-2, height-2 );
          if( !reverse ) return;
        }
        ((AlloyGradient)color).fill( g, 1, 1, width-2, height-2 );
        if( !reverse ) return;
      }

      g.setColor( color );
      g.fillRect( 1, 1, width-2, height-2 );
    }
  }

  
  /**
   * For NORTH and SOUTH the highlight and shadow are rows at y = 1 and y = height - 2; WEST and
   * EAST keep the superclass columns at the left and right.
   */
  protected void paintBorder( Graphics g, int width, int height, boolean enabled, boolean pressed, boolean armed, boolean rollover )
  {
    final boolean reverse = AlloyColorTheme.reverseOrder;
    
    if( enabled )
    {
      if( direction == NORTH || direction == SOUTH )
      {
        AlloyUtilities.fillColorRect( g, innerHighlight, 1, 1, width-2, 1 );
        AlloyUtilities.fillColorRect( g, innerShadow, 1, height-2, width-2, 1 );
        if( reverse ) 
        {
          AlloyUtilities.fillColorRect( g, innerHighlight, 1, 1, 1, height-2 );
          AlloyUtilities.fillColorRect( g, innerShadow, width-2, 1, 1, height-2 );
        }
      }
      else
      {
        AlloyUtilities.fillColorRect( g, innerHighlight, 1, 1, 1, height-2 );
        AlloyUtilities.fillColorRect( g, innerShadow, width-2, 1, 1, height-2 );
      }
      AlloyUtilities.drawRoundFrame( g, borderColor, 0, 0, width, height );
      if( !reverse ) return;
    }
    AlloyUtilities.drawRoundFrame( g, borderDisabledColor, 0, 0, width, height );
  }
  
}
