package com.borland.jb.util;

import java.util.EventListener;

/**
 * An event that delivers itself to a listener, which may veto it.
 */
public interface VetoableDispatch {
  void vetoableDispatch(EventListener listener) throws VetoException;
}
