package com.borland.dbswing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * JButton subclass that repeats its action at fixed intervals while the
 * user keeps the button pressed.
 * <p>Title: dbSwing</p>
 * <p>Description: A Swing component suite for data aware applications.</p>
 * <p>Access class: public</p>
 */
public class RepeatButton extends JButton implements PropertyChangeListener,
    FocusListener, ActionListener, Serializable {
  private boolean defaultButton;
  private String textWithMnemonic;
  private boolean rootListening = false;
  /** The root pane this button registered with while rootListening. */
  private JRootPane listenedRootPane;
  /**
   * Button last reported as the root pane's default. This listens for its focus loss until
   * defaultButton is cleared.
   */
  private JButton watchedDefaultButton = null;

  // repeat fields
  private boolean repeat = true;
  private int repeatDelay = 200;
  private int initialDelay = 400;
  private Timer repeatTimer;
  /**
   * True while the pointer is over the button. Ticks that arrive while it is false fire nothing,
   * but the timer keeps running.
   */
  private boolean armed = true;

  /**
   * Constructor. Creates a repeating button without text or icon.
   */
  public RepeatButton() {
    this(null, null);
  }

  /**
   * Constructor. Creates a repeating button with an icon.
   * @param icon The icon to associate with the button.
   */
  public RepeatButton(Icon icon) {
    this(null, icon);
  }

  /**
   * Constructor. Creates a repeating button with text.
   * @param text The Label associated with the button.
   */
  public RepeatButton(String text) {
    this(text, null);
  }

  /**
   * Constructor. Creates a repeating button with text and an icon.
   * @param text The text to associate with the button.
   * @param icon The icon to associate with the button.
   */
  public RepeatButton(String text, Icon icon) {
    super(DBUtilities.excludeMnemonicSymbol(text), icon);
    if (DBUtilities.containsMnemonic(text)) {
      setTextWithMnemonic(text);
    }
  }

  /**
   * Sets the <code>defaultButton</code> property,
   * which determines whether this button should be sized and rendered
   * as the "default" button for its <code>JRootPane</code>.
   *
   * @param newVal true to make this button the default button, false otherwise
   * @see #isDefaultButton
   * @see javax.swing.JRootPane#setDefaultButton
   * @see javax.swing.JRootPane#getDefaultButton
   */
  public void setDefaultButton(boolean newVal) {
    boolean oldVal = defaultButton;
    if (oldVal != newVal) {
      this.defaultButton = newVal;
      updateRootPane();
      firePropertyChange("defaultButton", oldVal, newVal);
    }
  }

  public void addNotify() {
    super.addNotify();
    updateRootPane();
  }

  /**
   * Registers with the root pane only once the root pane exists and this button should be default,
   * which is why addNotify calls this again. While registered, it keeps this button as the root
   * pane's default, or clears the default if this button holds it and defaultButton is false, then
   * unregisters.
   */
  private void updateRootPane() {
    JRootPane rp = rootListening ? listenedRootPane : SwingUtilities.getRootPane(this);
    if (rp != null && defaultButton && !rootListening) {
      rootListening = true;
      listenedRootPane = rp;
      rp.addPropertyChangeListener(this);
    }
    if (rootListening) {
      if (defaultButton) {
        if (!isDefaultCapable()) {
          setDefaultCapable(true);
        }
        rp.setDefaultButton(this);
      }
      else if (rp.getDefaultButton() == this) {
        rp.setDefaultButton(null);
      }
    }
    if (!defaultButton && rootListening) {
      if (watchedDefaultButton != null) {
        watchedDefaultButton.removeFocusListener(this);
        watchedDefaultButton = null;
      }
      rootListening = false;
      rp.removePropertyChangeListener(this);
    }
  }

  public void focusGained(FocusEvent e) {
    // nothing - don't update root pane
  }

  /**
   * Called when the watched default button loses focus. While defaultButton is true, this makes
   * this button the root pane's default again.
   */
  public void focusLost(FocusEvent e) {
    updateRootPane();
  }

  public void propertyChange(PropertyChangeEvent e) {
    if (e.getPropertyName().equals("defaultButton")) {
      // Each new default button gets this as a focus listener, even when it is this button itself,
      // and the old one loses it.
      JButton newDefButton = (JButton) e.getNewValue();
      JButton oldDefButton = (JButton) e.getOldValue();
      if (oldDefButton != null) {
        oldDefButton.removeFocusListener(this);
      }
      if (newDefButton != null) {
        newDefButton.addFocusListener(this);
        watchedDefaultButton = newDefButton;
      }
    }
  }

  /**
   * Sets the text associated with the button. A mnemonic symbol (&) can be
   * included in the text.
   *
   * @param newVal The text associated with the button.
   * @see #setText
   * @see javax.swing.JButton#setMnemonic
   */
  public void setTextWithMnemonic(String newVal) {
    String oldVal = textWithMnemonic;
    // Compares references, so an equal but separate String still counts as a change and fires an
    // event.
    if (oldVal != newVal) {
      textWithMnemonic = newVal;
      setText(DBUtilities.excludeMnemonicSymbol(newVal));
      setMnemonic(DBUtilities.extractMnemonicChar(newVal));
      firePropertyChange("textWithMnemonic", oldVal, newVal);
    }
  }

  /**
   * Returns the text associated with the button. A mnemonic symbol (&)
   * can be included in the text.
   *
   * @return The text associated with the button.
   * @see #setTextWithMnemonic
   */
  public String getTextWithMnemonic() {
    return textWithMnemonic;
  }

  /**
   * Sets whether the button repeats its action while the user keeps it pressed.
   * @param newRepeat boolean
   */
  public void setRepeat(boolean newRepeat) {
    boolean oldVal = repeat;
    if (oldVal != newRepeat) {
      repeat = newRepeat;
      if (repeatTimer != null) {
        // Stops any running repeat, so a press held while repeat is turned off fires no more
        // ticks.
        repeatTimer.stop();
      }
      firePropertyChange("repeat", oldVal, newRepeat);
    }
  }

  /**
   * Gets the value of the property repeat: whether the
   * button should repeat its action while the user keeps the button pressed.
   * @return boolean
   */
  public boolean isRepeat() {
    return repeat;
  }

  /**
   * Sets the value of the property repeatDelay, the amount of time
   * in milliseconds between repeats when auto repeat is enabled.
   * @param newRepeatDelay int
   */
  public void setRepeatDelay(int newRepeatDelay) {
    int oldVal = repeatDelay;
    repeatDelay = newRepeatDelay;
    // The timer is created lazily, so before the first mouse event the value is only stored and is
    // used when the timer is created.
    if (repeatTimer != null) {
      repeatTimer.setDelay(newRepeatDelay);
    }
    firePropertyChange("repeatDelay", oldVal, newRepeatDelay);
  }

  /**
   * Gets the value of the property repeatDelay.
   * Indicates the amount of time in milliseconds between repeats
   * when auto repeat is enabled
   * @return int
   */
  public int getRepeatDelay() {
    return repeatDelay;
  }

  /**
   * Sets the value of the property initialDelay, the amount of time in
   * milliseconds the button must be held pressed before the repetition
   * starts when auto repeat is enabled.
   * @param newInitialDelay int
   */
  public void setInitialDelay(int newInitialDelay) {
    int oldVal = initialDelay;
    initialDelay = newInitialDelay;
    if (repeatTimer != null) {
      repeatTimer.setInitialDelay(newInitialDelay);
    }
    firePropertyChange("initialDelay", oldVal, newInitialDelay);
  }

  /**
   * Gets the value of the property initialDelay, the amount of time in
   * milliseconds the button must be held pressed before the repetition
   * starts when auto repeat is enabled.
   * @return int
   */
  public int getInitialDelay() {
    return initialDelay;
  }

  /**
   * When repeating is enabled, creates, starts and stops the
   * internal Timer according to the mouse events.
   * @param e MouseEvent
   */
  protected void processMouseEvent(final MouseEvent e) {
    if (repeat) {
      // Created on the first mouse event while repeat is on, with this as its listener, so each
      // tick calls actionPerformed.
      if (repeatTimer == null) {
        repeatTimer = new Timer(repeatDelay, this);
        repeatTimer.setInitialDelay(initialDelay);
      }

      switch (e.getID()) {
        case MouseEvent.MOUSE_PRESSED:
          armed = true;
          // Stopping before starting restarts the count from initialDelay. With 400 and 200, a
          // press held for 900 ms ticks at 400, 600 and 800 ms, giving three repeated actions
          // besides any fired by the ordinary click. Only a left press on an enabled button
          // repeats, as only such a press clicks it.
          repeatTimer.stop();
          if (isEnabled() && SwingUtilities.isLeftMouseButton(e)) {
            repeatTimer.start();
          }
          break;
        case MouseEvent.MOUSE_RELEASED:
          // Releasing anywhere, even outside the button, ends repetition.
          repeatTimer.stop();
          break;
        case MouseEvent.MOUSE_ENTERED:
          armed = true;
          break;
        case MouseEvent.MOUSE_EXITED:
          armed = false;
          break;
        default:
          break;
      }
    }
    // Runs in every case so the normal press, release and click handling of JButton still happens.
    super.processMouseEvent(e);
  }

  /**
   * Called by the repeat timer; fires the button's action while the mouse
   * is over the button.
   * @param e ActionEvent
   */
  public void actionPerformed(final ActionEvent e) {
    if (armed) {
      // ACTION_FIRST is the same ID as ACTION_PERFORMED, and listeners get the button's action
      // command just as for a click.
      fireActionPerformed(new ActionEvent(
          this,
          ActionEvent.ACTION_FIRST,
          getActionCommand()));
    }
  }
}
