package com.borland.dx.dataset;

import com.borland.jb.util.FastStringBuffer;
import com.borland.jb.util.LocaleUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 *
 * <p>The SortDescriptor class describes the keys and options used to sort or
 * index a {@link DataSet}.</p>
 */
public class SortDescriptor implements Serializable
{
  private static final long serialVersionUID = 3L;

  private int     options;
  private transient Locale locale;
  private String  localeName;
  private String[] keys;
  private boolean caseInsensitive;
  private boolean[] descending;
  private boolean unique;
  String indexName;

  /**
   * Rejects a sort-as-inserted descriptor whose last key is descending.
   */
  final void validate()
  {
    // Only the last key is checked; earlier keys may be descending.
    if (isSortAsInserted() && descending != null && descending.length > 0)
    {
        if (descending[descending.length - 1] == true)
            DataSetException.sortAsInsertedDescending();
    }
  }

  /**
   * The option flags for this instance
   * @return the option flags
   */
  public final int getOptions()
  {
    return options;
  }

  /**
   * If this index descriptor represents a primary index.
   * @return True if the index is a primary key index.
   */
  public final boolean isPrimary()
  {
    // Primary requires all three bits 0x2, 0x4 and 0x8; the unique bit 0x2 alone, which is all the
    // boolean constructor sets, never makes a descriptor primary.
    return (options & 0xe) == 0xe;
  }

  /**
   *
   * @return True if the sort-as-inserted option (0x10) is set.
   *
   * <p>A sort-as-inserted descriptor whose last key is descending is
   * rejected by validation.</p>
   */
  public final boolean isSortAsInserted()
  {
    return ((options & 0x10) != 0);
  }

  /**
   * Gets the locale for this instance.
   * @return the Locale for the locale name given at construction time, or
   * null if none was specified.
   */
  public final Locale getLocale()
  {
    // The locale field is transient, so after deserialization it is rebuilt lazily from
    // localeName.
    if (locale == null && localeName != null)
      locale = LocaleUtil.getLocale(localeName);
    return locale;
  }

  private final void appendBoolean(FastStringBuffer buf, boolean b)
  {
    buf.append(',');
    buf.append(b ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
  }

  public String toString()
  {
    FastStringBuffer buf = new FastStringBuffer();
    if (keys == null)
      return "";
    for (int i = 0; i < keys.length; ++i)
    {
      if (i > 0)
        buf.append('|');
      buf.append(keys[i]);
      // A descending array shorter than keys leaves the trailing keys ascending.
      if(descending != null && descending.length > i && descending[i])
        buf.append(":desc");

    }
    appendBoolean(buf,caseInsensitive);
    appendBoolean(buf,unique);
    buf.append(',');
    buf.append(localeName);
    buf.append(',');
    buf.append(indexName);
    // No separator precedes the hex options. For keys {"A","B"}, descending {false,true},
    // case-insensitive, not unique, locale "en_US", index "IX" and options 1, the result is
    // "A|B:desc,true,false,en_US,IX1".
    buf.append(Integer.toHexString(options));
    return buf.toString();
  }

  static final boolean keysMatch(String[] keys, String[] keys2)
  {
    if(keys.length == keys2.length)
    {
      for (int i = 0; i < keys.length; ++i)
      {
        if (!keys[i].equalsIgnoreCase(keys2[i]))
          return false;
      }
    }
    return true;
  }

  public final boolean equals(SortDescriptor sd, Locale l)
  {
    // A shared non-empty index name short-circuits every other check, so keys, order and options
    // may differ.
    if (sameIndexName(sd))
    {
      // check if we are trying to find an index using the same name we have -- that's gotta be ok
      return true;
    }

    if (!sameDescending(sd))
      return false;

    if (keyCount() != sd.keyCount())
      return false;

    if (!sameOptions(sd))
      return false;

    if ((keys == null) != (sd.keys == null))
      return false;

    if (keys == null)
      return true;

    // keysMatch only compares elements when the lengths are equal; keyCount is checked first, so
    // they are equal here. Key names match ignoring case.
    if (!keysMatch(keys, sd.keys))
      return false;

    // Null and empty locale names both mean no locale.
    if (((localeName == null || localeName.length() == 0) && (sd.localeName == null || sd.localeName.length() == 0))
        || (localeName == sd.localeName)) // same object, or should be same object
      return true;

    if (localeName == null)
    {
      // A missing name on one side matches the other side's name when it equals the resolved
      // locale, or the JVM default locale if none is resolved yet.
      if (!matchesLocale(sd.localeName))
        return false;
    }
    else if (sd.localeName == null)
    {
      if (!sd.matchesLocale(localeName))
        return false;
    }
    else if (localeName.equals(sd.localeName) == false)
      return false;

    return true;
  }

  /**
   * Compares the given locale name with this instance's locale, falling back
   * to the default locale when none is set.
   */
  private final boolean matchesLocale(String localeName)
  {
    // The default locale is used only for this comparison and is not stored in the field.
    Locale l = locale;
    if (l == null)
      l = Locale.getDefault();
    return l.toString().equals(localeName);
  }

  private final boolean sameOptions(SortDescriptor sd)
  {
    int opts0 = options;
    int opts1 = sd.options;

    boolean uniq0 = unique;
    boolean uniq1 = sd.unique;
    boolean cins0 = caseInsensitive;
    boolean cins1 = sd.caseInsensitive;
    // Only the argument's 0x20 and 0x40 flags are consulted, so a.equals(b) and b.equals(a) can
    // differ. With 0x20 set on sd, bits 0xe and the unique flags are ignored on both sides.
    if ((opts1 & 0x20) != 0)
    {
      opts0 &= ~0xe;
      opts1 &= ~0xe;
      uniq0 = false;
      uniq1 = false;
    }
    // With 0x40 set on sd, bit 0x1 and the case-insensitive flags are ignored on both sides.
    if ((opts1 & 0x40) != 0)
    {
      opts0 &= ~1;
      opts1 &= ~1;
      cins0 = false;
      cins1 = false;
    }

    if (uniq0 != uniq1 || cins0 != cins1)
      return false;

    // The 0x20 and 0x40 bits never take part in the comparison. For example, options 0x3 against
    // sd options 0x60 both reduce to 0 and match.
    int opts = ~(0x20 | 0x40);
    return((opts0 & opts) == (opts1 & opts));
  }

  private final boolean hasOption(int optionFlag)
  {
    return((options & optionFlag) != 0);
  }

  private final boolean sameDescending(SortDescriptor sd)
  {
    // When both sides are all-descending or both are all-ascending, they match regardless of array
    // length. For example, null matches {false, false}.
    if (this.isDescending() && sd.isDescending() ||
        this.isAscending() && sd.isAscending())
    {
      return true;
    }
    if ((descending == null) != (sd.descending == null))
      return false;
    if (descending != null && descending.length == sd.descending.length)
    {
      for (int i = 0; i < descending.length; ++i)
        if (descending[i] != sd.descending[i])
          return false;
    }
    return true;
  }

  /**
   * Returns true if both index names are set and identify the same index.
   */
  final boolean sameIndexName(SortDescriptor sd)
  {
      if ((indexName != null) && (sd.indexName != null) &&
          (indexName.length() > 0) && (sd.indexName.length() > 0))
      {
        return MatrixData.identifierEquals(indexName, sd.indexName);
      }
      return false;
  }

  public final boolean equals(SortDescriptor sd)
  {
    return equals(sd, null);
  }

  /**
   * Gets the indexName of this instance.
   * @return The name of the index that corresponds to this instance,
   * otherwise it returns null.
  */
  public final String getIndexName()
  {
    return indexName;
  }

  /**
   * Returns true if duplicate values are disallowed during sort operations.
   */
  public final boolean isUnique()
  {
    return unique;
  }

  /**
   * Gets the locale name that this instance is sorted by
   * @return the locale string, in the Locale.toString() format, or null or
   * "" if no locale was given.
   */
  public final String getLocaleName()
  {
    return localeName;
  }

  /**
   * Returns true if case-insensitive comparisons are used during sort
   * operations.
   * @return True if case insensitive comparisons are done.
   */
  public final boolean isCaseInsensitive()
  {
    return caseInsensitive;
  }

  /**
   * Returns the per-key descending flags.
   * <p>A null value is returned if no descending flags were set.</p>
   */
  public final boolean[] getDescending()
  {
      return descending;
  }
  /**
   * Determines whether a key idx should be descending or not.
   * @param idx key index
   * @return <code>true</code> if key at <code>idx</code> is to be sorted descending,
   * <code>false</code> if not (also if descending array has not been initialized for this object).
   */
  public final boolean isDescending(int idx)
  {
     return descending != null && idx < descending.length ? descending[idx] : false;
  }

  /**
   * Helper method that determines whether this is an ascending sort request.
   * @return <code>true</code> if no descending flags are set or none of them
   * is <code>true</code>. <code>false</code> if not.
   */
  private final boolean isAscending()
  {
     // A null or empty array counts as ascending.
     if (descending != null && descending.length >= 1)
     {
       for(int i = 0 ; i < descending.length; ++i)
       {
          if (descending[i] == true) // one of more is not ascending.
              return false;
       }
       return true;
     }
     return true;
  }

  /**
   * Helper method that determines whether this is a descending sort request.
   * @return <code>true</code> if descending flags are set and all of them are
   * <code>true</code>. <code>false</code> if not.
   */
  public final boolean isDescending()
  {
     // A null or empty array is not descending.
     if (descending != null && descending.length >= 1)
     {
       for(int i = 0 ; i < descending.length; ++i)
       {
          if (descending[i] == false) // one of more is not descending.
              return false;
       }
       return true;
     }

     return false;   // ascending is default...
  }

  /**
   *
   * @return An array of strings of column names exactly as they appear in the DataSet. These
   * may be quoted or not depending on the exact characters in the names.
   */
  public final String[] getKeys()
  {
    return keys;
  }

  /**
   *
   * @return The number of keys set for this instance.
   */
  public final int keyCount()
  {
    return keys == null ? 0 : keys.length;
  }

  /**
   * The copy constructor
   * @param copy the descriptor to copy
   */
  public SortDescriptor(SortDescriptor copy)
  {
    // All option bits are carried over. The keys and descending arrays are shared with the
    // source, not copied.
    this(copy.indexName, copy.keys, copy.descending, copy.localeName, copy.options);
  }

  public SortDescriptor(String indexName)
  {
    this(indexName, new String[0], null, false, false, null);
  }

  /**
   * Case sensitive, ascending sort with specified keys.
   * @param keys Array of column names to sort on.
   */
  public SortDescriptor(String[] keys)
  {
    this(keys, false, false);
  }

  /**
   * Sort with specified keys, case insensittivity and sort order.
   * @param keys Array of column names to sort on.
   * @param caseInsensitive
   * @param descending set to true for all columns if descending order.
   */
  public SortDescriptor(String[] keys, boolean caseInsensitive, boolean descending)
  {
    this(keys, caseInsensitive, descending, null);
  }

  static final boolean[] allDescending(String[] keys)
  {
    boolean[] descending = new boolean[keys.length];
    for(int ii = 0 ; ii < keys.length ; ++ii)
      descending[ii] = true;
    return descending;
  }

  /**
   * Sort with specified keys, locale, case insensittivity and sort order.
   * @param keys Array of column names to sort on.
   * @param caseInsensitive
   * @param descending set to true for all columns if descending order.
   * @param localeName The name of the Locale, in Locale.toString() format.
   * @see com.borland.jb.util.LocaleUtil
   */
  public SortDescriptor(String[] keys, boolean caseInsensitive, boolean descending,
                        String localeName)
  {
    this(null, keys, null, caseInsensitive, false, localeName);
    // The keys argument must be non-null when descending is true, since allDescending reads its
    // length.
    if (descending)
      this.descending = allDescending(keys);
  }

  /**
   * General constructor sets all properties.
   * @param name
   * @param keys
   * @param descending
   * @param caseInsensitive
   * @param unique
   * @param localeName
   */
  public SortDescriptor(String name, String[] keys, boolean[] descending,
                        boolean caseInsensitive, boolean unique, String localeName)
  {
    this.indexName = name;
    this.keys = keys;
    this.caseInsensitive = caseInsensitive;
    this.descending = descending;
    this.unique = unique;
    this.localeName = localeName;
    // A null keys array is replaced by an empty one, so keyCount() and getKeys() never see null
    // from here.
    if (keys == null)
      this.keys = new String[0];
    // Options are derived only from the booleans: 0x1 for case-insensitive and 0x2 for unique.
    if (caseInsensitive)
      options |= 1;
    if (unique)
      options |= 2;
  }

  // assumes valid options!!!
  public SortDescriptor(String indexName, String[] keys, boolean[] descending,
                        String localeName, int options)
  {
    this.indexName = indexName;
    this.keys = keys;
    this.localeName = localeName;
    this.descending = descending;
    if (keys == null)
      this.keys = new String[0];
    // The booleans are derived from bits 0x2 and 0x1 so that they agree with the stored options.
    this.unique = ((options & 2) != 0);
    this.caseInsensitive = ((options & 1) != 0);
    this.options = options;
  }

  SortDescriptor()
  {
    this((String[])null, false, false);
  }

}
