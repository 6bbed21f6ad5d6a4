/*
 * Renders a JTabbedPane in the Alloy look, keeping its tabs in one row that scrolls by whole tabs
 * between two arrow buttons, and painting tab borders, backgrounds, rollover and focus marks and
 * the content border with colors read from UIManager. installDefaults reads the colors and creates
 * the arrow buttons. TabLayoutManager then places the tabs starting at scrollOffset, records the
 * last tab that fits in scrollEnd and puts the buttons at the end of the row when the tabs
 * overflow. paintTabArea paints only the tabs from scrollOffset to scrollEnd, and
 * TabChangeListener moves scrollOffset so the selected tab stays in that range. Package-level
 * static accessors let the mouse and scroll handlers read and change rolloverTab and scrollOffset,
 * hit-test tabs and reach the tab rectangles, while many paint methods also consult
 * AlloyColorTheme.reverseOrder, which turns several breaks and early returns into fall-throughs.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * TabbedPaneUI that scrolls its tabs with arrow buttons
 * and paints rollover indicators on the tabs.
 **/
public class AlloyTabbedPane2UI extends BasicTabbedPaneUI 
{
  /**
   * Length of each arrow button along the tab row; on overflow calculateTabRects reserves twice
   * this, 32 pixels, at the end of the row for the two buttons.
   */
  private final int tabGap = 16;
  private JButton nextButton, previousButton;
  private TabScrollHandler nextButtonHandler;
  private TabScrollHandler previousButtonHandler;
  /**
   * Chooses between the scrolling single-row layout and the superclass's multi-run layout;
   * calculateTabRects and paintTabArea branch on it, and the arrow buttons are placed only while
   * it is true.
   */
  private boolean scrollingLayout = true;
  /**
   * Index of the first tab shown in the scrolling row; tabs before it are laid out off screen.
   * Handlers change it through the static accessors, and calculateTabRects clamps it into
   * 0..tabCount-1 on every layout.
   */
  private int scrollOffset = 0;
  /**
   * Index of the last tab that fits before the arrow buttons, recomputed by calculateTabRects;
   * paintTabArea stops there and TabChangeListener compares the selection against it, so it is
   * only as current as the last layout.
   */
  private int scrollEnd = 0;
  /**
   * Tab under the mouse, or -1 for none; paintTab and paintTabBackground give it the hover look,
   * and it is set only through setLastHitTab.
   */
  private int rolloverTab = -1;

  private Color selectedColor, focusColor, rolloverColor, shadowColor, darkShadowColor, highlightColor;
  private Color borderColor, disabledBorderColor;
  private Color tabLeftBackground, tabRightBackground, tabTopBackground, tabBottomBackground;
  /**
   * Scratch rectangles reused for every paintTab call instead of being allocated per tab; they
   * carry nothing from one tab to the next.
   */
  private final Rectangle iconRect = new Rectangle();
  private final Rectangle textRect = new Rectangle();
  /**
   * Reused result of getContentBorderInsets: every call refills and returns this same object, so a
   * caller must not hold on to it across calls.
   */
  private Insets rotatedContentInsets = new Insets(0,0,0,0);
  /**
   * Reused buffer that paintContentBorder hands to getInsets on each paint.
   */
  private Insets paneInsets = new Insets(0,0,0,0);

  /**
   * Last tab found by findTabAt, tried first on the next lookup so a pointer staying over one tab
   * skips the full scan; it may be out of range after tabs are removed, which findTabAt's try
   * block absorbs.
   */
  private int lastHitTab = 0;
  
  /**
   * Returns a new UI per pane, since the instance holds per-pane state such as the scroll
   * position, hovered tab and arrow buttons.
   */
  public static ComponentUI createUI(JComponent c) {
    return new AlloyTabbedPane2UI();
  }

  /**
   * Runs after the superclass defaults, then reads the theme colors and creates the arrow buttons,
   * which calculateTabRects calls methods on when it lays out in scrolling mode.
   */
  protected void installDefaults() {
    super.installDefaults();

    // UIManager.getColor yields null for a missing key, leaving that field null for the paint
    // code.
    this.selectedColor 		    = UIManager.getColor("TabbedPane.selected");
    this.focusColor 		      = UIManager.getColor("TabbedPane.focus");
    this.rolloverColor 		    = UIManager.getColor("TabbedPane.rolloverIndicator");
    this.shadowColor		      = UIManager.getColor("TabbedPane.shadow");
    this.darkShadowColor 	    = UIManager.getColor("TabbedPane.darkShadow");
    this.highlightColor 	    = UIManager.getColor("TabbedPane.highlight");
    this.borderColor          = UIManager.getColor("TabbedPane.borderColor");
    this.disabledBorderColor  = UIManager.getColor("TabbedPane.borderDisabledColor");
    this.tabLeftBackground    = UIManager.getColor("TabbedPane.tabLeftBackground");
    this.tabRightBackground   = UIManager.getColor("TabbedPane.tabRightBackground");
    this.tabTopBackground     = UIManager.getColor("TabbedPane.tabTopBackground");
    this.tabBottomBackground  = UIManager.getColor("TabbedPane.tabBottomBackground");

    setScrollingEnabled(true);
  }

  /**
   * setScrollingEnabled(false) always takes its removal path, which calls methods on both buttons,
   * so this relies on installDefaults having created them.
   */
  protected void uninstallDefaults() {
    super.uninstallDefaults();
    setScrollingEnabled(false);
  }

  /**
   * Registers the mouse listener also as 
   * mouse motion listener when it is one.
   */
  protected void installListeners() {
    super.installListeners();
    if (this.mouseListener != null && this.mouseListener instanceof MouseMotionListener) {
      tabPane.addMouseMotionListener((MouseMotionListener)this.mouseListener);
    }
  }

  /**
   * Removes the motion registration before calling super, while mouseListener still names the
   * handler that installListeners added.
   */
  protected void uninstallListeners() {
    if (this.mouseListener != null && this.mouseListener instanceof MouseMotionListener) {
      tabPane.removeMouseMotionListener((MouseMotionListener)this.mouseListener);
    }
    super.uninstallListeners();
  }

  /**
   * Returns a handler that keeps the selected tab inside the scrolled range before the usual
   * selection handling.
   */
  protected ChangeListener createChangeListener() {
    return new TabChangeListener(this);
  }

  /**
   * validateLayout casts the pane's layout back to TabLayoutManager, so this must remain the
   * layout in use.
   */
  protected LayoutManager createLayoutManager() {
    return new TabLayoutManager(this);
  }

  protected MouseListener createMouseListener() {
    return new AlloyTabbedPane2MouseHandler(this);
  }

  /**
   * Paints the runs from the back run forward. In scrolling mode with reverseOrder false there is
   * one run and only tabs scrollOffset through scrollEnd are painted, in index order; in the other
   * mode every tab is painted except a front-run selected tab, which is painted last so it lies
   * over its neighbours.
   */
  protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
    boolean reverseOrder = AlloyColorTheme.reverseOrder;
    int tabCount = tabPane.getTabCount();
    // True when a tab is selected and sits in run 0, the run next to the content; only then is it
    // held back to be painted on top.
    boolean selectedIsInFront = (selectedIndex >= 0 && getRunForTab(tabCount, selectedIndex) == 0);
    int start, end;

    // Loop through each run, starting with the last one,
    // and paint tabs in that run.

    for (int run = runCount - 1; reverseOrder || run >= 0; run--) {
      // tabRuns holds the first tab index of each run; the last run takes tabRuns[0], normally 0,
      // as its successor, which the end computation below turns into tabCount - 1.
      start = tabRuns[run];

      int next;
      if (run == runCount - 1) {
        next = tabRuns[0];
      } else {
        next = tabRuns[run + 1];
      }
      
      // In scrolling mode the run bounds are replaced by the visible window, so tabs before
      // scrollOffset or after scrollEnd are not painted.
      if (scrollingLayout && !reverseOrder)
        start = scrollOffset;
      end = (next != 0 || reverseOrder ? next - 1 : tabCount - 1);
      if (scrollingLayout && !reverseOrder)
        end = scrollEnd;
      
      int idx = start;
      // With reverseOrder false t stays 1, so idx runs from start to end inclusive.
      for (int t=(reverseOrder ? 0 : 1); (t!=0) ? idx<=end : true; idx++, t=1) {
        if (!scrollingLayout) {
          if (!selectedIsInFront || selectedIndex != idx) {
            int width = rects[idx].width;
            int height = rects[idx].height;
            // The last tab of a run draws border pixels just past its rectangle (at x + w + 1 for
            // top and bottom tabs, y + h + 1 for left tabs, in paintTabBorder), so its clip test
            // is widened by two pixels to keep that strip repainted.
            if (idx == end) {
              if (tabPlacement == JTabbedPane.TOP || tabPlacement == JTabbedPane.BOTTOM) {
                width += 2;
                if(reverseOrder) {
                  height += 2;
                }
              }
              else {
                height += 2;
              }
            }
            // Skips tabs wholly outside the clip, so a partial repaint touches only the tabs it
            // covers.
            if (g.hitClip(rects[idx].x, rects[idx].y, width, height))
              paintTab(g, tabPlacement, rects, idx, iconRect, textRect);
          }
        } else {
          // Scrolling mode has a single run, so the selected tab is painted in sequence here
          // rather than held back.
          int width = rects[idx].width;
          int height = rects[idx].height;
          if (idx == end) {
            if (tabPlacement == JTabbedPane.TOP || tabPlacement == JTabbedPane.BOTTOM) {
              width += 2;
              if(reverseOrder) {
                height += 2;
              }
            }
            else {
              height += 2;
            }
          }
          if (g.hitClip(rects[idx].x, rects[idx].y, width, height))
            paintTab(g, tabPlacement, rects, idx, iconRect, textRect);
        }
      } // end for ( tab )
    } // end for ( run )

    // Paint selected tab

    if (!scrollingLayout && selectedIsInFront && selectedIndex >= 0) {
      // Painted after all runs so the selected tab's border covers the adjoining tabs.
      paintTab(g, tabPlacement, rects, selectedIndex, iconRect, textRect);
    }
  }

  /**
   * The superclass paint calls back into the overridden background, border, icon, text and focus
   * methods; the rollover outline is then added for the hovered tab if it is enabled.
   */
  protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect) {
    super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);

    if (tabIndex == this.rolloverTab && this.tabPane.isEnabledAt(tabIndex)) 
        paintTabRolloverIndicator(g, tabPlacement, tabIndex, tabIndex == tabPane.getSelectedIndex());
  }

  /**
   * Draws the hover outline in rolloverColor inside the tab rectangle, shaped by placement; the
   * selected tab gets none. With reverseOrder false each case stops at its break, otherwise a case
   * falls through into the later ones.
   */
  protected void paintTabRolloverIndicator(Graphics g, int tabPlacement, int tabIndex, boolean selected) {
    boolean reverseOrder = AlloyColorTheme.reverseOrder;
    if(!selected) {
      // rollover paintings of the selected tab is suppressed
      Rectangle tabRect = rects[tabIndex];
      int x = tabRect.x;
      int y = tabRect.y;
      int w = tabRect.width;
      int h = tabRect.height;

      switch (tabPlacement) {
        case JTabbedPane.TOP :
          AlloyUtilities.drawRoundFrameSides(g, this.rolloverColor, x + 1, y + 2, w - 1, h - 2, 3);
          break;
        case JTabbedPane.BOTTOM :
          AlloyUtilities.drawRoundFrameSides(g, this.rolloverColor, x + 1, y, w - 1, h - 2, 1);
	  if ( ! reverseOrder) break;
        case JTabbedPane.LEFT :
          AlloyUtilities.fillColorRect(g, this.rolloverColor, x + 3, y + 1, w + 4, 1);
          AlloyUtilities.drawRoundCorner(g, this.rolloverColor, x + 2, y + 1, 16); 
          AlloyUtilities.fillColorRect(g, this.rolloverColor, x + 2, y + 2, 1, h - 3);
          AlloyUtilities.drawRoundCorner(g, this.rolloverColor, x + 2, y + h - 1, 32);         
          AlloyUtilities.fillColorRect(g, this.rolloverColor, x + 3, y + h - 1, w + 4, 1);
	  if ( ! reverseOrder) break;
        case JTabbedPane.RIGHT :
          AlloyUtilities.fillColorRect(g, this.rolloverColor, x, y + 1, w - 3, 1);
          AlloyUtilities.drawRoundCorner(g, this.rolloverColor, x + w - 3, y + 1, 128); 
          AlloyUtilities.fillColorRect(g, this.rolloverColor, x + w - 3, y + 2, 1, h - 3);
          AlloyUtilities.drawRoundCorner(g, this.rolloverColor, x + w - 3, y + h - 1, 64);         
          AlloyUtilities.fillColorRect(g, this.rolloverColor, x, y + h - 1, w - 3, 1);
	  if ( ! reverseOrder) break;
          AlloyUtilities.drawRoundFrameSides(g, this.rolloverColor, x + 1, y + 2, w - 1, h - 2, 3);
          break;
      }
    }
  }

  /**
   *  Paint the tab border.
   */
  protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
    // Draws the tab's edges in highlight, shadow, dark shadow and border colors, choosing edges
    // from the tab's position: first or last in its run, in the last run, selected, or just after
    // the selected tab. For top and bottom tabs the outer-edge tests swap first and last when the
    // pane is right-to-left.
    boolean reverseOrder = AlloyColorTheme.reverseOrder;
    int tabCount = tabPane.getTabCount();

    // In scrolling mode there is one run, so lastRun holds for every tab, firstInRun only for tab
    // 0 and lastInRun only for the final tab, not for the first or last visible tab.
    final int currentRun = getRunForTab(tabCount, tabIndex);
    final int tabRunCount = getTabRunCount(tabPane);
    final boolean lastInRun = (tabIndex == lastTabInRun(tabCount, currentRun));
    final boolean firstInRun = (tabIndex == tabRuns[currentRun]);
    final boolean lastRun = (currentRun == (tabRunCount - 1));

    switch(tabPlacement) {
      case JTabbedPane.BOTTOM : {
        boolean leftToRight = com.incors.plaf.AlloyEnvironment.isLeftToRight(tabPane);

        // Highlight column just beyond the row's visual last tab, at x + w + 1; paintTabArea
        // widens that tab's clip test to include it.
        if ((leftToRight && lastInRun) || (!leftToRight && firstInRun)) { 
          AlloyUtilities.fillColorRect(g, this.highlightColor, x + w + 1, y, 1, h - 2);
        }
        if ((leftToRight && firstInRun) || (!leftToRight && lastInRun)) { 
          AlloyUtilities.fillColorRect(g, this.shadowColor, x - 1, y, 1, h - 4);
        }
        // Tabs in the last run, which in scrolling mode is every tab, get their bottom edge in
        // highlight; tabs of inner runs get it in shadow.
        if (lastRun) {
          AlloyUtilities.drawSquareCorner(g, this.highlightColor, x + 1, y + h - 1, 32); // left bottom
          AlloyUtilities.fillColorRect(g, this.highlightColor, x + 4, y + h - 1, w - 5, 1);
          if (!isSelected || lastInRun) {
            AlloyUtilities.drawSquareCorner(g, this.highlightColor, x + w + 1, y + h - 1, 64); // right bottom
	    if (reverseOrder) {
              AlloyUtilities.fillColorRect(g, this.shadowColor, x + 4, y + h - 1, w - 5, 1);
              AlloyUtilities.drawSquareCorner(g, this.shadowColor, x + w + 1, y + h - 1, 64);
            }
          }
        } else {
          AlloyUtilities.fillColorRect(g, this.shadowColor, x + 4, y + h - 1, w - 5, 1);
          AlloyUtilities.drawSquareCorner(g, this.shadowColor, x + w + 1, y + h - 1, 64);
        }
        // A selected bottom tab gets its own frame and, with reverseOrder false, leaves the switch
        // here, skipping the divider and border lines below.
        if (isSelected) {
          AlloyUtilities.drawRoundFrameSides(g, this.highlightColor, x + 1, y, w - 1, h - 2, 1);
          AlloyUtilities.drawFrameSides(g, this.borderColor, x, y, w + 1, h - 1, 1);
	  if (!reverseOrder) break;
        }

        // The tab just after the selected one in reading order draws its inner left line in
        // darkShadowColor instead of highlight, unless it starts a run.
        if ((leftToRight && tabIndex == tabPane.getSelectedIndex() + 1 && !firstInRun) ||
            (!leftToRight && tabIndex == tabPane.getSelectedIndex() - 1 && !lastInRun)) {
          AlloyUtilities.fillColorRect(g, this.darkShadowColor, x + 1, y, 1, h - 3);
          if (reverseOrder) {
            AlloyUtilities.fillColorRect(g, this.highlightColor, x + 1, y, 1, h - 3);
          }
        } else {
          AlloyUtilities.fillColorRect(g, this.highlightColor, x + 1, y, 1, h - 3);
        }          
    
        AlloyUtilities.fillColorRect(g, this.shadowColor, x + w - 1, y, 1, h - 3);

        AlloyUtilities.fillColorRect(g, this.borderColor, x, y - 1, 1, h - 3);

        AlloyUtilities.drawSquareCorner(g, this.borderColor, x, y + h - 2, 32); // left bottom

        AlloyUtilities.fillColorRect(g, this.borderColor, x + 3, y + h - 2, w - 5, 1);
        AlloyUtilities.drawSquareCorner(g, this.borderColor, x + w, y + h - 2, 64); // right bottom
        
        // Right border column for the selected tab and for the row's visual last tab.
        if (isSelected || (leftToRight && lastInRun) || (!leftToRight && firstInRun)) {
          AlloyUtilities.fillColorRect(g, this.borderColor, x + w, y - 1, 1, h - 3);
        }
        break;
      }
      // Left-placed tabs: only first-in-run and last-in-run add extra edges; text direction and
      // selection are not consulted.
      case JTabbedPane.LEFT :
        AlloyUtilities.fillColorRect(g, this.highlightColor, x + 2, y + 4, 1, h - 6);
        AlloyUtilities.fillColorRect(g, this.highlightColor, x + 5, y + 1, w - 3, 1);
        AlloyUtilities.fillColorRect(g, this.shadowColor, x + 4, y + h - 1, w - 3, 1);
        AlloyUtilities.drawSquareCorner(g, this.highlightColor, x + 2, y + 1, 16); // left top

        if (lastInRun) {
          AlloyUtilities.drawSquareCorner(g, this.highlightColor, x + 1, y + h + 1, 32); // left bottom
          AlloyUtilities.fillColorRect(g, this.highlightColor, x + 4, y + h + 1, w - 3, 1);
        }
        if (firstInRun) {
          AlloyUtilities.fillColorRect(g, this.shadowColor, x + 3, y - 1, w - 2, 1);
        }

        AlloyUtilities.fillColorRect(g, this.borderColor, x + 4, y, w - 3, 1);
        AlloyUtilities.drawSquareCorner(g, this.borderColor, x + 1, y, 16); // left top
        AlloyUtilities.fillColorRect(g, this.borderColor, x + 1, y + 3, 1, h - 5);
        AlloyUtilities.drawSquareCorner(g, this.borderColor, x + 1, y + h, 32); // left bottom

        if (lastInRun) {
          AlloyUtilities.fillColorRect(g, this.borderColor, x + 4, y + h, w - 3, 1);
        }
        break;
      // Right-placed tabs: the outer highlight column belongs to the last run, while inner runs
      // end with a shadow column instead.
      case JTabbedPane.RIGHT :
        if (lastRun) {
          AlloyUtilities.fillColorRect(g, this.highlightColor, x + w - 1, y + 3, 1, h - 4);
          AlloyUtilities.drawSquareCorner(g, this.highlightColor, x + w - 1, y + h + 1, 64);
        }

        AlloyUtilities.fillColorRect(g, this.highlightColor, x, y + 1, w - 4, 1);

        AlloyUtilities.fillColorRect(g, this.shadowColor, x + w - 3, y + 3, 1, h - 6);
        AlloyUtilities.fillColorRect(g, this.shadowColor, x - 1, y + h - 1, w - 4, 1);
        AlloyUtilities.drawSquareCorner(g, this.shadowColor, x + w - 3, y + h - 1, 64);

        if (lastInRun) {
          AlloyUtilities.fillColorRect(g, this.highlightColor, x, y + h + 1, w - 3, 1);
        }
        if (firstInRun) {
          AlloyUtilities.fillColorRect(g, this.shadowColor, x - 1, y - 1, w - 4, 1);
          AlloyUtilities.drawSquareCorner(g, this.shadowColor, x + w - 3, y - 1, 128);
        }
        if (lastInRun) {
          AlloyUtilities.fillColorRect(g, this.highlightColor, x, y + h, w - 4, 1);
        }
        
        AlloyUtilities.fillColorRect(g, this.borderColor, x, y, w - 4, 1);
        AlloyUtilities.drawSquareCorner(g, this.borderColor, x + w - 2, y, 128);
        
        AlloyUtilities.fillColorRect(g, this.borderColor, x + w - 2, y + 3, 1, h - 5);
        AlloyUtilities.drawSquareCorner(g, this.borderColor, x + w - 2, y + h, 64);
        
        if (lastInRun) {
          AlloyUtilities.fillColorRect(g, this.borderColor, x, y + h, w - 4, 1);
        }
	if(lastRun) break;
        AlloyUtilities.fillColorRect(g, this.shadowColor, x + w - 1, y + 3, 1, h - 5);
        break;
      // Top tabs follow the bottom case mirrored; the row's visual first tab draws a shorter
      // shadow column when selected, starting at y + 5 rather than y + 3.
      case JTabbedPane.TOP : {
        boolean leftToRight = com.incors.plaf.AlloyEnvironment.isLeftToRight(tabPane);

        if ((leftToRight && lastInRun) || (!leftToRight && firstInRun)) {
          AlloyUtilities.fillColorRect(g, this.highlightColor, x + w + 1, y + 5, 1, h - 3);
        }
        if ((leftToRight && firstInRun) || (!leftToRight && lastInRun)) {
          if (isSelected) {
            AlloyUtilities.fillColorRect(g, this.shadowColor, x - 1, y + 5, 1, h - 4);
            if (reverseOrder) {
              AlloyUtilities.fillColorRect(g, this.shadowColor, x - 1, y + 3, 1, h - 2);
            }
          } else {
            AlloyUtilities.fillColorRect(g, this.shadowColor, x - 1, y + 3, 1, h - 2);
          }
        }
        if (lastRun) {
          AlloyUtilities.drawSquareCorner(g, this.shadowColor, x - 1, y, 16); // left top
          AlloyUtilities.fillColorRect(g, this.shadowColor, x + 2, y, w - 4, 1);
          AlloyUtilities.drawSquareCorner(g, this.shadowColor, x + w, y, 128); // right top
        }
        // The selected top tab gets a frame and, with reverseOrder false, skips the divider and
        // border lines below.
        if (isSelected) {
          AlloyUtilities.drawRoundFrameSides(g, this.highlightColor, x + 1, y + 2, w - 1, h - 2, 3);
          AlloyUtilities.drawFrameSides(g, this.borderColor, x, y + 1, w + 1, h - 1, 3);
          if (!reverseOrder) break;
        }

        if ((leftToRight && tabIndex == tabPane.getSelectedIndex() + 1 && !firstInRun) ||
            (!leftToRight && tabIndex == tabPane.getSelectedIndex() - 1 && !lastInRun)) {
          AlloyUtilities.fillColorRect(g, this.darkShadowColor, x + 1, y + 2, 1, h - 1);
          if (reverseOrder) {
            AlloyUtilities.fillColorRect(g, this.highlightColor, x + 1, y + 2, 1, h - 1);
          }
        } else {
          AlloyUtilities.fillColorRect(g, this.highlightColor, x + 1, y + 2, 1, h - 1);
        }

        AlloyUtilities.fillColorRect(g, this.shadowColor, x + w - 1, y + 4, 1, h - 4);
        AlloyUtilities.drawSquareCorner(g, this.shadowColor, x + w - 1, y + 1, 128); // right top

        AlloyUtilities.fillColorRect(g, this.borderColor, x, y + 4, 1, h - 3);
        AlloyUtilities.drawSquareCorner(g, this.borderColor, x, y + 1, 16); // left top
        AlloyUtilities.fillColorRect(g, this.borderColor, x + 3, y + 1, w - 5, 1);
        AlloyUtilities.drawSquareCorner(g, this.borderColor, x + w, y + 1, 128); // right top

        if ((leftToRight && lastInRun) || (!leftToRight && firstInRun)) {
          AlloyUtilities.fillColorRect(g, this.borderColor, x + w, y + 4, 1, h - 3);
        }
        break;
      }
    }
  }

  /**
   * Paints only when an icon exists and its rectangle meets the clip.
   */
  protected void paintIcon(Graphics g, int tabPlacement, int tabIndex, Icon icon, Rectangle iconRect, boolean isSelected ) {
    if (icon != null) {
      if (g.hitClip(iconRect.x, iconRect.y, iconRect.width, iconRect.height)) {
        super.paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
      }
    }
  }

  /**
   * Skips the text when its rectangle lies outside the clip.
   */
  protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title, Rectangle textRect, boolean isSelected) {
    if (g.hitClip(textRect.x, textRect.y, textRect.width, textRect.height)) {
      super.paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
    }
  }

  /**
   * Fills the tab body. A UIResource background, the look and feel's own value, is swapped for the
   * theme color of the placement, while a color set explicitly for the tab is kept.
   */
  protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
    boolean reverseOrder = AlloyColorTheme.reverseOrder;
    Color backgroundColor = tabPane.getBackgroundAt(tabIndex);
    
    // With reverseOrder false each placement takes its own color; TOP and unknown placements use
    // tabTopBackground.
    if(backgroundColor instanceof UIResource) {
      switch(tabPlacement) {
        case JTabbedPane.LEFT :
          backgroundColor = this.tabLeftBackground;
	  if ( ! reverseOrder) break;
        case JTabbedPane.RIGHT :
          backgroundColor = this.tabRightBackground;
	  if ( ! reverseOrder) break;
        case JTabbedPane.BOTTOM :
          backgroundColor = this.tabBottomBackground;
	  if ( ! reverseOrder) break;
        case JTabbedPane.TOP :
        default :
          backgroundColor = this.tabTopBackground;
      }
    }

    // Moves the left and top edges in by one pixel unless the tab is RIGHT- or BOTTOM-placed, and
    // trims width and height by one unless LEFT- or TOP-placed, using SwingConstants TOP=1,
    // LEFT=2, BOTTOM=3, RIGHT=4. A TOP tab at (10, 5, 80, 20) becomes (11, 6, 79, 20), keeping its
    // full height toward the content.
    x += tabPlacement == 4 ? 0 : 1;
    y += tabPlacement == 3 ? 0 : 1;
    w -= tabPlacement == 2 ? 0 : 1;
    h -= tabPlacement == 1 ? 0 : 1;

    // For an AlloyColor the shade follows state: getSelectedBackground for the selected tab,
    // getRolloverBackground for the hovered one and getTabBackground otherwise, when reverseOrder
    // is false.
    if (backgroundColor instanceof com.incors.plaf.AlloyColor) {
      if(isSelected) {
        backgroundColor = ((com.incors.plaf.AlloyColor)backgroundColor).getSelectedBackground();
      }
      if (!isSelected || reverseOrder) {
        if (tabIndex == this.rolloverTab) {
          backgroundColor = ((com.incors.plaf.AlloyColor)backgroundColor).getRolloverBackground();
	  if (reverseOrder) backgroundColor = ((com.incors.plaf.AlloyColor)backgroundColor).getTabBackground();
        } else {
	  backgroundColor = ((com.incors.plaf.AlloyColor)backgroundColor).getTabBackground();
        }
      }
    }
    
    // A gradient paints itself over the rectangle and, with reverseOrder false, returns without
    // the plain fill.
    if (backgroundColor instanceof com.incors.plaf.AlloyGradient) {
      com.incors.plaf.AlloyGradient c = (com.incors.plaf.AlloyGradient)backgroundColor;
      c.paint(g, x, y, w, h);
      if (!reverseOrder) return;
    }
    // default Color etc.      
    AlloyUtilities.fillColorRect(g, backgroundColor, x, y, w, h);
  }
  
  /**
   * Draws a rounded frame in focusColor inside the selected tab only while the pane has focus,
   * shrunk by 3 pixels and offset by placement.
   */
  protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
    boolean reverseOrder = AlloyColorTheme.reverseOrder;
    if (isSelected && tabPane.hasFocus()) {
      Rectangle tabRect = rects[tabIndex];
      int x = tabRect.x;
      int y = tabRect.y;
      int w = tabRect.width - 3;
      int h = tabRect.height - 3;

      switch(tabPlacement) {
        case JTabbedPane.TOP :
          x += 2; y += 3;
	  if (!reverseOrder) break;
        case JTabbedPane.BOTTOM :
          x += 2; 
	  if (!reverseOrder) break;
        case JTabbedPane.LEFT :
          x += 3; y += 2; 
	  if (!reverseOrder) break;
        case JTabbedPane.RIGHT :
        default :
          x += 2; y += 3; 
      }
      AlloyUtilities.drawRoundFrame(g, this.focusColor, x, y, w, h);
    }
  }

  /**
   * Labels are never shifted sideways.
   */
  protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected) {
    return 0;
  }

  /**
   * Top labels sit one pixel lower, unselected bottom labels one pixel higher and selected bottom
   * labels unshifted; left and right labels stay put.
   */
  protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected) {
    switch(tabPlacement) {
      case JTabbedPane.TOP :
        return 1;
      case JTabbedPane.BOTTOM :
        if(isSelected) {
          return 0;
        }
        else {
          return -1;
        }
      default :
        return 0;
    }
  }

  /**
   * Rotates the base contentBorderInsets for the placement into the reused rotatedContentInsets,
   * so the same object comes back on every call.
   */
  protected Insets getContentBorderInsets(int tabPlacement) {
    BasicTabbedPaneUI.rotateInsets(contentBorderInsets, rotatedContentInsets, tabPlacement);
    return rotatedContentInsets;
  }

  /** 
   * Paints the border around the content area.
   */
  protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
    // Finds the content rectangle as the pane minus its insets and the tab area, which overlaps
    // the content by one pixel for right, bottom and top tabs. Corners and edges are drawn in
    // three layers of highlight, shadow and border color; when the selected tab is in the front
    // run, the edge along the tabs gets a gap under that tab so tab and content join.
    boolean reverseOrder = AlloyColorTheme.reverseOrder;
    int x,y,w,h;

    // Get the panes insets
    w = tabPane.getWidth();
    h = tabPane.getHeight();
    // JComponent.getInsets(Insets) fills the passed object, so paneInsets holds the current insets
    // without a new allocation.
    tabPane.getInsets(paneInsets);
    x = paneInsets == null ? 0 : paneInsets.left;
    y = paneInsets == null ? 0 : paneInsets.top;
    w = paneInsets == null ? w : w - paneInsets.right - paneInsets.left;
    h = paneInsets == null ? h : h - paneInsets.top - paneInsets.bottom;

    // Shift the above bounds based on tabPlacement
    boolean selectedInFirstRun = (selectedIndex >= 0 && isTabInFirstRun(selectedIndex));

    // With reverseOrder false only the actual placement's case applies. For TOP with a tab area 30
    // high, shift is 29, so the content starts 29 pixels lower and loses 29 from its height.
    switch(tabPlacement) {
      case JTabbedPane.LEFT :
        int tabAreaWidth = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
        x += tabAreaWidth;
        w -= tabAreaWidth;
	if (!reverseOrder) break;
      case JTabbedPane.RIGHT :
        w -= calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth) - 1;
	if (!reverseOrder) break;
      case JTabbedPane.BOTTOM :
        h -= calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight) - 1;
	if (!reverseOrder) break;
      case JTabbedPane.TOP :
      default :
        int shift = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight) - 1;
        y += shift;
        h -= shift;
    }

    // Nothing to paint when the content rectangle misses the clip.
    if (!g.hitClip(x,y,w,h))
      return;

    // top left corner
    AlloyUtilities.drawRoundCorner(g, this.highlightColor, x + 2, y + 2, 16);
    // top right
    AlloyUtilities.drawRoundCorner(g, this.highlightColor, x + w - 1, y + 2, 128);
    // bottom right
    AlloyUtilities.drawRoundCorner(g, this.highlightColor, x + w - 1, y + h - 1, 64);

    // top left corner
    AlloyUtilities.drawRoundCorner(g, this.shadowColor, x, y, 16);
    // top right
    AlloyUtilities.drawRoundCorner(g, this.shadowColor, x + w - 2, y, 128);
    // bottom left corner
    AlloyUtilities.drawRoundCorner(g, this.shadowColor, x, y + h - 3, 32);
    // bottom right
    AlloyUtilities.drawRoundCorner(g, this.shadowColor, x + w - 3, y + h - 3, 64);

    // top left corner
    AlloyUtilities.drawRoundCorner(g, this.borderColor, x + 1, y + 1, 16);
    // top right corner
    AlloyUtilities.drawRoundCorner(g, this.borderColor, x + w - 2, y + 1, 128);
    // bottom left corner
    AlloyUtilities.drawRoundCorner(g, this.borderColor, x + 1, y + h - 2, 32);
    // bottom right corner
    AlloyUtilities.drawRoundCorner(g, this.borderColor, x + w - 2, y + h - 2, 64);

    // The top edge is drawn whole unless top tabs have a front-run selection, in which case it is
    // drawn later with a gap; rects.length == 0 means there are no tabs, so every edge is then
    // drawn whole.
    if (rects.length == 0 ||  tabPlacement != JTabbedPane.TOP || !selectedInFirstRun) {
      // top 1 (highlight)
      AlloyUtilities.fillColorRect(g, this.highlightColor, x + 4, y + 2, w - 7, 1);
      // top 2 (shadow)
      AlloyUtilities.fillColorRect(g, this.shadowColor, x + 2, y, w - 5,  1);
      // top 3 (border)
      AlloyUtilities.fillColorRect(g, this.borderColor, x + 3, y + 1, w - 6, 1);
    }

    // The same test repeats for the left, bottom and right edges, each held back only for its own
    // placement.
    if (rects.length == 0 ||  tabPlacement != JTabbedPane.LEFT || !selectedInFirstRun) {
      // left of content area (highlight)
      AlloyUtilities.fillColorRect(g, this.highlightColor, x + 2, y + 4, 1, h - 7);
      // left of content area (shadow)
      AlloyUtilities.fillColorRect(g, this.shadowColor, x, y + 2, 1, h - 6);
      // left of content area (border)
      AlloyUtilities.fillColorRect(g, this.borderColor, x + 1, y + 3, 1, h - 6);
    }

    if (rects.length == 0 ||  tabPlacement != JTabbedPane.BOTTOM || !selectedInFirstRun) {
      // bottom (highlight)
      AlloyUtilities.fillColorRect(g, this.highlightColor, x + 4, y + h - 1, w - 6, 1);
      // bottom (shadow)
      AlloyUtilities.fillColorRect(g, this.shadowColor, x + 3, y + h - 3, w - 7, 1);
      // bottom (border)
      AlloyUtilities.fillColorRect(g, this.borderColor, x + 3, y + h - 2, w - 6, 1);
    }

    if (rects.length == 0 || tabPlacement != JTabbedPane.RIGHT || !selectedInFirstRun) {
      // right of content area (highlight)
      AlloyUtilities.fillColorRect(g, this.highlightColor, x + w - 1, y + 4, 1, h - 6);
      // right of content area (shadow)
      AlloyUtilities.fillColorRect(g, this.shadowColor, x + w - 3, y + 3, 1, h - 7);
      // right of content area (border)
      AlloyUtilities.fillColorRect(g, this.borderColor, x + w - 2, y + 3, 1, h - 6);
    }

    // Cover open edge
    if ( rects.length != 0 && selectedInFirstRun ) {
      // The selected tab and the first and last tabs of run 0 bound the gaps: border and highlight
      // lines open under the selected tab, while the outer shadow line opens across the whole
      // first run.
      Rectangle selRect = rects[selectedIndex];
      int LastInRun = lastTabInRun(rects.length, 0);
      int FirstInRun = firstTabInRun(rects.length, 0);
      // In scrolling mode run 0 starts at tab 0, which sits off screen once scrollOffset is above
      // zero; a gap starting left of the line simply drops the segment before it.
      Rectangle tr1 = rects[FirstInRun];
      Rectangle tr2 = rects[LastInRun];

      // With reverseOrder false each case returns after drawing its gapped edge.
      switch(tabPlacement) {
        case JTabbedPane.LEFT :
          // left of content area (highlight)
          drawVerticalInterruptedLine(g, this.highlightColor, x + 2, y + 4, h - 6, selRect.y + 1, selRect.y + selRect.height + 1);

          // left of content area 2 (shadow)
          drawVerticalInterruptedLine(g, this.shadowColor, x, y + 2, h - 6, tr1.y - 1, tr2.y + tr2.height + 2);

          // left of content area 3 (border)
          drawVerticalInterruptedLine(g, this.borderColor, x + 1, y + 3, h - 6, selRect.y + 1, selRect.y + selRect.height);
	  if (!reverseOrder) return;
        case JTabbedPane.RIGHT :
          // right of content area (highlight)
          drawVerticalInterruptedLine(g, this.highlightColor, x + w - 1, y + 4, h - 6, tr1.y - 1, tr2.y + tr2.height + 2);

          // right of content area (shadow)
          drawVerticalInterruptedLine(g, this.shadowColor, x + w - 1, tr1.y, tr2.y + tr2.height - tr1.y, selRect.y, selRect.y + selRect.height);
          drawVerticalInterruptedLine(g, this.shadowColor, x + w - 3, y + 4, h - 6, selRect.y, selRect.y + selRect.height);

          // right of content area (border)
          drawVerticalInterruptedLine(g, this.borderColor, x + w - 2, y + 3, h - 6, selRect.y + 1, selRect.y + selRect.height);
	  if (!reverseOrder) return;
        case JTabbedPane.BOTTOM :
          // bottom (shadow)
          drawHorizontalInterruptedLine(g, this.shadowColor, x + 3, y + h - 3, w - 7, selRect.x, selRect.x + selRect.width);

          // bottom (border)
          drawHorizontalInterruptedLine(g, this.borderColor, x + 3, y + h - 2, w - 6, selRect.x + 1, selRect.x + selRect.width);

          // The right-to-left variant below swaps tr1 and tr2, so the gap runs from tr2's left
          // side to tr1's right side.
          if (com.incors.plaf.AlloyEnvironment.isLeftToRight(tabPane)) {
            // bottom (highlight and shadow)
            drawHorizontalInterruptedLine(g, this.highlightColor, x + 4, y + h - 1, w - 6, tr1.x - 1, tr2.x + tr2.width + 2);
            drawHorizontalInterruptedLine(g, this.shadowColor, tr1.x, y + h - 1, tr2.x + tr2.width - tr1.x, selRect.x, selRect.x + selRect.width);
	    if (!reverseOrder) return;
          }
          // bottom (highlight and shadow), right to left
          drawHorizontalInterruptedLine(g, this.highlightColor, x + 4, y + h - 1, w - 6, tr2.x - 1, tr1.x + tr1.width + 2);
          drawHorizontalInterruptedLine(g, this.shadowColor, tr2.x, y + h - 1, tr1.x + tr1.width - tr2.x, selRect.x, selRect.x + selRect.width);
	  if (!reverseOrder) return;
        case JTabbedPane.TOP :
        default :
          // top 1 (highlight)
          drawHorizontalInterruptedLine(g, this.highlightColor, x + 4, y + 2, w - 6, selRect.x + 2, selRect.x + selRect.width + 1);
        
          // top 3 (border)
          drawHorizontalInterruptedLine(g, this.borderColor, x + 3, y + 1, w - 6, selRect.x + 1, selRect.x + selRect.width);
        
          if (com.incors.plaf.AlloyEnvironment.isLeftToRight(tabPane)) {
            // top 2 (shadow)
            drawHorizontalInterruptedLine(g, this.shadowColor, x + 2, y, w - 6, tr1.x, tr2.x + tr2.width + 1);
	    if (!reverseOrder) return;
	  }
          // top 2 (shadow), right to left
          drawHorizontalInterruptedLine(g, this.shadowColor, x + 2, y, w - 6, tr2.x, tr1.x + tr1.width + 1);
      } 
    }
  }

  /**
   * Draws a one-pixel line from x for length pixels, leaving out interruptStart up to
   * interruptEnd. With x 10, length 100 and a gap 30 to 60 it fills 10..29 and 60..109; a gap
   * starting at or before x drops the left piece, one ending at or after x + length drops the
   * right piece.
   */
  protected static void drawHorizontalInterruptedLine(Graphics g, Color c, int x, int y, int length, int interruptStart, int interruptEnd) {
    if (x < interruptStart)
      AlloyUtilities.fillColorRect(g, c, x, y, interruptStart - x, 1);
    if (interruptEnd < x + length)
      AlloyUtilities.fillColorRect(g, c, interruptEnd, y, x + length - interruptEnd, 1);
  }

  /**
   * Vertical counterpart of drawHorizontalInterruptedLine, with the gap in y coordinates.
   */
  protected void drawVerticalInterruptedLine(Graphics g, Color c, int x, int y, int length, int interruptStart, int interruptEnd) {
    if (y < interruptStart)
      AlloyUtilities.fillColorRect(g, c, x, y, 1, interruptStart - y);
    if (interruptEnd < y + length)
      AlloyUtilities.fillColorRect(g, c, x, interruptEnd, 1, y + length - interruptEnd);
  }

  /**
   * true creates both arrow buttons with their handlers and adds them to the pane, returning there
   * when reverseOrder is false. false removes the buttons, unhooks the handlers created with them
   * and drops both references; it calls methods on the buttons, so they must exist from an earlier
   * true call.
   */
  protected void setScrollingEnabled(boolean is) {
    if (is) {
      nextButton = createNextButton();
      previousButton = createPreviousButton();
      tabPane.add(nextButton);
      tabPane.add(previousButton);
      if (!AlloyColorTheme.reverseOrder)
        return;
    }      
    tabPane.remove(nextButton);
    tabPane.remove(previousButton);
        
    nextButton.removeActionListener(nextButtonHandler);
    nextButton.removeMouseListener(nextButtonHandler);
    previousButton.removeActionListener(previousButtonHandler);
    previousButton.removeMouseListener(previousButtonHandler);
    nextButton = null;
    previousButton = null;
  }

  /**
   * Returns the tab index which intersects the specified point
   * in the JTabbedPane's coordinate space.
   */
  private int findTabAt(final int x, final int y) {
    // Returns the index of the tab rectangle containing (x, y), or -1 when none does and
    // reverseOrder is false, or when no pane is attached. Tabs before scrollOffset lie at large
    // negative coordinates, so points inside the pane miss them.
    boolean reverseOrder = AlloyColorTheme.reverseOrder;
    boolean run;

    if (tabPane == null)
      return -1;

    // The layout must be current so rects matches the tab count and scroll position before
    // testing.
    validateLayout();
    
    try {
      if(rects[lastHitTab].contains(x, y)) {
        return lastHitTab;
      } 
    } catch(Exception e) {
      // lastHitTab could be out of array bounds
    }

    int len = tabPane.getTabCount();
    int i = 0;
    // With reverseOrder false t stays 1 and this is a plain scan over every tab; the first match
    // is cached in lastHitTab.
    for(int t=(reverseOrder ? 0 : 1); (t!=0) ? i<len : true; i++, t=1) {
      run = rects[i].contains(x, y);
      if (run) {
        lastHitTab = i;
        return i;
      }
    }

    if (reverseOrder) {
      lastHitTab = i;
      return i;
    }
    return -1;
  }

  /**
   * Make sure that the layoutInfo is calculated.
   */
  private void validateLayout() {
    // Validates through the normal container path first; if the pane is still invalid afterwards,
    // the tab rectangles are computed directly through this UI's layout manager.
    if (!tabPane.isValid())
      tabPane.validate();
    if (!tabPane.isValid())
      ((TabLayoutManager)tabPane.getLayout()).calculateLayoutInfo();
  }

  /**
   * In scrolling mode every tab is in run 0, so this is true for every tab.
   */
  protected boolean isTabInFirstRun(int tabIndex) {
    int run = getRunForTab(tabPane.getTabCount(), tabIndex);
    return (run == 0);
  }

  /**
   * True when the tab's run is the last one; in scrolling mode that is every tab.
   */
  protected boolean isTabInLastRun(int tabIndex) {
    int run = getRunForTab(tabPane.getTabCount(), tabIndex);
    return (run == getTabRunCount(tabPane) - 1);
  }

  /**
   * Returns the first tab index of the run, or -1 for an empty pane or a run number at or past
   * runCount.
   */
  protected int firstTabInRun(int tabCount, int run) {
    if (tabCount <= 0 || runCount <= run)    
      return -1;
    return tabRuns[run];
  }

  /**
   * Creates the back arrow, pointing west for top or bottom tabs and north for left or right tabs
   * when reverseOrder is false. The handler is kept in a field so setScrollingEnabled(false) can
   * remove that same listener later.
   */
  protected JButton createPreviousButton() {
    boolean reverseOrder = AlloyColorTheme.reverseOrder;
    int plc = tabPane.getTabPlacement();
    boolean horizontal = (plc == JTabbedPane.TOP || plc == JTabbedPane.BOTTOM);
    if (horizontal) {
      previousButton = new TabArrowButton(this, SwingConstants.WEST);
    }
    if (!horizontal || reverseOrder)
      previousButton = new TabArrowButton(this, SwingConstants.NORTH);
    previousButtonHandler = new TabScrollHandler(this, false);
    previousButton.addActionListener(previousButtonHandler);
    previousButton.addMouseListener(previousButtonHandler);
    return previousButton;
  }

  /**
   * Forward counterpart of createPreviousButton, pointing east or south.
   */
  protected JButton createNextButton() {
    boolean reverseOrder = AlloyColorTheme.reverseOrder;
    int plc = tabPane.getTabPlacement();
    boolean horizontal = (plc == JTabbedPane.TOP || plc == JTabbedPane.BOTTOM);
    if (horizontal) {
      nextButton = new TabArrowButton(this, SwingConstants.EAST);
    }
    if (!horizontal || reverseOrder)
      nextButton = new TabArrowButton(this, SwingConstants.SOUTH);
    nextButtonHandler = new TabScrollHandler(this, true);
    nextButton.addActionListener(nextButtonHandler);
    nextButton.addMouseListener(nextButtonHandler);
    return nextButton;
  }

  // Accessors for the mouse and scroll handlers: the hovered tab is the rollover tab painted by
  // paintTab, the scroll index is the first tab shown.

  static int getLastHitTab(AlloyTabbedPane2UI ui) {
    // Returns rolloverTab, not the lastHitTab field that findTabAt caches.
    return ui.rolloverTab;
  }

  static void setLastHitTab(AlloyTabbedPane2UI ui, int tab) {
    // Changes the hovered tab; the hover look follows only when the tab is repainted, which this
    // does not request.
    ui.rolloverTab = tab;
  }

  static int findTabAt(AlloyTabbedPane2UI ui, int x, int y) {
    // Package-level entry to the private hit test, which brings the layout up to date first.
    return ui.findTabAt(x, y);
  }

  static int getScrollIndex(AlloyTabbedPane2UI ui) {
    return ui.scrollOffset;
  }

  static void incrementScrollIndex(AlloyTabbedPane2UI ui) {
    // Moves the window one tab forward with no bounds check; calculateTabRects clamps scrollOffset
    // into 0..tabCount-1 the next time it runs.
    ui.scrollOffset++;
  }

  static void decrementScrollIndex(AlloyTabbedPane2UI ui) {
    // Moves one tab back, also unchecked; a value below 0 is raised to 0 at the next layout.
    ui.scrollOffset--;
  }

  static JTabbedPane getTabbedPane(AlloyTabbedPane2UI ui) {
    return ui.tabPane;
  }

  static Rectangle[] getTabRectXs(AlloyTabbedPane2UI ui) {
    // Returns the live rects array itself, whose Rectangles calculateTabRects resets in place;
    // each rectangle accessor below returns this same array.
    return ui.rects;
  }

  static Rectangle[] getTabRectYs(AlloyTabbedPane2UI ui) {
    return ui.rects;
  }

  static Rectangle[] getTabRectWidths(AlloyTabbedPane2UI ui) {
    return ui.rects;
  }

  static Rectangle[] getTabRectHeights(AlloyTabbedPane2UI ui) {
    return ui.rects;
  }

  static Rectangle[] getRolloverRectXs(AlloyTabbedPane2UI ui) {
    return ui.rects;
  }

  static Rectangle[] getRolloverRectYs(AlloyTabbedPane2UI ui) {
    return ui.rects;
  }

  static Rectangle[] getRolloverRectWidths(AlloyTabbedPane2UI ui) {
    return ui.rects;
  }

  static Rectangle[] getRolloverRectHeights(AlloyTabbedPane2UI ui) {
    return ui.rects;
  }

  static Rectangle[] getPreviousRectXs(AlloyTabbedPane2UI ui) {
    return ui.rects;
  }

  static Rectangle[] getPreviousRectYs(AlloyTabbedPane2UI ui) {
    return ui.rects;
  }

  static Rectangle[] getPreviousRectWidths(AlloyTabbedPane2UI ui) {
    return ui.rects;
  }

  static Rectangle[] getPreviousRectHeights(AlloyTabbedPane2UI ui) {
    return ui.rects;
  }

  /**
   * Scrolls the selected tab into view, then lays out and repaints the tabs.
   */
  private class TabChangeListener extends TabSelectionHandler {
    TabChangeListener(AlloyTabbedPane2UI ui) {
    }

    /**
     * Before the superclass handles the change, shifts the window just enough to include the new
     * selection, using scrollEnd from the last layout.
     */
    public void stateChanged(javax.swing.event.ChangeEvent e) {
      int selected = tabPane.getSelectedIndex();
      if (scrollingLayout && selected >= 0) {
        if (selected < scrollOffset) {
          scrollOffset = selected;
        } else if (selected > scrollEnd) {
          // Example: with scrollOffset 2, scrollEnd 5 and tab 7 selected, scrollOffset becomes 4,
          // which assumes the window keeps its size; calculateTabRects then recomputes scrollEnd
          // from the actual tab sizes.
          scrollOffset += selected - scrollEnd;
        }
      }
      super.stateChanged(e);
    }
  }

  /**
   * With scrolling on, the tabs form one run that starts with the tab at scrollOffset; the tabs
   * before it lie out of sight. When the tabs do not all fit, the arrow buttons take the end of
   * the run, and scrollEnd is the last tab that fits before them.
   */
  private class TabLayoutManager extends TabbedPaneLayout {
    TabLayoutManager(AlloyTabbedPane2UI ui) {
    }

    /**
     * Lays the tabs end to end in one run at their preferred sizes, tabs before scrollOffset moved
     * off screen. Example for top tabs: start 0, limit 300 and five tabs 80 wide, 400 in all, so
     * the row overflows and limit drops to 268; tabs 0 to 2 end by 240 and fit, tab 3 ends at 320
     * and does not, giving scrollEnd 2 and arrow buttons at 268 and 284.
     */
    protected void calculateTabRects(int tabPlacement, int tabCount) {
      if (!scrollingLayout) {
        super.calculateTabRects(tabPlacement, tabCount);
        return;
      }
      boolean horizontal = tabPlacement == TOP || tabPlacement == BOTTOM;
      Insets insets = tabPane.getInsets();
      Insets areaInsets = getTabAreaInsets(tabPlacement);
      FontMetrics metrics = getFontMetrics();
      int width = tabPane.getWidth();
      int height = tabPane.getHeight();
      maxTabHeight = calculateMaxTabHeight(tabPlacement);
      maxTabWidth = calculateMaxTabWidth(tabPlacement);
      // One run, or none for an empty pane, so the run-based paint and border code sees every tab
      // in run 0.
      runCount = tabCount > 0 ? 1 : 0;
      tabRuns[0] = 0;
      selectedRun = 0;
      // With no tabs, min gives -1 and max lifts it to 0.
      scrollOffset = Math.max(0, Math.min(scrollOffset, tabCount - 1));

      // Start corner of the tab area; bottom and right placements measure back from the far side
      // by one tab height or width.
      int x = insets.left + areaInsets.left;
      int y = insets.top + areaInsets.top;
      if (tabPlacement == BOTTOM) {
        y = height - insets.bottom - areaInsets.bottom - maxTabHeight;
      } else if (tabPlacement == RIGHT) {
        x = width - insets.right - areaInsets.right - maxTabWidth;
      }
      int position = horizontal ? x : y;
      // Far end of the tab area along the row, where tabs have to stop.
      int limit = horizontal ? width - insets.right - areaInsets.right : height - insets.bottom - areaInsets.bottom;
      int length = 0;
      // Total preferred length of all tabs, used only to decide whether the row overflows.
      for (int i = 0; i < tabCount; i++) {
        length += horizontal ? calculateTabWidth(tabPlacement, i, metrics) : calculateTabHeight(tabPlacement, i, maxTabHeight);
      }
      // The buttons show whenever the row is scrolled at all, which keeps the back arrow available
      // while earlier tabs are hidden, or when the full row would pass the limit; either way two
      // tabGap slots are cut from the end.
      boolean overflow = scrollOffset > 0 || position + length > limit;
      if (overflow) {
        limit -= 2 * tabGap;
      }
      // scrollEnd starts at the first visible tab and advances while tabs still end within the
      // limit.
      scrollEnd = scrollOffset;
      for (int i = 0; i < tabCount; i++) {
        int size = horizontal ? calculateTabWidth(tabPlacement, i, metrics) : calculateTabHeight(tabPlacement, i, maxTabHeight);
        // Hidden tabs start at -size - 1000, wholly before the pane's origin, so hit tests miss
        // them, and they do not advance position.
        int start = i < scrollOffset ? -size - 1000 : position;
        if (horizontal) {
          rects[i].setBounds(start, y, size, maxTabHeight);
        } else {
          rects[i].setBounds(x, start, maxTabWidth, size);
        }
        if (i >= scrollOffset) {
          position += size;
          // The first visible tab counts even when it alone passes the limit, so scrollEnd is
          // never below scrollOffset.
          if (position <= limit || i == scrollOffset) {
            scrollEnd = i;
          }
        }
      }
      // Buttons are shown only on overflow and then sit side by side in the reserved strip, the
      // back arrow first, each tabGap long and as thick as the tabs.
      nextButton.setVisible(overflow);
      previousButton.setVisible(overflow);
      if (overflow) {
        if (horizontal) {
          previousButton.setBounds(limit, y, tabGap, maxTabHeight);
          nextButton.setBounds(limit + tabGap, y, tabGap, maxTabHeight);
        } else {
          previousButton.setBounds(x, limit, maxTabWidth, tabGap);
          nextButton.setBounds(x, limit + tabGap, maxTabWidth, tabGap);
        }
      }
    }

    public void layoutContainer(java.awt.Container parent) {
      // The superclass gives every child the content area; the arrow buttons get their place
      // back from the tab layout.
      super.layoutContainer(parent);
      // Rerunning the tab calculation after the superclass pass puts the arrow buttons back into
      // the tab strip and refreshes scrollEnd for the pane's current size.
      if (scrollingLayout) {
        calculateLayoutInfo();
      }
    }
  }
}
