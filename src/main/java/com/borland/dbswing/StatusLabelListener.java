package com.borland.dbswing;

import java.util.EventListener;

import com.borland.jb.util.VetoException;

/**
 * Told of each message a status label is about to show; throwing VetoException keeps the label's
 * text as it is.
 */
public interface StatusLabelListener extends EventListener {
  void messageUpdate(StatusLabelEvent event) throws VetoException;
}
