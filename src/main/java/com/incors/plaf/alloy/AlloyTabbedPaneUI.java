/*
 * Paints a JTabbedPane on top of Swing's BasicTabbedPaneUI, which keeps doing the layout; this
 * class replaces how tab backgrounds, tab borders, the focus frame, label offsets and the content
 * border are drawn. installDefaults caches the colors that every paint method reads. paint turns
 * on text antialiasing around the base paint, and the base paint calls back into paintTabArea,
 * paintTab, paintTabBackground, paintTabBorder and paintContentBorder. Hover state is shared with
 * the mouse handler from createMouseListener through the package-level static accessors. The
 * handler stores the hovered index in rolloverTab, and paintTab and paintTabBackground read it to
 * draw a rollover outline and a rollover color variant.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import com.incors.plaf.AlloyColor;
import com.incors.plaf.AlloyEnvironment;
import com.incors.plaf.AlloyGradient;

/**
 * <p>Alloy Tabbed Pane Korrekturen</p>
 */
public class AlloyTabbedPaneUI extends BasicTabbedPaneUI {
  /**
   * Index of the tab under the pointer, or -1 for none. The mouse handler writes it through
   * setHitTab, and paintTab and paintTabBackground read it to pick the rollover look.
   */
  private int rolloverTab = -1;
  /**
   * These colors stay null until installDefaults runs, and every paint method below reads them
   * from these fields.
   */
  private Color selectedColor;
  private Color shadowColor, darkShadowColor, highlightColor;
  private Color borderColor, borderDisabledColor;
  private Color focusColor;
  private Color rolloverIndicatorColor;

  /**
   * Backgrounds for unselected tabs whose own background is a UIResource; paintTabBackground picks
   * one of the four by tab placement.
   */
  private Color tabLeftBackground;
  private Color tabRightBackground;
  private Color tabTopBackground;
  private Color tabBottomBackground;

  /* icon and text rectangles reused when painting tabs */
  private final Rectangle iconRect = new Rectangle();
  private final Rectangle textRect = new Rectangle();
  /**
   * getContentBorderInsets overwrites and returns this same object on every call, so callers must
   * not keep or change it.
   */
  private Insets rotatedContentInsets = new Insets(0, 0, 0, 0);
  /**
   * Buffer for tabPane.getInsets in paintContentBorder, so painting the frame allocates no new
   * Insets.
   */
  private Insets tabPaneInsets = new Insets(0, 0, 0, 0);


  /**
   * Each component gets its own UI object, because the instance holds per-pane state such as
   * rolloverTab, hitTab and the reused rectangles.
   */
  static public ComponentUI createUI(JComponent c) {
    return new AlloyTabbedPaneUI();
  }

  /*
   * @see BasicTabbedPaneUI#installDefaults();
   */
  protected void installDefaults() {
    super.installDefaults();

    selectedColor     = AlloyUtilities.getUIColor("TabbedPane.selected");
    focusColor        = AlloyUtilities.getUIColor("TabbedPane.focus");
    rolloverIndicatorColor = AlloyUtilities.getUIColor("TabbedPane.rolloverIndicator");
    shadowColor       = AlloyUtilities.getUIColor("TabbedPane.shadow");
    darkShadowColor   = AlloyUtilities.getUIColor("TabbedPane.darkShadow");
    highlightColor    = AlloyUtilities.getUIColor("TabbedPane.highlight");
    borderColor       = AlloyUtilities.getUIColor("TabbedPane.borderColor");
    borderDisabledColor = AlloyUtilities.getUIColor("TabbedPane.borderDisabledColor");

    // UIManager.getColor returns null when a key is missing or its value is not a Color;
    // paintTabBackground then works with that value.
    tabLeftBackground = UIManager.getColor("TabbedPane.tabLeftBackground");
    tabRightBackground = UIManager.getColor("TabbedPane.tabRightBackground");
    tabTopBackground = UIManager.getColor("TabbedPane.tabTopBackground");
    tabBottomBackground = UIManager.getColor("TabbedPane.tabBottomBackground");
  }

  protected void installListeners() {
    super.installListeners();

    // super.installListeners adds mouseListener only as a MouseListener. When the same object also
    // implements MouseMotionListener, it is added for motion events here as well, so the handler
    // can follow the pointer across tabs.
    if (mouseListener instanceof MouseMotionListener)
      tabPane.addMouseMotionListener((MouseMotionListener)mouseListener);
  }

  protected void uninstallListeners() {
    // Removal must happen before super.uninstallListeners, because the base class clears the
    // mouseListener field there and this motion registration could then no longer be undone.
    if (mouseListener instanceof MouseMotionListener)
      tabPane.removeMouseMotionListener((MouseMotionListener)mouseListener);

    super.uninstallListeners();
  }

  /**
   * The returned listener adds no behaviour of its own to the inherited TabSelectionHandler.
   */
  protected ChangeListener createChangeListener() {
    return new TabChangeListener();
  }

  /**
   * The handler receives this UI so it can reach rolloverTab, findTabAt and rects through the
   * static package-level accessors at the end of the class.
   */
  protected MouseListener createMouseListener() {
    return new AlloyTabbedPaneMouseHandler(this);
  }

  public void paint(Graphics g, JComponent c) {
    Object rh = null;
    // rh keeps the previous hint only when this method changed it, and it is then put back after
    // super.paint. Example: a hint of VALUE_TEXT_ANTIALIAS_DEFAULT is saved, ON is set, and
    // DEFAULT is restored. A hint that is already ON leaves rh null, so nothing is reset.
    if (AlloyLookAndFeel.isTextAntialiasingEnabled() && (g instanceof Graphics2D)) {
      rh = ((Graphics2D)g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
      if (rh != RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        if (AlloyColorTheme.reverseOrder) rh = null;
      } else rh = null;
    }

    super.paint(g, c);

    if (rh != null) {
      ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, rh);
    }
  }


  //------------------------------------------------------------ Paint Methoden

  protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
    // Paints the runs from the highest index down to run 0, so run 0 is drawn over the others. The
    // selected tab is painted at the very end, on top of its neighbours. Tabs whose rectangle
    // misses the clip are skipped.
    boolean reverse = AlloyColorTheme.reverseOrder;

    int tabCount = tabPane.getTabCount();
    // The selected tab is skipped inside the run loop only when it lies in run 0; in that case it
    // is painted just once, after all runs.
    boolean selectedIsInFront = selectedIndex >= 0 && getRunForTab(tabCount, selectedIndex) == 0;

    // runInit / tabInit: the loop condition is checked before the next pass
    int run = runCount - 1;
    // With reverseOrder false, runInit and tabInit make the two while loops act as for (run =
    // runCount - 1; run >= 0; run--) and for (i = start; i <= end; i++).
    boolean runInit = !reverse;
    while (true) {
      int start;
      if (runInit) {
        if (run >= 0) {
          runInit = false;
          continue;
        }
        // Reached once run drops below 0. With no selection, selectedIndex is -1 and the method
        // returns without painting anything more.
        start = selectedIndex;
        if (!reverse) {
          // Paint the selected tab last
          if (start >= 0) {
            paintTab(g, tabPlacement, rects, selectedIndex, iconRect, textRect);
          }
          return;
        }
      } else {
        start = tabRuns[run];
      }
      // next is the first tab of the following run; the highest run wraps back to run 0. A next of
      // 0 means this run holds the tail of the tab list, so it ends at tabCount - 1. Example with
      // 7 tabs and tabRuns {4, 0}: run 1 starts at 0 and ends at 3 (next = 4), while run 0 starts
      // at 4 and ends at 6 (next = tabRuns[1] = 0).
      int next = run == runCount - 1 ? tabRuns[0] : tabRuns[run + 1];
      int end;
      if (next == 0) {
        end = tabCount - 1;
        if (reverse) end = next - 1;
      } else {
        end = next - 1;
      }

      int i = start;
      boolean tabInit = !reverse;
      while (true) {
        if (tabInit) {
          if (i > end) {
            run--;
            runInit = true;
            break;
          }
          tabInit = false;
          continue;
        }
        if (!selectedIsInFront || selectedIndex != i) {
          int diffWidth = rects[i].width;
          int diffHeight = rects[i].height;
          // The last tab of a run has border pixels up to two past its rectangle: paintTabBorder
          // draws at x + w + 1 for TOP and BOTTOM and at y + h + 1 for LEFT and RIGHT. The clip
          // test therefore widens the rectangle by 2, so a repaint of only that strip still paints
          // the tab.
          if (i == end) {
            if (tabPlacement == TOP || tabPlacement == BOTTOM) {
              diffWidth += 2;
              if (reverse) diffHeight += 2;
            } else {
              diffHeight += 2;
            }
          }
          // Example: a top tab at (100, 0, 60, 24) that ends its run is tested against the clip as
          // (100, 0, 62, 24).
          if (g.hitClip(rects[i].x, rects[i].y, diffWidth, diffHeight)) {
            paintTab(g, tabPlacement, rects, i, iconRect, textRect);
          }
        }
        i++;
        tabInit = true;
      }
    }
  }

  protected void paintTab(Graphics g, int tabPlacement, Rectangle[]rects, int tabIndex, Rectangle iconRect, Rectangle textRect) {
    super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);

    // The outline is drawn after the base tab paint so it lies over the background and border.
    // Disabled tabs never get it, and paintRolloverIndicator skips the selected tab.
    if (tabIndex == rolloverTab && tabPane.isEnabledAt(tabIndex))
      paintRolloverIndicator(g, tabPlacement, tabIndex, tabIndex == tabPane.getSelectedIndex());
  }

  private void paintRolloverIndicator(Graphics g, int tabPlacement, int tabIndex, boolean isSelected) {
    boolean reverse = AlloyColorTheme.reverseOrder;

    // The selected tab never gets a rollover outline, even while the pointer is over it.
    if (isSelected) return;

    Rectangle r = rects[tabIndex];
    int x = r.x;
    int y = r.y;
    int w = r.width;
    int h = r.height;

      // With reverseOrder false, each placement draws one outline and returns. TOP and BOTTOM get
      // rounded frame sides, BOTTOM starting two pixels higher. LEFT and RIGHT get a top line, a
      // corner, the outer vertical side, a corner and a bottom line, leaving the side toward the
      // content open. Unknown placements draw nothing.
      switch (tabPlacement) {
        case TOP:
          AlloyUtilities.drawRoundFrameSides(g, rolloverIndicatorColor, x + 1, y + 2, w - 1, h - 2, 3);
          return;

        case BOTTOM:
          AlloyUtilities.drawRoundFrameSides(g, rolloverIndicatorColor, x + 1, y, w - 1, h - 2, 1);
          if (!reverse) return;
          // falls through

        case LEFT:
          // For LEFT the horizontal lines start at x + 3 and run w + 4 pixels, past the tab's
          // right edge; for RIGHT they start at x and run w - 3 pixels.
          AlloyUtilities.fillColorRect(g, rolloverIndicatorColor, x + 3, y + 1, w + 4, 1);
          AlloyUtilities.drawRoundCorner(g, rolloverIndicatorColor, x + 2, y + 1, 16);
          AlloyUtilities.fillColorRect(g, rolloverIndicatorColor, x + 2, y + 2, 1, h - 3);
          AlloyUtilities.drawRoundCorner(g, rolloverIndicatorColor, x + 2, y + h - 1, 32);
          AlloyUtilities.fillColorRect(g, rolloverIndicatorColor, x + 3, y + h - 1, w + 4, 1);
          if (!reverse) return;
          // falls through

        case RIGHT:
          AlloyUtilities.fillColorRect(g, rolloverIndicatorColor, x, y + 1, w - 3, 1);
          AlloyUtilities.drawRoundCorner(g, rolloverIndicatorColor, x + w - 3, y + 1, 128);
          AlloyUtilities.fillColorRect(g, rolloverIndicatorColor, x + w - 3, y + 2, 1, h - 3);
          AlloyUtilities.drawRoundCorner(g, rolloverIndicatorColor, x + w - 3, y + h - 1, 64);
          AlloyUtilities.fillColorRect(g, rolloverIndicatorColor, x, y + h - 1, w - 3, 1);
          if (reverse) break;
          else return;

        default:
          return;
      }

      AlloyUtilities.drawRoundFrameSides(g, rolloverIndicatorColor, x + 1, y + 2, w - 1, h - 2, 3);
  }

  protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
    // Draws each tab's edges in highlight, shadow and border colors. isFirstTab and isLastTab
    // compare against the run's bounds from tabRuns and lastTabInRun, and isLastRun marks the run
    // with the highest index. Shared edges are drawn once: every tab draws its leading edge, and
    // only the tab at the end of a row also draws the trailing edge.
    boolean reverse = AlloyColorTheme.reverseOrder;
    int n = tabPane.getTabCount();
    int rn = getRunForTab(n, tabIndex);
    int trn = getTabRunCount(tabPane);
    boolean isLastTab = tabIndex == lastTabInRun(n, rn);
    boolean isFirstTab = tabIndex == tabRuns[rn];
    boolean isLastRun = (rn == trn - 1);

    if (tabPlacement == BOTTOM) {
      boolean ltr = AlloyEnvironment.isLeftToRight(tabPane);
      // The rightmost tab on screen gets an outer highlight column at x + w + 1, and the leftmost
      // gets a shadow column at x - 1. In left-to-right layouts these are the last and first tabs
      // of the run; in right-to-left layouts it is the other way round.
      if (ltr && isLastTab || !ltr && isFirstTab)
        AlloyUtilities.fillColorRect(g, highlightColor, x + w + 1, y, 1, h - 2);
      if (ltr && isFirstTab || !ltr && isLastTab)
        AlloyUtilities.fillColorRect(g, shadowColor, x - 1, y, 1, h - 4);

      // Only the highest-index run draws the highlight row at y + h - 1; the other runs draw a
      // shadow row there instead.
      if (isLastRun) {
        AlloyUtilities.drawSquareCorner(g, highlightColor, x + 1, y + h - 1, 32);
        AlloyUtilities.fillColorRect(g, highlightColor, x + 4, y + h - 1, w - 5, 1);

        if (!isSelected || isLastTab) {
          AlloyUtilities.drawSquareCorner(g, highlightColor, x + w + 1, y + h - 1, 64);
          if (reverse) {
            AlloyUtilities.fillColorRect(g, shadowColor, x + 4, y + h - 1, w - 5, 1);
            AlloyUtilities.drawSquareCorner(g, shadowColor, x + w + 1, y + h - 1, 64);
          }
        }
      } else {
        AlloyUtilities.fillColorRect(g, shadowColor, x + 4, y + h - 1, w - 5, 1);
        AlloyUtilities.drawSquareCorner(g, shadowColor, x + w + 1, y + h - 1, 64);
      }

      // With reverseOrder false, the selected tab gets a rounded frame and stops here. The divider
      // and border lines below are therefore drawn only for unselected tabs.
      if (isSelected) {
        AlloyUtilities.drawRoundFrameSides(g, highlightColor, x + 1, y, w - 1, h - 2, 1);
        AlloyUtilities.drawFrameSides(g, borderColor, x, y, w + 1, h - 1, 1);
        if (!reverse) return;
      }

      // The tab just to the right of the selected one on screen gets a dark shadow on its left
      // edge, which borders the selected tab. A tab at its row's left end is excluded. Example in
      // left-to-right with tab 2 selected: tab 3 gets darkShadowColor at x + 1, and every other
      // unselected tab gets highlightColor.
      if (ltr && tabIndex == tabPane.getSelectedIndex() + 1 && !isFirstTab || !ltr && tabIndex == tabPane.getSelectedIndex() - 1 && !isLastTab) {
        AlloyUtilities.fillColorRect(g, darkShadowColor, x + 1, y, 1, h - 3);
        if (reverse) AlloyUtilities.fillColorRect(g, highlightColor, x + 1, y, 1, h - 3);
      } else {
        AlloyUtilities.fillColorRect(g, highlightColor, x + 1, y, 1, h - 3);
      }
      AlloyUtilities.fillColorRect(g, shadowColor, x + w - 1, y, 1, h - 3);

      AlloyUtilities.fillColorRect(g, borderColor, x, y - 1, 1, h - 3);
      AlloyUtilities.drawSquareCorner(g, borderColor, x, y + h - 2, 32);
      AlloyUtilities.fillColorRect(g, borderColor, x + 3, y + h - 2, w - 5, 1);
      AlloyUtilities.drawSquareCorner(g, borderColor, x + w, y + h - 2, 64);
      // Only the rightmost tab on screen goes on to draw a right border at x + w. Everywhere else,
      // the neighbouring tab's left border at its own x covers that edge.
      if (!(ltr && isLastTab || !ltr && isFirstTab)) return;

      AlloyUtilities.fillColorRect(g, borderColor, x + w, y - 1, 1, h - 3);

      if (!reverse) return;
    }

    if (tabPlacement == LEFT) {
      // LEFT tabs stack vertically. Every tab draws its top border, and only the last tab of the
      // run adds the bottom border row at y + h, which keeps the one-edge-per-join rule for
      // vertical tabs.
      AlloyUtilities.fillColorRect(g, highlightColor, x + 2, y + 4, 1, h - 6);
      AlloyUtilities.fillColorRect(g, highlightColor, x + 5, y + 1, w - 3, 1);
      AlloyUtilities.fillColorRect(g, shadowColor, x + 4, y + h - 1, w - 3, 1);
      AlloyUtilities.drawSquareCorner(g, highlightColor, x + 2, y + 1, 16);

      if (isLastTab) {
        AlloyUtilities.drawSquareCorner(g, highlightColor, x + 1, y + h + 1, 32);
        AlloyUtilities.fillColorRect(g, highlightColor, x + 4, y + h + 1, w - 3, 1);
      }

      // The first tab of a run also gets a shadow row one pixel above it, at y - 1.
      if (isFirstTab) {
        AlloyUtilities.fillColorRect(g, shadowColor, x + 3, y - 1, w - 2, 1);
      }

      AlloyUtilities.fillColorRect(g, borderColor, x + 4, y, w - 3, 1);
      AlloyUtilities.drawSquareCorner(g, borderColor, x + 1, y, 16);
      AlloyUtilities.fillColorRect(g, borderColor, x + 1, y + 3, 1, h - 5);
      AlloyUtilities.drawSquareCorner(g, borderColor, x + 1, y + h, 32);

      if (!isLastTab) return;

      AlloyUtilities.fillColorRect(g, borderColor, x + 4, y + h, w - 3, 1);

      if (!reverse) return;
    }

    if (tabPlacement == RIGHT) {
      // For RIGHT, only the highest-index run gets the outer highlight column at x + w - 1. Other
      // runs reach the shadow column drawn at that spot further down.
      if (isLastRun) {
        AlloyUtilities.fillColorRect(g, highlightColor, x + w - 1, y + 3, 1, h - 4);
        AlloyUtilities.drawSquareCorner(g, highlightColor, x + w - 1, y + h + 1, 64);
      }
      AlloyUtilities.fillColorRect(g, highlightColor, x, y + 1, w - 4, 1);

      AlloyUtilities.fillColorRect(g, shadowColor, x + w - 3, y + 3, 1, h - 6);
      AlloyUtilities.fillColorRect(g, shadowColor, x - 1, y + h - 1, w - 4, 1);
      AlloyUtilities.drawSquareCorner(g, shadowColor, x + w - 3, y + h - 1, 64);

      if (isLastTab) {
        AlloyUtilities.fillColorRect(g, highlightColor, x, y + h + 1, w - 3, 1);
      }

      if (isFirstTab) {
        AlloyUtilities.fillColorRect(g, shadowColor, x - 1, y - 1, w - 4, 1);
        AlloyUtilities.drawSquareCorner(g, shadowColor, x + w - 3, y - 1, 128);
      }

      if (isLastTab) {
        AlloyUtilities.fillColorRect(g, highlightColor, x, y + h, w - 4, 1);
      }

      AlloyUtilities.fillColorRect(g, borderColor, x, y, w - 4, 1);
      AlloyUtilities.drawSquareCorner(g, borderColor, x + w - 2, y, 128);

      AlloyUtilities.fillColorRect(g, borderColor, x + w - 2, y + 3, 1, h - 5);
      AlloyUtilities.drawSquareCorner(g, borderColor, x + w - 2, y + h, 64);

      if (isLastTab) {
        AlloyUtilities.fillColorRect(g, borderColor, x, y + h, w - 4, 1);
      }

      if (isLastRun) return;

      AlloyUtilities.fillColorRect(g, shadowColor, x + w - 1, y + 3, 1, h - 5);

      if (!reverse) return;
    }

    if (tabPlacement == TOP) {
      // TOP follows the BOTTOM rules mirrored vertically. Outer columns are placed by reading
      // direction, the highest-index run gets a shadow row along y, the selected tab gets a
      // rounded frame, and the tab right of the selected one gets a dark left edge.
      boolean ltr = AlloyEnvironment.isLeftToRight(tabPane);
      if (ltr && isLastTab || !ltr && isFirstTab)
        AlloyUtilities.fillColorRect(g, highlightColor, x + w + 1, y + 5, 1, h - 3);

      if (ltr && isFirstTab || !ltr && isLastTab) {
        // A selected tab at the left end starts its shadow column at y + 5, and an unselected one
        // at y + 3. Both columns end at y + h + 1 because the heights are h - 4 and h - 2.
        if (isSelected) {
          AlloyUtilities.fillColorRect(g, shadowColor, x - 1, y + 5, 1, h - 4);
          if (reverse) AlloyUtilities.fillColorRect(g, shadowColor, x - 1, y + 3, 1, h - 2);
        } else {
          AlloyUtilities.fillColorRect(g, shadowColor, x - 1, y + 3, 1, h - 2);
        }
      }

      if (isLastRun) {
        AlloyUtilities.drawSquareCorner(g, shadowColor, x - 1, y, 16);
        AlloyUtilities.fillColorRect(g, shadowColor, x + 2, y, w - 4, 1);
        AlloyUtilities.drawSquareCorner(g, shadowColor, x + w, y, 128);
      }

      if (isSelected) {
        AlloyUtilities.drawRoundFrameSides(g, highlightColor, x + 1, y + 2, w - 1, h - 2, 3);
        AlloyUtilities.drawFrameSides(g, borderColor, x, y + 1, w + 1, h - 1, 3);
        if (!reverse) return;
      }

      if (ltr && tabIndex == tabPane.getSelectedIndex() + 1 && !isFirstTab || !ltr && tabIndex == tabPane.getSelectedIndex() - 1 && !isLastTab) {
        AlloyUtilities.fillColorRect(g, darkShadowColor, x + 1, y + 2, 1, h - 1);
        if (reverse) AlloyUtilities.fillColorRect(g, highlightColor, x + 1, y + 2, 1, h - 1);
      } else {
        AlloyUtilities.fillColorRect(g, highlightColor, x + 1, y + 2, 1, h - 1);
      }
      AlloyUtilities.fillColorRect(g, shadowColor, x + w - 1, y + 4, 1, h - 4);
      AlloyUtilities.drawSquareCorner(g, shadowColor, x + w - 1, y + 1, 128);

      AlloyUtilities.fillColorRect(g, borderColor, x, y + 4, 1, h - 3);
      AlloyUtilities.drawSquareCorner(g, borderColor, x, y + 1, 16);
      AlloyUtilities.fillColorRect(g, borderColor, x + 3, y + 1, w - 5, 1);
      AlloyUtilities.drawSquareCorner(g, borderColor, x + w, y + 1, 128);
      if (ltr && isLastTab || !ltr && isFirstTab)
        AlloyUtilities.fillColorRect(g, borderColor, x + w, y + 4, 1, h - 3);
    }
  }

  protected void paintIcon(Graphics g, int tabPlacement, int tabIndex, Icon icon, Rectangle iconRect, boolean isSelected) {
    // The icon is skipped when it is null or lies outside the clip, so repainting a small region
    // does not paint icons that cannot show.
    if (icon != null && g.hitClip(iconRect.x, iconRect.y, iconRect.width, iconRect.height))
      super.paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
  }

  protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title, Rectangle textRect, boolean isSelected) {
    // The title uses the same clip test as the icon; the base class paints it only when textRect
    // meets the clip.
    if (g.hitClip(textRect.x, textRect.y, textRect.width, textRect.height))
      super.paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
  }

  protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
    boolean reverse = AlloyColorTheme.reverseOrder;
    // A background the application set on the tab, one that is not a UIResource, is kept. A
    // default background is replaced by selectedColor for the selected tab, or by the placement's
    // tab background for the others.
    Color tabcolor = tabPane.getBackgroundAt(tabIndex);
    if (tabcolor instanceof UIResource) {
      if (isSelected) {
        tabcolor = selectedColor;
      }
      if (!isSelected || reverse) {
        switch (tabPlacement) {
          case LEFT:   tabcolor = tabLeftBackground; if (!reverse) break;
          case RIGHT:  tabcolor = tabRightBackground; if (!reverse) break;
          case BOTTOM: tabcolor = tabBottomBackground; if (!reverse) break;
          case TOP:
          default:     tabcolor = tabTopBackground;
        }
      }
    }

    // An AlloyColor, whether from the defaults or set on the tab, is narrowed to one variant: the
    // selected variant for the selected tab, the rollover variant for the hovered tab, and the
    // normal variant otherwise.
    if (tabcolor instanceof AlloyColor) {
      if (isSelected) {
        tabcolor = ((AlloyColor)tabcolor).getSelectedVariant();
      }
      if (!isSelected || reverse) {
        if (tabIndex == rolloverTab) {
          tabcolor = ((AlloyColor)tabcolor).getRolloverVariant();
          if (reverse) tabcolor = ((AlloyColor)tabcolor).getNormalVariant();
        } else {
          tabcolor = ((AlloyColor)tabcolor).getNormalVariant();
        }
      }
    }

    // x and y move in one pixel, except x for RIGHT and y for BOTTOM; width and height shrink by
    // one, except width for LEFT and height for TOP. A TOP tab at (10, 5, 60, 20) is painted as
    // (11, 6, 59, 20), and a BOTTOM tab as (11, 5, 59, 19).
    if (tabcolor instanceof AlloyGradient) {
      ((AlloyGradient)tabcolor).paintGradient(g, tabPlacement == RIGHT ? x : x + 1, tabPlacement == BOTTOM ? y : y + 1, tabPlacement == LEFT ? w : w - 1, tabPlacement == TOP ? h : h - 1);
      // With reverseOrder false, a gradient replaces the flat fill, and the fill below is used
      // only for plain colors.
      if (!reverse) return;
    }

    AlloyUtilities.fillColorRect(g, tabcolor,
      tabPlacement == RIGHT ? x : x + 1,
      tabPlacement == BOTTOM ? y : y + 1,
      tabPlacement == LEFT ? w : w - 1,
      tabPlacement == TOP ? h : h - 1);
  }

  protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
    boolean reverse = AlloyColorTheme.reverseOrder;

    // Only the selected tab of a focused pane gets the frame. The frame is the tab rectangle
    // shrunk by 3 in each dimension and offset by placement: TOP and RIGHT by (2, 3), BOTTOM by
    // (2, 0), LEFT by (3, 2). Example: a TOP tab at (10, 0, 60, 24) gets a frame at (12, 3, 57,
    // 21).
    if (isSelected && tabPane.hasFocus()) {
      Rectangle r = rects[tabIndex];
      int x = r.x;
      int y = r.y;
      int w = r.width - 3;
      int h = r.height - 3;

      switch (tabPlacement) {
        case TOP:    x += 2; y += 3; if (!reverse) break;
        case BOTTOM: x += 2; if (!reverse) break;
        case LEFT:   x += 3; y += 2; if (!reverse) break;
        default:     x += 2; y += 3;
      }

      AlloyUtilities.drawRoundFrame(g, focusColor, x, y, w, h);
    }
  }

  protected int getTabLabelShiftX(int placement, int run, boolean selected) {
    // Labels are never moved sideways, whether the tab is selected or not.
    return 0;
  }

  protected int getTabLabelShiftY(int placement, int run, boolean selected) {
    // Top tabs move every label down one pixel. Bottom tabs move unselected labels up one pixel
    // and leave the selected label in place. Side tabs never shift.
    switch (placement) {
      case TOP: return 1;
      case BOTTOM:
        if (selected) return 0;
        return -1;
      default:
        return 0;
    }
  }

  protected Insets getContentBorderInsets(int tabPlacement) {
    // rotateInsets is the base class's static helper that reorients contentBorderInsets for the
    // placement; the result is written into the shared rotatedContentInsets.
    rotateInsets(contentBorderInsets,rotatedContentInsets,tabPlacement);
    return rotatedContentInsets;
  }

  protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex)  {
    // Computes the content area as the pane minus its insets and minus the tab area on the tab
    // side, then draws a three-layer frame with rounded corners. When a tab is selected, the lines
    // on the tab side leave gaps where run 0 and the selected tab meet the frame.
    boolean reverse = AlloyColorTheme.reverseOrder;
    int width = tabPane.getWidth();
    int height = tabPane.getHeight();
    tabPane.getInsets(tabPaneInsets);
    Insets insets = tabPaneInsets;

    int x = insets == null ? 0 : insets.left;
    int y = insets == null ? 0 : insets.top;
    int w = insets == null ? width : width - insets.right - insets.left;
    int h = insets == null ? height : height - insets.top - insets.bottom;

    // LEFT moves x by the full tab-area width. RIGHT and BOTTOM subtract one pixel less than the
    // tab area, and TOP moves down by one pixel less, so the frame overlaps the tabs by one pixel.
    // Example: a TOP pane 200 high with no insets and a 25-pixel tab area gives y = 24 and h =
    // 176.
    switch(tabPlacement) {
      case LEFT: {
        int tabAreaWidth = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
        x += tabAreaWidth;
        w -= tabAreaWidth;
        if (!reverse) break;
      }
      // falls through
      case RIGHT:
        w -= calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth) - 1;
        if (!reverse) break;
        // falls through
      case BOTTOM:
        h -= calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight) - 1;
        if (!reverse) break;
        // falls through
      default:
      case TOP:
        int tabAreaHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight) - 1;
        y += tabAreaHeight;
        h -= tabAreaHeight;
        break;
    }

    // Nothing is drawn when the frame lies entirely outside the clip.
    if (!g.hitClip(x, y, w, h)) return;

    // Corners are layered from the outside in: shadow on the outer pixel, border one pixel in,
    // highlight two pixels in.
    AlloyUtilities.drawRoundCorner(g, highlightColor, x + 2, y + 2, 16);
    AlloyUtilities.drawRoundCorner(g, highlightColor, x + w - 1, y + 2, 128);
    AlloyUtilities.drawRoundCorner(g, highlightColor, x + w - 1, y + h - 1, 64);
    AlloyUtilities.drawRoundCorner(g, shadowColor, x, y, 16);
    AlloyUtilities.drawRoundCorner(g, shadowColor, x + w - 2, y, 128);
    AlloyUtilities.drawRoundCorner(g, shadowColor, x, y + h - 3, 32);
    AlloyUtilities.drawRoundCorner(g, shadowColor, x + w - 3, y + h - 3, 64);
    AlloyUtilities.drawRoundCorner(g, borderColor, x + 1, y + 1, 16);
    AlloyUtilities.drawRoundCorner(g, borderColor, x + w - 2, y + 1, 128);
    AlloyUtilities.drawRoundCorner(g, borderColor, x + 1, y + h - 2, 32);
    AlloyUtilities.drawRoundCorner(g, borderColor, x + w - 2, y + h - 2, 64);

    // Each side is drawn whole unless it is the tab side and a tab is selected; in that case the
    // gapped version further down draws it instead.
    if (rects.length == 0 || tabPlacement != TOP || selectedIndex < 0) {
      AlloyUtilities.fillColorRect(g, highlightColor, x + 4, y + 2, w - 7, 1);
      AlloyUtilities.fillColorRect(g, shadowColor, x + 2, y, w - 5, 1);
      AlloyUtilities.fillColorRect(g, borderColor, x + 3, y + 1, w - 6, 1);
    }

    if (rects.length == 0 || tabPlacement != LEFT || selectedIndex < 0) {
      AlloyUtilities.fillColorRect(g, highlightColor, x + 2, y + 4, 1, h - 7);
      AlloyUtilities.fillColorRect(g, shadowColor, x, y + 2, 1, h - 6);
      AlloyUtilities.fillColorRect(g, borderColor, x + 1, y + 3, 1, h - 6);
    }

    if (rects.length == 0 || tabPlacement != BOTTOM|| selectedIndex < 0) {
      AlloyUtilities.fillColorRect(g, highlightColor, x + 4, y + h - 1, w - 6, 1);
      AlloyUtilities.fillColorRect(g, shadowColor, x + 3, y + h - 3, w - 7, 1);
      AlloyUtilities.fillColorRect(g, borderColor, x + 3, y + h - 2, w - 6, 1);
    }

    if (rects.length == 0 || tabPlacement != RIGHT || selectedIndex < 0) {
      AlloyUtilities.fillColorRect(g, highlightColor, x + w - 1, y + 4, 1, h - 6);
      AlloyUtilities.fillColorRect(g, shadowColor, x + w - 3, y + 3, 1, h - 7);
      AlloyUtilities.fillColorRect(g, borderColor, x + w - 2, y + 3, 1, h - 6);
    }

    // The gaps use run 0. first and last are the rectangles of its first and last tab, and r is
    // the selected tab. The outermost line skips the whole span of the run, while the inner lines
    // skip only the selected tab, so the selected tab opens into the content area.
    if (rects.length != 0 && selectedIndex >= 0) {
      Rectangle r = rects[selectedIndex];
      int max = lastTabInRun(rects.length, 0);
      int lastIndex = getFirstTabInRun(rects.length, 0);

      Rectangle first = rects[lastIndex];
      Rectangle last = rects[max];

      switch (tabPlacement) {
        case LEFT:
          paintVerticalSpan(g, highlightColor, x + 2, y + 4, h - 6, r.y + 1, r.y + r.height + 1);
          paintVerticalSpan(g, shadowColor, x, y + 2, h - 6, first.y - 1, last.y + last.height + 2);
          paintVerticalSpan(g, borderColor, x + 1, y + 3, h - 6, r.y + 1, r.y + r.height);
          if (!reverse) return;
          // falls through

        case RIGHT:
          paintVerticalSpan(g, highlightColor, x + w - 1, y + 4, h - 6, first.y - 1, last.y + last.height + 2);
          // Within the span of the run, the outer column is shadowed everywhere except beside the
          // selected tab, so the unselected tabs of the run meet the frame on a shadow line.
          paintVerticalSpan(g, shadowColor, x + w - 1, first.y, last.y + last.height - first.y, r.y, r.y + r.height);

          paintVerticalSpan(g, shadowColor, x + w - 3, y + 4, h - 6, r.y, r.y + r.height);
          paintVerticalSpan(g, borderColor, x + w - 2, y + 3, h - 6, r.y + 1, r.y + r.height);
          if (!reverse) return;
          // falls through

        case BOTTOM:
          paintHorizontalSpan(g, shadowColor, x + 3, y + h - 3, w - 7, r.x, r.x + r.width);
          paintHorizontalSpan(g, borderColor, x + 3, y + h - 2, w - 6, r.x + 1, r.x + r.width);
          // In right-to-left layouts the first tab of the run is the rightmost, so the skipped
          // span runs from last.x to the right edge of first.
          if (AlloyEnvironment.isLeftToRight(tabPane)) {
            paintHorizontalSpan(g, highlightColor, x + 4, y + h - 1, w - 6, first.x - 1, last.x + last.width + 2);
            paintHorizontalSpan(g, shadowColor, first.x, y + h - 1, last.x + last.width - first.x, r.x, r.x + r.width);
            if (!reverse) return;
          }
          paintHorizontalSpan(g, highlightColor, x + 4, y + h - 1, w - 6, last.x - 1, first.x + first.width + 2);
          paintHorizontalSpan(g, shadowColor, last.x, y + h - 1, first.x + first.width - last.x, r.x, r.x + r.width);
          if (!reverse) return;
      }

      // TOP
      paintHorizontalSpan(g, highlightColor, x + 4, y + 2, w - 6, r.x + 2, r.x + r.width + 1);
      paintHorizontalSpan(g, borderColor, x + 3, y + 1, w - 6, r.x + 1, r.x + r.width);
      if (AlloyEnvironment.isLeftToRight(tabPane)) {
        paintHorizontalSpan(g, shadowColor, x + 2, y, w - 6, first.x, last.x + last.width + 1);
        if (!reverse) return;
      }
      paintHorizontalSpan(g, shadowColor, x + 2, y, w - 6, last.x, first.x + first.width + 1);
    }
  }

  private static void paintHorizontalSpan(final Graphics g, final Color c, final int left, final int y, final int length, final int start, final int end) {
    // Fills the row from left to left + length, except the columns from start to end - 1. Example:
    // left 4, length 100, start 30, end 90 fills columns 4 to 29 and 90 to 103. A start at or
    // before left, or an end at or past left + length, drops that piece.
    if (left < start) {
      AlloyUtilities.fillColorRect(g, c, left, y, start - left, 1);
    }
    if (end < left + length) {
      AlloyUtilities.fillColorRect(g, c, end, y, left + length - end, 1);
    }
  }

  private static void paintVerticalSpan(final Graphics g, final Color c, final int x, final int top, final int length, final int start, final int end) {
    // The vertical counterpart: fills the column from top to top + length, except the rows from
    // start to end - 1.
    if (top < start) {
      AlloyUtilities.fillColorRect(g, c, x, top, 1, start - top);
    }
    if (end < top + length) {
      AlloyUtilities.fillColorRect(g, c, x, end, 1, top + length - end);
    }
  }

  //------------------------------------------------------ Hilfmethoden

  private int hitTab = 0;
  private int findTabAt(int x, int y) {
    // Returns the index of the tab whose rectangle contains (x, y). It returns -1 when no tab
    // does, or when the pane is missing or not showing. hitTab remembers the last hit, so moves
    // within one tab return at once. An exception from that probe, such as a cached index past the
    // end of rects, is ignored and the full scan runs.
    boolean reverse = AlloyColorTheme.reverseOrder;

    if (tabPane == null || !tabPane.isShowing()) return -1;
    // The layout must be current before rects are read; otherwise the hit test would use stale
    // rectangles.
    validateTabPane();

    try {
      if (rects[hitTab].contains(x, y)) return hitTab;
    } catch (Exception e) {}

    int tabCount = tabPane.getTabCount();
    // runInit: the loop condition is checked before the next pass
    boolean runInit = !reverse;
    int i = 0;
    while (true) {
      boolean hit;
      if (runInit) {
        if (i < tabCount) {
          runInit = false;
          continue;
        }
        if (!reverse) return -1;
        hit = true;
      } else {
        hit = rects[i].contains(x, y);
      }
      if (hit) {
        hitTab = i;
        return hitTab;
      }
      i++;
      runInit = true;
    }
  }

  private void validateTabPane() {
    // If validate leaves the pane invalid, the layout's calculateLayoutInfo runs directly so rects
    // gets filled. This needs the layout manager to be a TabbedPaneLayout; the cast throws
    // otherwise.
    if (!tabPane.isValid()) {
      tabPane.validate();
    }
    if (!tabPane.isValid()) {
      TabbedPaneLayout layout = (TabbedPaneLayout)tabPane.getLayout();
      layout.calculateLayoutInfo();
    }
  }

  protected boolean isTabInFirstRun(int tabIndex) {
    // Run 0 is the run that paintTabArea treats as being in front.
    return getRunForTab(tabPane.getTabCount(), tabIndex) == 0;
  }

  protected boolean isTabInLastRun(int tabIndex) {
    // The last run is the one at index getTabRunCount - 1; this is the run paintTabBorder calls
    // isLastRun.
    return getRunForTab(tabPane.getTabCount(), tabIndex) == getTabRunCount(tabPane) - 1;
  }

  private int getFirstTabInRun(int tabCount, int run) {
    // Returns -1 for an empty pane or for a run index at or past runCount; otherwise returns the
    // start index stored in tabRuns.
    if ((tabCount <= 0) || (runCount <= run)) {
      return -1;
    }
    return tabRuns[run];
  }

  // Accessors for the mouse handler: the hovered tab is the rollover tab painted by paintTab.

  static int getHitTab(AlloyTabbedPaneUI ui) {
    // The handler's hit tab is rolloverTab, not the hitTab cache that findTabAt uses.
    return ui.rolloverTab;
  }

  static void setHitTab(AlloyTabbedPaneUI ui, int tab) {
    // Storing the index here does not itself repaint anything; the new value shows on the next
    // paint of the affected tabs.
    ui.rolloverTab = tab;
  }

  static int findTabAt(AlloyTabbedPaneUI ui, int x, int y) {
    // Gives the handler findTabAt, which validates the layout before testing and returns -1 for a
    // point on no tab.
    return ui.findTabAt(x, y);
  }

  static Rectangle[] getTabRectXs(AlloyTabbedPaneUI ui) {
    // Each of the twelve rectangle getters returns the base class's rects array itself, not a
    // copy; the handler reads x, y, width and height from its Rectangle entries.
    return ui.rects;
  }

  static Rectangle[] getTabRectYs(AlloyTabbedPaneUI ui) {
    return ui.rects;
  }

  static Rectangle[] getTabRectWidths(AlloyTabbedPaneUI ui) {
    return ui.rects;
  }

  static Rectangle[] getTabRectHeights(AlloyTabbedPaneUI ui) {
    return ui.rects;
  }

  static Rectangle[] getRolloverRectXs(AlloyTabbedPaneUI ui) {
    return ui.rects;
  }

  static Rectangle[] getRolloverRectYs(AlloyTabbedPaneUI ui) {
    return ui.rects;
  }

  static Rectangle[] getRolloverRectWidths(AlloyTabbedPaneUI ui) {
    return ui.rects;
  }

  static Rectangle[] getRolloverRectHeights(AlloyTabbedPaneUI ui) {
    return ui.rects;
  }

  static Rectangle[] getPreviousRectXs(AlloyTabbedPaneUI ui) {
    return ui.rects;
  }

  static Rectangle[] getPreviousRectYs(AlloyTabbedPaneUI ui) {
    return ui.rects;
  }

  static Rectangle[] getPreviousRectWidths(AlloyTabbedPaneUI ui) {
    return ui.rects;
  }

  static Rectangle[] getPreviousRectHeights(AlloyTabbedPaneUI ui) {
    return ui.rects;
  }

  /**
   * Lays out and repaints the tabs when the selection changes.
   */
  private class TabChangeListener extends TabSelectionHandler {
  }
}
