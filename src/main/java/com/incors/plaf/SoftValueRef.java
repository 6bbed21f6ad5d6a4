package com.incors.plaf;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * Soft reference to a value of a SoftValueMap. It keeps the key, so the map can drop the entry
 * once the value has been collected.
 */
class SoftValueRef extends SoftReference {

    private final Object key;

    SoftValueRef(Object value, Object key, ReferenceQueue queue, Object unused) {
        super(value, queue);
        this.key = key;
    }

    static Object getKey(SoftValueRef ref) {
        return ref.key;
    }
}
