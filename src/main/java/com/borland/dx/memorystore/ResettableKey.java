package com.borland.dx.memorystore;

/**
 * A key that caches what it compares; reset drops the cache before a sort.
 */
interface ResettableKey {
  void reset();
}
