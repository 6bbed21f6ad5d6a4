/*
 * Paints a fixed-size button icon from layered PNG resources and picks one of several precomposed
 * images from the button model's selected, enabled, pressed and rollover state. The constructor
 * loads nothing. The first paintIcon call whose area meets the clip runs ensureLoaded, which reads
 * theme colors from UIManager under uiPrefix, tints and composites the resource images into
 * offscreen buffers, then applies the static UI defaults. The initialized flag makes this setup
 * happen once, so later paints only draw cached images. Drawing happens only for AbstractButton
 * components while AlloyColorTheme.reverseOrder is false.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

import com.incors.plaf.alloy.effects.ColorizeFilter;

/**
 * This class displays the icon for Buttons
 */

public class AlloyButtonIcon implements Icon, UIResource, Serializable
{
  /**
   * Theme colors read once by loadColors; each falls back to a fixed color when its key is absent,
   * so the tint filters built from them never get null.
   */
  private Color borderColor;
  private Color borderDisabledColor;
  private Color selectColor;
  private Color rolloverColor;
  /**
   * Precomposed width-by-height images built once by loadImages; for a button, paintIcon draws one
   * of these per call.
   */
  private Image backgroundImage;
  private Image pressedImage;
  private Image selectedImage;
  private Image selectedPressedImage;
  private Image borderImage;  
  private Image selectionDisabledImage;
  /**
   * Rollover overlay kept as a separate icon and painted on top of whichever enabled image was
   * chosen, since rollover combines with all four enabled states.
   */
  private Icon rolloverIcon;

  /**
   * Size of every offscreen buffer and of the clip test; layer images smaller than this leave
   * transparent pixels, larger ones are cropped.
   */
  private final int width; 
  private final int height;
  /**
   * resourcePrefix starts resource file names resolved relative to this class; uiPrefix starts
   * UIManager keys, so uiPrefix "CheckBox" would read "CheckBox.select".
   */
  private final String resourcePrefix;
  private final String uiPrefix;
  
  /**
   * Set only after all three setup steps finish; paintIcon reads it without the lock.
   */
  private boolean initialized = false;
  
  //=======================================================================================
  public AlloyButtonIcon(String resourcePrefix, String uiPrefix, int height, int width)
  {
      this.resourcePrefix = resourcePrefix;
      this.uiPrefix = uiPrefix;
      this.width = width;
      this.height = height;

  }

  //=======================================================================================
  private synchronized void ensureLoaded()
  {
      // Together with synchronized, this re-check makes a second thread that raced past the
      // unlocked test in paintIcon return without loading again.
      if(initialized)
          return;

      // Colors must load first because loadImages builds its tint filters from them.
      loadColors();
      loadImages();
      installUIDefaults();

      initialized = true;
  }

  //=======================================================================================
  private void loadColors()
  {
    borderColor = UIManager.getColor(uiPrefix + ".iconBorderColor");
    if(borderColor == null) borderColor = Color.darkGray;

    borderDisabledColor = UIManager.getColor(uiPrefix + ".iconBorderDisabledColor");
    if(borderDisabledColor == null) borderDisabledColor = Color.gray;

    selectColor = UIManager.getColor(uiPrefix + ".select");
    if(selectColor == null) selectColor = Color.darkGray;

    rolloverColor = UIManager.getColor(uiPrefix + ".rolloverIndicator");
    if(rolloverColor == null) rolloverColor = Color.yellow;
  }

  //=======================================================================================
  private void loadImages()
  {
    Icon background;
    Icon backgroundPressed;
    Icon border;
    Icon selection;
    Icon selectionPressed;
    Icon selectionDisabled;
    Icon borderDisabled;

    // Rollover, border and selection layers go through Toolkit.createImage and a ColorizeFilter
    // tinted with a theme color; the two backgrounds are loaded untinted.
    Toolkit toolkit = Toolkit.getDefaultToolkit();

    // rollover icon
    ColorizeFilter colorizer = new ColorizeFilter(rolloverColor);
    rolloverIcon = new ImageIcon(colorizer.filterImage(
        toolkit.createImage(getClass().getResource(resourcePrefix + "Rollover.png"))));

    //pressed/released background
    background = new ImageIcon(getClass().getResource(resourcePrefix + "Background.png"));
    backgroundPressed = new ImageIcon(getClass().getResource(resourcePrefix + "BackgroundPressed.png"));

    //border
    colorizer = new ColorizeFilter(borderColor);
    border = new ImageIcon(colorizer.filterImage(
        toolkit.createImage(getClass().getResource(resourcePrefix + "Border.png"))));

    //selection
    colorizer = new ColorizeFilter(selectColor);
    selection = new ImageIcon(colorizer.filterImage(
        toolkit.createImage(getClass().getResource(resourcePrefix + "Selection.png"))));
    selectionPressed = new ImageIcon(colorizer.filterImage(
        toolkit.createImage(getClass().getResource(resourcePrefix + "SelectionPressed.png"))));
    
    //disabled selection
    colorizer = new ColorizeFilter(borderDisabledColor);
    selectionDisabled = new ImageIcon(colorizer.filterImage(
        toolkit.createImage(getClass().getResource(resourcePrefix + "SelectionDisabled.png"))));

    //disabled border
    borderDisabled = new ImageIcon(colorizer.filterImage(
        toolkit.createImage(getClass().getResource(resourcePrefix + "Border.png"))));
    
    // backgroundImage
    backgroundImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
    Graphics g = backgroundImage.getGraphics();
    background.paintIcon(null, g, 0, 0);    
    border.paintIcon(null, g, 0, 0);

    // pressedImage
    pressedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
    g = pressedImage.getGraphics();
    backgroundPressed.paintIcon(null, g, 0, 0);    
    border.paintIcon(null, g, 0, 0);

    // selectedImage
    selectedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
    g = selectedImage.getGraphics();
    background.paintIcon(null, g, 0, 0);    
    border.paintIcon(null, g, 0, 0);
    selection.paintIcon(null, g, 0, 0);    

    // selectedPressedImage
    selectedPressedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
    g = selectedPressedImage.getGraphics();
    backgroundPressed.paintIcon(null, g, 0, 0);    
    border.paintIcon(null, g, 0, 0);
    selectionPressed.paintIcon(null, g, 0, 0);    

    // borderImage  
    borderImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
    g = borderImage.getGraphics();
    borderDisabled.paintIcon(null, g, 0, 0);        

    // selectionDisabledImage
    selectionDisabledImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
    g = selectionDisabledImage.getGraphics();
    borderDisabled.paintIcon(null, g, 0, 0);    
    selectionDisabled.paintIcon(null, g, 0, 0);    
  }

  //=======================================================================================
  public static void installUIDefaults()
  {
    // check license key

    boolean incomplete = LicenseChecker.expiryDate == null || LicenseChecker.expiryDate.length() == 0
        || LicenseChecker.licenseeName == null || LicenseChecker.licenseeName.length() == 0;
    int n = incomplete ? 0 : LicenseChecker.expiryDate.charAt(LicenseChecker.expiryDate.length() - 1);
    // The stored license number must equal the product of the last characters of the two license
    // strings and a constant that depends on whether an expiry date is set. A missing or empty
    // string fails the check. On mismatch only the scroll bar and button UI classes are replaced.
    int m = incomplete ? 0 : LicenseChecker.licenseeName.charAt(LicenseChecker.licenseeName.length() - 1);
    int o;
    if(LicenseChecker.expiryCalendar == null)
      o = 63212;
    else
      o = 12445;
    // On failure the basic Swing delegates are put into the global UIManager table, so every
    // scroll bar and button created afterwards uses them, not just this icon.
    if(incomplete || LicenseChecker.licenseNumber != n * m * o)
    {
      // check failed -> fall back to the basic button and scroll bar UI
      UIManager.put("ScrollBarUI", "javax.swing.plaf.basic.BasicScrollBarUI");
      UIManager.put("ButtonUI", "javax.swing.plaf.basic.BasicButtonUI");
    }

    // This second check runs only when an expiry calendar is set and the current time is past a
    // fixed cutoff; an elapsed expiry with a valid license, or an expiry more than a year ahead,
    // swaps the scroll bar UI and puts red and green into button and panel defaults.
    GregorianCalendar expiry = LicenseChecker.expiryCalendar;
    GregorianCalendar now = new GregorianCalendar();
    if(expiry != null && now.after(new GregorianCalendar(2003, Calendar.AUGUST, 12)))
    {
      GregorianCalendar nextYear = new GregorianCalendar();
      nextYear.add(Calendar.YEAR, 1);
      if(
         (LicenseChecker.isLicenseValid() && now.after(expiry)) ||
         (expiry.after(nextYear))
        )
      {
        UIManager.put("ScrollBarUI", "javax.swing.plaf.basic.BasicScrollBarUI");
        UIManager.put("Button.background", new java.awt.Color(255, 0, 0));
        UIManager.put("Button.foreground", new java.awt.Color(225, 0, 0));
        UIManager.put("Button.borderColor", new java.awt.Color(0, 255, 0));
        UIManager.put("Panel.background", new java.awt.Color(255, 0, 0));
      }
    }
  }
  
  //=======================================================================================
  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    // Read once per paint; when true, nothing is drawn at all.
    boolean f = AlloyColorTheme.reverseOrder;

    // Returning before ensureLoaded also delays all image loading until the icon first meets a
    // clip.
    if(!g.hitClip(x, y, width, height)) return;

    if(!initialized) ensureLoaded();

    // Components that are not buttons get nothing drawn, since there is no model to choose from.
    if(c instanceof AbstractButton)
    {
      ButtonModel button_model = ((AbstractButton)c).getModel();

      if(!f)
      {
        boolean mod = button_model.isSelected();

        // Selected and pressed choose among four images; for example selected and not pressed
        // draws selectedImage, then the rollover overlay if hovered.
        if(button_model.isEnabled())
        {
          boolean flag = button_model.isPressed();
          boolean rollover = button_model.isRollover();

          if(mod)
          {
            if(flag)
              g.drawImage (selectedPressedImage, x, y, null);
            else
              g.drawImage (selectedImage, x, y, null);
          }
          else
          {
            if(flag)
              g.drawImage (pressedImage, x, y, null);
            else
              g.drawImage (backgroundImage, x, y, null);
          }

          if(rollover)
            rolloverIcon.paintIcon(c, g, x, y);

          // Returning here keeps the disabled images from being painted over the enabled one.
          return;
        }
        
        // Disabled: selection picks selectionDisabledImage, otherwise only the disabled border;
        // pressed and rollover are ignored.
        if(mod)
        {
          g.drawImage (selectionDisabledImage, x, y, null);
          return;
        }
        
        g.drawImage(borderImage, x, y, null);    
      }
    }
  }

  //=======================================================================================
  public int getIconWidth() 
  {
      // Returns the constructor value without loading, so callers can size layouts before any
      // image is read.
      return width;
  }

  //=======================================================================================
  public int getIconHeight() 
  {
      return height;
  }
}
