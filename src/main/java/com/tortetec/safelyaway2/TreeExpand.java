/*
 * Forwards will-expand events from the main window's local tree to MainUI.treeBackup before the
 * node opens; collapses and events from other trees are ignored.
 */
package com.tortetec.safelyaway2;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;

class TreeExpand implements TreeWillExpandListener 
{

    
    private final MainUI mainWindow;
    
    TreeExpand(MainUI mainWindow) {
        this.mainWindow = mainWindow;
    }

   

    public void treeWillExpand(TreeExpansionEvent event) 
    {
        // Reference comparison, so only that exact tree instance triggers the call.
        if (event.getSource() == mainWindow.localTree) 
        {
            mainWindow.treeBackup(event);
        }
    }
    public void treeWillCollapse(TreeExpansionEvent  e){}
}
