/*
 * Minimum layout size for an internal frame: the north pane's minimum size, or zero without one,
 * plus the insets of the component from AlloyInternalFrameUI.getFrameComponent; 100x24 with
 * 5-pixel insets on every side gives 110x34.
 */
package com.incors.plaf.alloy;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * Layout manager for internal frame UI delegates.
 */
public class AlloyInternalFrameLayout extends BasicInternalFrameUI.InternalFrameLayout
{
  private final AlloyInternalFrameUI frameUI;
  /**
   * Passed to getInsets so each call refills it instead of allocating.
   */
  private final Insets insets;

  public AlloyInternalFrameLayout( AlloyInternalFrameUI frameUI )
  {
    frameUI.super();
    this.frameUI = frameUI;
    insets = new Insets( 0, 0, 0, 0 );
  }
  
  public Dimension minimumLayoutSize( Container c )
  {
    Dimension dim = new Dimension();
    if( frameUI.getNorthPane() != null)
      dim = new Dimension(frameUI.getNorthPane().getMinimumSize());
    
    Insets ins = AlloyInternalFrameUI.getFrameComponent( frameUI ).getInsets( insets );
    dim.width += ins.left + ins.right;
    dim.height += ins.top + ins.bottom;

    return dim;
    
  }
  
}
