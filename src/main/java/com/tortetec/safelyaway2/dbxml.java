package com.tortetec.safelyaway2;

/**
 * getNode returns nothing, so any lookup result stays inside the implementation.
 */
public interface dbxml {
    public void getNode(String address);
}
