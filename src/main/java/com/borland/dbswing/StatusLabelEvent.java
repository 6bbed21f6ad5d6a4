package com.borland.dbswing;

import com.borland.jb.util.VetoException;
import com.borland.jb.util.VetoableDispatch;

import java.util.EventListener;
import java.util.EventObject;

/**
 * StatusLabelEvent provides information on the status
 * change of StatusLabel.
 *
 * <p>Title: dbSwing</p>
 * <p>Description: A Swing component suite for data aware applications.</p>
 * <p>Access class: public</p>
 * @see com.borland.dbswing.StatusLabelListener
 * @see com.borland.jb.util.VetoException
 */
public class StatusLabelEvent
    extends EventObject
    implements VetoableDispatch {

  /**
   * Initial StatusLabel state.
   */
  public final static int INIT = 0;

  /**
   * Other components can cause StatusLabel to generate
   * StatusLabel events.
   */
  public final static int STATUS_EVENT = 1;

  /**
   * An exception has occurred.
   */
  public final static int EXCEPTION = 2;

  /**
   * The bound data set is opened.
   */
  public final static int DATASET_OPENED = 3;

  /**
   * The bound data set is closed.
   */
  public final static int DATASET_CLOSED = 4;

  /**
   * The bound data set changed.
   */
  public final static int DATASET_CHANGED = 5;

  /**
   * The user has navigated the data set.
   */
  public final static int DATASET_NAVIGATED = 6;

  /**
   * The row has changed.
   */
  public final static int DATASET_ROW_CHANGED = 7;

  /**
   * May be a String, an exception reason or null. It is returned unchanged by getMessageObject.
   */
  private Object messageObject;
  /**
   * Stored as given. It is not checked against INIT through DATASET_ROW_CHANGED, so any int is
   * accepted.
   */
  private int code;

  /**
   * Sets the source, code and message of this StatusLabelEvent.
   * @param source The Object responsible for generating the event.
   * @param code An int representing the event.
   * @param messageObject An Object typically representing a String or an
   * exception reason.
   */
  public StatusLabelEvent(Object source, int code, Object messageObject) {
    // EventObject rejects a null source with IllegalArgumentException, so every event needs a
    // source.
    super(source);
    this.code = code;
    this.messageObject = messageObject;
  }

  /**
   * The vetoableDispatch method in interface com.borland.jb.util.VetoableDispatch
   * @param listener EventListener
   * @throws VetoException VetoException
   */
  public void vetoableDispatch(EventListener listener) throws VetoException {
    ( (StatusLabelListener) listener).messageUpdate(this);
  }

  /**
   * Returns the Object associated with the message.
   * @return An Object typically representing a String or an exception reason.
   */
  public final Object getMessageObject() {
    return messageObject;
  }

  /**
   * Returns an int representing the nature of status event that generated a
   * StatusLabelEvent.
   * @return An int representing the event.
   * @see #STATUS_EVENT
   * @see #EXCEPTION
   * @see #DATASET_OPENED
   * @see #DATASET_CLOSED
   * @see #DATASET_CHANGED
   * @see #DATASET_NAVIGATED
   * @see #DATASET_ROW_CHANGED
   */
  public final int getCode() {
    return code;
  }

}
