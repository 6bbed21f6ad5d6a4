/*
 * Keeps resolvers under keys so they can be looked up and closed one at a time or all together.
 * register fills the first free slot of five and then spills into a Hashtable created on demand.
 * lookup and release check the slots in order before falling back to the table. closeAll releases
 * each occupied slot, then closes every table value and drops the table.
 */
package com.borland.dx.sql.dataset;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds resources by key so that they can be closed later. The first five
 * entries are kept in fields and matched by identity; any further entries
 * go into a hashtable.
 */
class ResourceMap {
  /**
   * A slot counts as free exactly when its key is null, so register treats a slot holding a null
   * key as empty and the next register overwrites it.
   */
  private Object firstKey;
  private Object secondKey;
  private Object thirdKey;
  private Object fourthKey;
  private Object fifthKey;
  private ResolverBase firstValue;
  private ResolverBase secondValue;
  private ResolverBase thirdValue;
  private ResolverBase fourthValue;
  private ResolverBase fifthValue;
  /**
   * Stays null until a sixth entry is registered while all five slots are full. Unlike the slots,
   * lookups here go through the key's equals and hashCode, and a Hashtable rejects null keys and
   * values.
   */
  private Hashtable overflow;

  /**
   * Slots are emptied through release so each key and value is cleared after its close. Table
   * entries are closed in place and the whole table is then discarded instead of removed one by
   * one.
   */
  void closeAll() {
    if (firstKey != null) {
      release(firstKey);
    }
    if (secondKey != null) {
      release(secondKey);
    }
    if (thirdKey != null) {
      release(thirdKey);
    }
    if (fourthKey != null) {
      release(fourthKey);
    }
    if (fifthKey != null) {
      release(fifthKey);
    }
    if (overflow != null) {
      for (Enumeration e=overflow.elements(); e.hasMoreElements(); ) {
        ResolverBase q = (ResolverBase) e.nextElement();
        q.close();
      }
      overflow = null;
    }
  }

  /**
   * Only the first slot whose key matches is released. A key found in no slot and not in the table
   * is ignored, and so is any key when no table exists.
   */
  void release(Object key) {
    if (firstKey == key) {
      firstKey = null;
      firstValue.close();
      firstValue = null;
    }
    else if (secondKey == key) {
      secondKey = null;
      secondValue.close();
      secondValue = null;
    }
    else if (thirdKey == key) {
      thirdKey = null;
      thirdValue.close();
      thirdValue = null;
    }
    else if (fourthKey == key) {
      fourthKey = null;
      fourthValue.close();
      fourthValue = null;
    }
    else if (fifthKey == key) {
      fifthKey = null;
      fifthValue.close();
      fifthValue = null;
    }
    else if (overflow != null) {
      ResolverBase q = (ResolverBase) overflow.remove(key);
      if (q != null) {
        q.close();
      }
     }
  }

  /**
   * Duplicate keys are not detected: registering the same key twice fills two slots, and lookup
   * and release only reach the first. A slot freed by release is reused before the table, even
   * when the table already holds entries.
   */
  void register(Object key, ResolverBase value) {
    if (firstKey == null) {
      firstKey = key;
      firstValue = value;
    }
    else if (secondKey == null) {
      secondKey = key;
      secondValue = value;
    }
    else if (thirdKey == null) {
      thirdKey = key;
      thirdValue = value;
    }
    else if (fourthKey == null) {
      fourthKey = key;
      fourthValue = value;
    }
    else if (fifthKey == null) {
      fifthKey = key;
      fifthValue = value;
    }
    else {
      if (overflow == null) {
        overflow = new Hashtable();
      }
      overflow.put(key, value);
    }
  }

  /**
   * Returns null when no slot matches and there is no table, or when the table has no entry for
   * the key.
   */
  ResolverBase lookup(Object key) {
    if (firstKey == key) {
      return firstValue;
    } else if (secondKey == key) {
      return secondValue;
    } else if (thirdKey == key) {
      return thirdValue;
    } else if (fourthKey == key) {
      return fourthValue;
    } else if (fifthKey == key) {
      return fifthValue;
    } else if (overflow == null) {
      return null;
    } else {
      return (ResolverBase) overflow.get(key);
    }
  }
}
