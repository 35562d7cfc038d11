/*
 * Hashes text to a hex SHA-1 string, taking the text's UTF-8 bytes from EncodingUtil.
 */
package com.evtavia.common.util.text;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {
	/**
	 * The SHA-1 digest of the text's UTF-8 bytes as 40 lower-case hex characters.
	 */
	public static String hash(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(EncodingUtil.toBytes(text))) {
				// "%02x" pads each byte to two digits. A byte of 5 gives "05", and a negative byte
				// such as -1 gives "ff".
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-1, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
