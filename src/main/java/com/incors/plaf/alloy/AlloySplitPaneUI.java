/*
 * Supplies the split pane delegate for this look and feel, which installs an AlloySplitPaneDivider
 * and changes how a non-continuous drag begins. When layout is not continuous and the split pane's
 * isHeavyweightDivider client property is Boolean.TRUE or any value whose text is "true" in any
 * case, startDragging places the nonContinuousLayoutDivider over the current divider and adds it
 * to the split pane as a child. In every other case it uses the inherited Metal drag start.
 */
package com.incors.plaf.alloy;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.metal.MetalSplitPaneUI;

public class AlloySplitPaneUI extends MetalSplitPaneUI
{
    public static ComponentUI createUI( JComponent x )
    {
        return new AlloySplitPaneUI();
    }

    public BasicSplitPaneDivider createDefaultDivider()
    {
        return new AlloySplitPaneDivider( this );
    }

    protected void startDragging()
    {
        boolean reverseOrder = AlloyColorTheme.reverseOrder;
        Object heavyweightProperty = splitPane.getClientProperty( "isHeavyweightDivider" );
        // a heavyweight divider is dragged as a separate divider component
        if ( !isContinuousLayout() && heavyweightProperty != null
                && ( heavyweightProperty.equals( Boolean.TRUE ) || heavyweightProperty.toString().equalsIgnoreCase( "true" ) ) )
        {
            draggingHW = true;
            beginDragDividerLocation = getDividerLocation( splitPane );
            // Orientation 1 is JSplitPane.HORIZONTAL_SPLIT, so the drag follows the divider's x
            // coordinate and the overlay spans the pane's full height.
            if ( splitPane.getOrientation() == 1 )
            {
                setLastDragLocation( divider.getBounds().x );
                dividerSize = divider.getSize().width;
                nonContinuousLayoutDivider.setBounds( getLastDragLocation(), 0, dividerSize, splitPane.getHeight() );
                addNonContinuousDivider();
                if ( !reverseOrder ) return;
            }
            // For a vertical split the drag follows y, and the overlay spans the pane's full
            // width.
            setLastDragLocation( divider.getBounds().y );
            dividerSize = divider.getSize().height;
            nonContinuousLayoutDivider.setBounds( 0, getLastDragLocation(), splitPane.getWidth(), dividerSize );
            addNonContinuousDivider();
            if ( !reverseOrder ) return;
        }
        // Used when the divider is not heavyweight or layout is continuous.
        super.startDragging();
    }

    /**
     * The location is read before the overlay is inserted at index 0 and set again afterwards, so
     * adding the child leaves the divider where it was.
     */
    private void addNonContinuousDivider()
    {
        int currentLoc = splitPane.getDividerLocation();
        splitPane.add( nonContinuousLayoutDivider, "nonContinuousDivider", 0 );
        splitPane.setDividerLocation( currentLoc );
    }
}
