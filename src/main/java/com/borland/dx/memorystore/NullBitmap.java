package com.borland.dx.memorystore;

import com.borland.dx.dataset.Variant;

/**
 * Each byte holds null flags for one row, and each column uses the bits selected by its mask.
 */
class NullBitmap {
  byte[] bytes;
  private int defaultFlag = 1;
  private int flagValue;
  int size;

  /**
   * Compare null flag bits in bytes.
   * @return the difference between flag at pos1 vs pos2
   */
  final int compareBits(int pos1, int pos2, int mask) {
    return (bytes[pos1] & mask) - (bytes[pos2] & mask);
  }

  /**
   * This method applies the flag value bits defined by the mask.
   * @param row the row to apply the flag to
   * @param var the Variant to set the null flag on
   * @param mask the position of these bits inside the byte
   */
  final boolean applyNullFlag(int row, Variant var, int mask, int newFlag) {
    // Returns false when no bits under mask are set. A flag equal to newFlag marks an assigned
    // null, and any other nonzero flag an unassigned null.
    flagValue = bytes[row] & mask;
    if (flagValue != 0) {
      if (flagValue == newFlag) {
        var.setAssignedNull();
      }
      else {
        var.setUnassignedNull();
      }
      return true;
    }
    return false;
  }

  /**
   * Called to set the flag bits in the bytes[row].
   * @param row the row number to set flag bits on
   * @param flag 1 or 0 (on or off)
   * @param mask the set of bits to use
   * @param fOn the bit values to set on
   * @param fOff the bit value to set off
   */
  final void setBits(int row, int flag, int mask, int fOn, int fOff) {
    // The old bits are cleared first so they can't combine with the new value.
    bytes[row] &= ~mask;
    if (flag == 1) {
      flagValue = fOn;
    }
    else {
      flagValue = fOff;
    }
    bytes[row] |= flagValue;
  }

  /**
   * Copies the bit value from one row to another.
   * @param row the row to copy the flag from (the source row).
   * @param dest the target row
   * @param mask the position of the flag bits
   */
  final void copyBits(int row, int dest, int mask) {
    // Only the masked bits are copied, so other columns' flags in dest are kept.
    bytes[dest] = (byte) ( (bytes[dest] & ~mask) | (bytes[row] & mask));
  }

  final void ensureCapacity(int newlen) {
    // Grows to exactly newlen and never shrinks. bytes stays null until the first call.
    if (capacity < newlen) {
      byte[] temp = new byte[newlen];
      if ( (capacity > 0)) // ensure capacity
        System.arraycopy(bytes, 0, temp, 0, capacity);
      bytes = temp;
      capacity = bytes.length;
    }
  }
  private int capacity;

  public NullBitmap() {}
}
