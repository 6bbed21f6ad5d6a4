/*
 * Orders File objects by length in bytes, smallest first; anything not a File makes the casts
 * throw ClassCastException.
 */
package com.tortetec.safelyaway2;

import java.io.File;
import java.util.Comparator;

class FileLengthComparator implements Comparator {

	/**
	 * <code>FileLengthComparator</code> constructor
	 */

	public FileLengthComparator() {
	}

	/**
	 * @see Comparator#compare(Object, Object)
	 */
	public int compare(Object obj1, Object obj2) {
		File a = (File) obj1;
		File b = (File) obj2;

		long aSize = a.length();
		long bSize = b.length();

		// Returns only -1, 0 or 1: lengths 5 and 3 reach the middle branch and give 1, so the
		// larger file sorts later.
		if (aSize == bSize) {
			return 0;
		}
		else if (aSize > bSize) {
			return 1;
		}
		else {
			return -1; //bSize > aSize
		}
	}



}
