/*
 * Tracks the pointer over a window so it can show resize cursors, move the window when a press
 * lands in the title pane of AlloyRootPaneUI, and resize it when a press lands on a resize edge.
 * cursorEdge is set only by updateCursor, which runs on enter and on button-free moves, so a
 * resize press works only after one of those events has found an edge. Resize state is kept in
 * AlloyRootPaneUI through setResizing and isResizing, while moving uses the local dragging flag. A
 * release clears whichever one is set. A double click in the title pane toggles a frame's
 * maximized state.
 */
package com.incors.plaf.alloy;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

/**
 * Handles the initialization and continued adjustment of the frame's resized cursor.
 */
class AlloyRootPaneMouseHandler
	extends MouseAdapter
	implements MouseMotionListener
{
    // -1 while the pointer is not over a resize edge
    int cursorEdge;
	/**
	 * True from a press inside the title pane until a release, or until a move event arrives with
	 * no button held.
	 */
	boolean dragging;
	/**
	 * The cursor to restore when the pointer leaves the resize edges. It stays null until
	 * updateCursor captures it, and mouseExited sets it back to null.
	 */
	Cursor savedCursor;
    /**
     * Pointer position relative to the window at the press. It is the origin for the deltas
     * computed in mouseDragged.
     */
    int pressX;
    int pressY;
    /**
     * Window size at the moment a resize press started. mouseDragged uses it to subtract growth
     * that has already been applied.
     */
    int startWidth;
    int startHeight;
	private final AlloyRootPaneUI rootPaneUI;

	/**
	 * Constructs a new AlloyRootPaneMouseHandler object.
	 */
	AlloyRootPaneMouseHandler(AlloyRootPaneUI rootPaneUI) {
		this.rootPaneUI = rootPaneUI;
		cursorEdge = -1;
        dragging = false;
        savedCursor = null;
        pressX = 0;
        pressY = 0;
        startWidth = 0;
        startHeight = 0;
        
    }

    /**
     * Changes the cursor when it enters the window.
     */
    public void mouseEntered(MouseEvent e) {
         // The cursor is left alone during a move or a resize, so the resize cursor does not
         // flicker while the pointer outruns the window.
         if  (!dragging) {
        	 if ( !(AlloyRootPaneUI.isResizing(rootPaneUI)) ) {
        		 Window w = (Window) e.getSource();
        		 if (AlloyRootPaneUI.isResizable2(w)) {
        			 updateCursor(w, e.getX(), e.getY());
        		 }
        	 }
         }
    }

    /**
     * Resets the cursor when it exits the window.
     */
    public void mouseExited(MouseEvent e) {
        if (!dragging) {
            if ( !AlloyRootPaneUI.isResizing(rootPaneUI) ) {
	            Window w = (Window) e.getSource();
	            // Restores the captured cursor and forgets both the cursor and the edge, so the
	            // next entry captures the cursor afresh.
	            w.setCursor(savedCursor);
    	        savedCursor = null;
            	cursorEdge = -1;
            }
        }
     }

    /**
     * Changes the cursor when it moves on the window between cursor edges.
     * Only handled while no mouse button is pressed.
     */
    public void mouseMoved(MouseEvent e) {
        // Runs only when no button is held. This also clears a dragging flag left over from a move
        // whose release event never arrived.
        if ( !SwingUtilities.isLeftMouseButton(e) && !SwingUtilities.isRightMouseButton(e) && !SwingUtilities.isMiddleMouseButton(e) ) {
            if  (dragging) {
                dragging = false;
            }
        	if ( !AlloyRootPaneUI.isResizing(rootPaneUI) ) {
        		Window w = (Window) e.getSource();
        		if (AlloyRootPaneUI.isResizable2(w)) {
        			updateCursor(w, e.getX(), e.getY());
        		}
        	}
        }
    }


    /**
     * Resize or drag the window according to the mouse event.
     */
    public void mouseDragged(MouseEvent e) {
        boolean reverse = AlloyColorTheme.reverseOrder;
        int deltaX = e.getX() - pressX;
        int deltaY = e.getY() - pressY;
        Window w = (Window) e.getSource();

        // The window is shifted by the pointer's offset from the press point. Because the window
        // follows the pointer, the pointer's window-relative position returns near pressX and
        // pressY, so each event applies only the latest movement.
        if (dragging) {
            Point location = w.getLocationOnScreen();
            location.x += deltaX;
            location.y += deltaY;
            w.setLocation(location);
            if (!reverse) {
                return;
            }
        }

        // -1 means the press did not start on a resize edge, so there is nothing to resize.
        if (cursorEdge == -1) {
            return;
        }

        // Each edge value passes a different mix of deltas in the four resizeWindow slots, so only
        // the sides belonging to that edge change.
        if (cursorEdge == 1) {
            AlloyRootPaneUI.resizeWindow(rootPaneUI, w, deltaY, 0, 0, 0);
        }
        if (cursorEdge == 8) {
            AlloyRootPaneUI.resizeWindow(rootPaneUI, w, deltaY, deltaX, 0, 0);
        }
        if (cursorEdge == 7) {
            AlloyRootPaneUI.resizeWindow(rootPaneUI, w, 0, deltaX, 0, 0);
        }
        if (cursorEdge == 6) {
            AlloyRootPaneUI.resizeWindow(rootPaneUI, w, 0, deltaX, deltaY - w.getHeight() + startHeight, 0);
        }
        if (cursorEdge == 5) {
            AlloyRootPaneUI.resizeWindow(rootPaneUI, w, 0, 0, deltaY-w.getHeight() + startHeight, 0);
        }
        if (cursorEdge == 4) {
            // Edges that subtract the size already gained pass only the change still to apply. For
            // example, with startWidth 400 and pressX 398, a pointer at x 418 while the width is
            // still 400 gives 20. Once the width is 420 and the pointer sits at 420, deltaX is 22,
            // minus 20 gives 2.
            AlloyRootPaneUI.resizeWindow(rootPaneUI, w, 0, 0, deltaY-w.getHeight()+startHeight, deltaX-w.getWidth()+startWidth);
        }
        if (cursorEdge == 3) {
            AlloyRootPaneUI.resizeWindow(rootPaneUI, w, 0, 0, 0, deltaX-w.getWidth()+startWidth);
        }
        if (cursorEdge == 2) {
            AlloyRootPaneUI.resizeWindow(rootPaneUI, w, deltaY, 0, 0, deltaX-w.getWidth()+startWidth);
        }
    }

    /**
     * Starts dragging from the title pane or resizing from a window edge.
     */
    public void mousePressed(MouseEvent e) {
        Window w = (Window) e.getSource();

        // A press inside a showing title pane starts a move and returns, so it can never also
        // start a resize.
        if (AlloyRootPaneUI.isDecoratedWindow(w) &&
            AlloyRootPaneUI.getTitlePane(rootPaneUI)  != null &&
            AlloyRootPaneUI.getTitlePane(rootPaneUI) .isShowing()) {
            Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(),  AlloyRootPaneUI.getTitlePane(rootPaneUI) );

            if ( AlloyRootPaneUI.getTitlePane(rootPaneUI) .contains(p)) {
                dragging = true;
                pressX = e.getX();
                pressY = e.getY();
                return;
            }
        }

	    if (AlloyRootPaneUI.isResizable2(w)) {
    	    // The edge was found by an earlier enter or move event.
    	    if (cursorEdge != -1) {
        	    AlloyRootPaneUI.setResizing(rootPaneUI, true);
                AlloyRootPaneUI.setTitleDragging(rootPaneUI, false);

                pressX = e.getX();
                pressY = e.getY();
                startWidth = w.getWidth();
                startHeight = w.getHeight();

        	    Toolkit tk = Toolkit.getDefaultToolkit();
        	    // Without dynamic layout, repainting is suspended during the resize. mouseReleased
        	    // turns it back on.
        	    if (!tk.isDynamicLayoutActive())
        	    	w.setIgnoreRepaint(true);
            }
        }
    }

    /**
     * On release we reset all the indicator flags.
     */
    public void mouseReleased(MouseEvent e) {
        if (dragging) {
            dragging = false;
            if(!AlloyColorTheme.reverseOrder) return;
        }

		if (AlloyRootPaneUI.isResizing(rootPaneUI)) {
			AlloyRootPaneUI.setResizing(rootPaneUI, false);

			Window w = (Window) e.getSource();
			// Shrinking by one pixel and growing back after repainting is re-enabled gives the
			// window a real bounds change at its final size.
			if (w.getIgnoreRepaint()) {
				// Restore ignoreRepaint setting
				w.setBounds(w.getX(), w.getY(), w.getWidth(), w.getHeight() - 1);
				w.setIgnoreRepaint(false);
				w.setBounds(w.getX(), w.getY(), w.getWidth(), w.getHeight() + 1);
			}
			
 			// The pointer may rest over a different edge after the resize, so the cursor is
 			// recomputed.
 			updateCursor(w, e.getX(), e.getY());

			w.validate();
		
  			// Re-lays out the root pane at the final window size.
  			AlloyRootPaneUI.getRootPane(rootPaneUI) .revalidate();
		}
       
    }

    /**
     * Toggles the maximized state of a resizable frame on a double click in the title pane.
     */
    public void mouseClicked(MouseEvent e) {
        // Unlike mousePressed, this uses the title pane without checking it for null.
        Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(),  AlloyRootPaneUI.getTitlePane(rootPaneUI) );
        if ( (AlloyRootPaneUI.getTitlePane(rootPaneUI) .contains(p)) && e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
        	if (e.getSource() instanceof Frame) {
        		Frame frame = (Frame) e.getSource();
	        	if (frame.isResizable() &&
	        	    Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {
		        	// A maximized frame has the MAXIMIZED_BOTH bits cleared and the method
		        	// returns. Otherwise the maximized bounds are adjusted before the bits are
		        	// set.
		        	if ( (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) {
		        		frame.setExtendedState(frame.getExtendedState() & ~Frame.MAXIMIZED_BOTH);
		        		if(!AlloyColorTheme.reverseOrder) return;
		        	}
		        	AlloyUtilities.adjustMaximizedBounds(frame);
		        	frame.setExtendedState(frame.getExtendedState() | Frame.MAXIMIZED_BOTH);
		        }
        	}
        }
    }

    /*
     * Update the cursor when the mouse press or the mouse move event occurs.
     * Save previous cursor and set default cursor for the Window.
     */
    private void updateCursor(Window w, int x, int y) {
    	boolean reverse = AlloyColorTheme.reverseOrder;
        // The cursor is captured only once per entry. Off an edge, the window's current cursor is
        // kept. On an edge, the default cursor is stored, because the window's current cursor is
        // already a resize cursor.
        if (savedCursor == null) {
            if (cursorEdge == -1) {
                savedCursor = w.getCursor();
                if(reverse) savedCursor = Cursor.getDefaultCursor();
            } else {
                savedCursor = Cursor.getDefaultCursor();
            }
        }

		int edge = AlloyRootPaneUI.getResizeDirection(AlloyRootPaneUI.getRootPane(rootPaneUI), x, y);
        // The cursor changes only when the edge changes. A DEFAULT_CURSOR type, meaning no resize
        // edge, restores savedCursor.
        if (edge != cursorEdge) {
            cursorEdge = edge;
            int cursorType = AlloyRootPaneUI.getCursorType(cursorEdge);
            if (cursorType != Cursor.DEFAULT_CURSOR) {
                w.setCursor(Cursor.getPredefinedCursor(cursorType));
                if(!reverse) return;
            }
            w.setCursor(savedCursor);
        }
    }

}
