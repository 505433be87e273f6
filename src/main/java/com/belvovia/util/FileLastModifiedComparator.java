/*
 * Sorts files newest first, returning only the sign of the long lastModified difference so large
 * gaps never overflow an int.
 */
package com.belvovia.util;

import java.io.File;
import java.util.Comparator;

public final class FileLastModifiedComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		final File f1 = (File) o1;
		final File f2 = (File) o2;
		final long result = f1.lastModified() - f2.lastModified();
		if (result < 0)
			return 1;
		else if (result > 0)
			return -1;
		else
			return 0;
	}

}
