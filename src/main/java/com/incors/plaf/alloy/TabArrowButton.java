/*
 * An AlloyArrowButton of the default 16-pixel side, marked UIResource and holding its
 * AlloyTabbedPane2UI.
 */
package com.incors.plaf.alloy;

import javax.swing.plaf.UIResource;

class TabArrowButton extends AlloyArrowButton implements UIResource
{
  private final AlloyTabbedPane2UI tabbedPaneUI;

  public TabArrowButton( AlloyTabbedPane2UI tabbedPaneUI, int direction )
  {
    super( direction );
    this.tabbedPaneUI = tabbedPaneUI;
  }
}
