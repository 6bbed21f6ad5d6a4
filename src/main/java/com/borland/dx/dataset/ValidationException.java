package com.borland.dx.dataset;

/**
 * A row broke a rule of its data set: a foreign key or a unique key.
 */
public class ValidationException extends DataSetException {
  private static final long serialVersionUID = 1L;

  public ValidationException(String message) {
    super(message);
  }

  /**
   * Fails for the foreign key of the given name.
   */
  public static void foreignKeyViolated(String foreignKeyName) {
    throw new ValidationException("Foreign key " + foreignKeyName + " violated");
  }

  /**
   * Fails for a row whose key values, in row, another row has already.
   */
  public static void duplicateKey(Object row, SortDescriptor sort) {
    StringBuffer key = new StringBuffer();
    String[] keys = sort.getKeys();
    for (int i = 0; i < keys.length; i++) {
      key.append(i == 0 ? "" : ", ").append(keys[i]);
      if (row instanceof ReadRow)
        key.append('=').append(((ReadRow) row).getVariantStorage(keys[i]));
    }
    throw new ValidationException("Duplicate key " + key);
  }
}
