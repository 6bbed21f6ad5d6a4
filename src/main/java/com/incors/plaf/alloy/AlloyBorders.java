/*
 * Lazily builds and caches one shared Border per kind of Swing component. Each getter creates its
 * border on the first call and returns that same instance afterwards, until reset() nulls every
 * cached field so the next call builds a new one. Several getters share a border class and differ
 * only in the string argument they pass, yet each caches its own instance.
 */
package com.incors.plaf.alloy;

import java.awt.Insets;

import javax.swing.border.Border;

public class AlloyBorders
{
  /**
   * Each field stays null until its getter first runs, and becomes null again after reset().
   */
  private static Border progressBarBorder;
  private static Border spinnerBorder;
  private static Border menuItemBorder;
  private static Border popupMenuBorder;
  private static Border comboBoxPopupBorder;
  private static Border menuBarBorder;
  private static Border toolBarBorder;
  private static Border textFieldBorder;
  private static Border formattedTextFieldBorder;
  private static Border scrollPaneBorder;
  private static Border comboBoxBorder;
  private static Border buttonBorder;
  private static Border toggleButtonBorder;
  private static Border internalFrameBorder;
  private static Border paletteBorder;
  private static Border errorDialogBorder;
  private static Border questionDialogBorder;
  private static Border informationDialogBorder;
  private static Border warningDialogBorder;
  private static Border frameBorder;
  private static Border tableHeaderBorder;
  private static Border titledBorderBorder;

  /**
   * Progress bars and spinners get 3-pixel insets on every side, whereas the scroll pane border is
   * built without an Insets argument.
   */
  public static Border getProgressBarBorder()
  {
    if (progressBarBorder == null) {
      progressBarBorder = new 
        ComponentBorder("ProgressBar", new Insets(3, 3, 3, 3));
    }
    return progressBarBorder;
  }

  public static Border getSpinnerBorder() {
    if (spinnerBorder == null) {
      spinnerBorder = new ComponentBorder("Spinner", new Insets(3, 3, 3, 
        3));
    }
    return spinnerBorder;
  }

  public static Border getMenuItemBorder() {
    if (menuItemBorder == null) {
      menuItemBorder = new MenuItemBorder();
    }
    return menuItemBorder;
  }

  public static Border getPopupMenuBorder() {
    if (popupMenuBorder == null) {
      popupMenuBorder = new PopupMenuBorder();
    }
    return popupMenuBorder;
  }

  /**
   * ComboBoxPopupBorder gets the "ComboBox.popup" argument, and its instance is separate from the
   * combo box's own border from getComboBoxBorder.
   */
  public static Border getComboBoxPopupBorder() {
    if (comboBoxPopupBorder == null) {
      comboBoxPopupBorder = 
        new ComboBoxPopupBorder("ComboBox.popup");
    }
    return comboBoxPopupBorder;
  }

  public static Border getMenuBarBorder() {
    if (menuBarBorder == null) {
      menuBarBorder = new MenuBarBorder();
    }
    return menuBarBorder;
  }

  public static Border getToolBarBorder() {
    if (toolBarBorder == null) {
      toolBarBorder = new ToolBarBorder();
    }
    return toolBarBorder;
  }

  /**
   * Text fields and formatted text fields share TextFieldBorder but get separate instances, told
   * apart by the string argument.
   */
  public static Border getTextFieldBorder() {
    if (textFieldBorder == null) {
      textFieldBorder = new TextFieldBorder("TextField");
    }
    return textFieldBorder;
  }

  public static Border getFormattedTextFieldBorder() {
    if (formattedTextFieldBorder == null) {
      formattedTextFieldBorder = 
        new TextFieldBorder("FormattedTextField");
    }
    return formattedTextFieldBorder;
  }

  public static Border getScrollPaneBorder() {
    if (scrollPaneBorder == null) {
      scrollPaneBorder = new ComponentBorder("ScrollPane");
    }
    return scrollPaneBorder;
  }

  public static Border getComboBoxBorder() {
    if (comboBoxBorder == null) {
      comboBoxBorder = new ComboBoxBorder();
    }
    return comboBoxBorder;
  }

  /**
   * Buttons use ButtonBorder2, while toggle buttons get a ToggleButtonBorder of their own.
   */
  public static Border getButtonBorder() {
    if (buttonBorder == null) {
      buttonBorder = new ButtonBorder2();
    }
    return buttonBorder;
  }

  public static Border getToggleButtonBorder() {
    if (toggleButtonBorder == null) {
      toggleButtonBorder = new ToggleButtonBorder();
    }
    return toggleButtonBorder;
  }

  public static Border getInternalFrameBorder() {
    if (internalFrameBorder == null) {
      internalFrameBorder = 
        new InternalFrameBorder("InternalFrame");
    }
    return internalFrameBorder;
  }

  /**
   * Built from the same "InternalFrame" argument as getInternalFrameBorder, but as a PaletteBorder
   * held in its own field.
   */
  public static Border getPaletteBorder() {
    if (paletteBorder == null) {
      paletteBorder = new PaletteBorder("InternalFrame");
    }
    return paletteBorder;
  }

  /**
   * The four dialog getters each keep a separate InternalFrameBorder, differing only in the part
   * of the string argument after "InternalFrame".
   */
  public static Border getErrorDialogBorder()
  {
    if (errorDialogBorder == null) {
      errorDialogBorder = 
        new InternalFrameBorder("InternalFrame.ErrorDialog");
    }
    return errorDialogBorder;
  }

  public static Border getQuestionDialogBorder()
  {
    if (questionDialogBorder == null) {
      questionDialogBorder = 
        new InternalFrameBorder("InternalFrame.QuestionDialog");
    }
    return questionDialogBorder;
  }

  public static Border getInformationDialogBorder()
  {
    if (informationDialogBorder == null) {
      informationDialogBorder = 
        new InternalFrameBorder("InternalFrame.InformationDialog");
    }
    return informationDialogBorder;
  }

  public static Border getWarningDialogBorder()
  {
    if (warningDialogBorder == null) {
      warningDialogBorder = 
        new InternalFrameBorder("InternalFrame.WarningDialog");
    }
    return warningDialogBorder;
  }

  /**
   * Top-level frames also use InternalFrameBorder, with "RootPane" as the argument, cached apart
   * from internalFrameBorder.
   */
  public static Border getFrameBorder()
  {
    if (frameBorder == null) {
      frameBorder = new InternalFrameBorder("RootPane");
    }
    return frameBorder;
  }

  public static Border getTableHeaderBorder()
  {
    if (tableHeaderBorder == null) {
      tableHeaderBorder = new TableHeaderBorder();
    }
    return tableHeaderBorder;
  }

  public static Border getTitledBorderBorder()
  {
    if (titledBorderBorder == null) {
      titledBorderBorder = new SimpleControlBorder();
    }
    return titledBorderBorder;
  }

  /**
   * Clears all 22 cached fields; a field added above must be nulled here as well, or its getter
   * would keep returning the border built before the reset.
   */
  public static void reset() {
    // Components that already installed a border keep their reference, so only borders fetched
    // after this call are new.
    buttonBorder = null;
    comboBoxBorder = null;
    comboBoxPopupBorder = null;
    formattedTextFieldBorder = null;
    frameBorder = null;
    internalFrameBorder = null;
    paletteBorder = null;
    informationDialogBorder = null;
    questionDialogBorder = null;
    warningDialogBorder = null;
    errorDialogBorder = null;
    menuBarBorder = null;
    menuItemBorder = null;
    popupMenuBorder = null;
    progressBarBorder = null;
    scrollPaneBorder = null;
    spinnerBorder = null;
    tableHeaderBorder = null;
    textFieldBorder = null;
    toggleButtonBorder = null;
    toolBarBorder = null;
    titledBorderBorder = null;
  }
}
