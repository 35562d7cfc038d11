/*
 * Converts between strings and UTF-8 bytes, and expands XML character references in raw document
 * text.
 */
package com.evtavia.common.util.text;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EncodingUtil {
	/**
	 * Matches hex and decimal numeric references and the five predefined entity names. Any other
	 * entity, such as "&nbsp;", is left as written.
	 */
	private static final Pattern ESCAPE = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|lt|gt|amp|quot|apos);");

	public static byte[] toBytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	public static String toText(byte[] bytes) throws UnsupportedEncodingException {
		return new String(bytes, "UTF-8");
	}

	/**
	 * Resolves the XML escapes (named and numeric character references) in text read raw from a
	 * document.
	 */
	public static String decodeText(String raw) {
		Matcher m = ESCAPE.matcher(raw);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String name = m.group(1);
			String value;
			if (name.startsWith("#x")) {
				// "&#x41;" parses 41 in base 16 to 65 and becomes "A". A code point above 0xFFFF
				// becomes a surrogate pair. One beyond 0x10FFFF throws IllegalArgumentException,
				// and digits that overflow an int throw NumberFormatException.
				value = new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
			} else if (name.startsWith("#")) {
				value = new String(Character.toChars(Integer.parseInt(name.substring(1))));
			} else {
				// Only the five names the pattern allows reach this branch, so the last fallback
				// stands for "apos".
				value = "lt".equals(name) ? "<" : "gt".equals(name) ? ">" : "amp".equals(name) ? "&"
						: "quot".equals(name) ? "\"" : "'";
			}
			// quoteReplacement stops a decoded "$" or "\" from being read by appendReplacement as
			// a group reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(value));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
