/*
 * Raw Comparator over File objects that sorts the newest lastModified first; equal times compare
 * as 0.
 */
package com.selrorix.wallpaper;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator implements Comparator {

	@Override
	public final int compare(Object left, Object right) {
		File leftFile = (File) left;
		File rightFile = (File) right;
		long leftLastModified = leftFile.lastModified();
		long rightLastModified = rightFile.lastModified();
		if (leftLastModified == rightLastModified) {
			return 0;
		} else if (leftLastModified > rightLastModified) {
			// Example: left 2000, right 1000 returns -1, so the newer left file comes first.
			return -1;
		} else {
			return 1;
		}
	}
}
