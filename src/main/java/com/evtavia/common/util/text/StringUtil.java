/*
 * Null-or-empty checks, plus random strings that are UUID text of 36 characters, hyphens included.
 */
package com.evtavia.common.util.text;

import java.util.UUID;

public final class StringUtil {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static String randomString() {
		return UUID.randomUUID().toString();
	}
}
