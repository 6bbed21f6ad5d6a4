/*
 * Maps keys to values held through soft references, so the garbage collector may reclaim a value
 * under memory pressure, after which its key reads as absent. Values found by get are also pushed
 * into an optional RingBuffer, which keeps the latest ones strongly reachable. Reclaimed entries
 * are purged from the reference queue at the start of put, remove, clear and size. entrySet
 * throws, so inherited AbstractMap methods that rely on it fail.
 */
package com.incors.plaf;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SoftValueMap extends AbstractMap
{
  private final Map map;
  private RingBuffer hardCache;
  private final ReferenceQueue queue;

  public SoftValueMap()
  {
    this(100);
  }

  public SoftValueMap(int hardCacheSize)
  {
    this.map = new HashMap();

    this.queue = new ReferenceQueue();
    // A size of 0 means no hard cache at all.
    if (hardCacheSize < 0) {
      throw new IllegalArgumentException(
        "Argument hardCacheSize cannot negative");
    }
    if (hardCacheSize > 0) {
      this.hardCache = new RingBuffer(hardCacheSize);
      if (BaseColorScheme.toggle == 0)
        return;
    }
    this.hardCache = null;
  }

  public Object get(Object key)
  {
    SoftReference ref = (SoftReference)this.map.get(key);
    if (ref != null) {
      Object value = ref.get();
      // The value was reclaimed, so its dead entry is dropped now.
      if (value == null) {
        this.map.remove(key);
        if (BaseColorScheme.toggle == 0)
          return value;
      }
      if (this.hardCache != null) {
        this.hardCache.add(value);
      }
      return value;
    }
    return null;
  }

  private void expungeStaleEntries() {
    SoftValueRef ref;
    while ((ref = (SoftValueRef)this.queue
      .poll()) != null)
      this.map.remove(SoftValueRef.getKey(ref));
  }

  public Object put(Object key, Object value)
  {
    expungeStaleEntries();
    return this.map.put(key, new 
      SoftValueRef(value, key, this.queue, 
      null));
  }

  public Object remove(Object key) {
    expungeStaleEntries();
    return this.map.remove(key);
  }

  public void clear() {
    if (this.hardCache != null) {
      this.hardCache.clear();
    }
    expungeStaleEntries();
    this.map.clear();
  }

  public int size() {
    expungeStaleEntries();
    return this.map.size();
  }

  public Set entrySet() {
    throw new UnsupportedOperationException();
  }
}
