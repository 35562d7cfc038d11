/*
 * Builds XML text using a stack of open element names and a flag that marks a start tag still
 * missing its '>'. Every content call first closes that start tag, which is why an attribute
 * cannot follow content. Elements are never closed before toXml, so each startElement nests inside
 * the one before it. Once toXml has run, every write throws.
 */
package com.evtavia.protocol.packet;

import com.evtavia.protocol.packet.error.StanzaException;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes one stanza element by element. Attributes go onto the element most recently started, and
 * only until content follows its start tag. toXml closes every open element and keeps the text.
 */
public final class StanzaWriter {
	private final StringBuilder xml = new StringBuilder();
	/**
	 * Names of the open elements, innermost on top. toXml pops them so the closing tags come out
	 * in reverse order.
	 */
	private final Deque<String> open = new ArrayDeque<String>();
	private boolean inStartTag;
	/**
	 * Null until toXml runs. A non-null value marks the writer as closed and is returned on every
	 * later toXml call.
	 */
	private String result;

	public StanzaWriter(String name) {
		begin(name);
	}

	public void writeAttribute(String name, String value) throws StanzaException {
		checkOpen();
		if (!inStartTag) {
			throw new StanzaException("attribute " + name + " after content");
		}
		// The value is wrapped in double quotes, which is why escape also turns '"' into "&quot;".
		xml.append(' ').append(name).append("=\"").append(escape(value)).append('"');
	}

	public void startElement(String name) throws StanzaException {
		content();
		begin(name);
	}

	public void writeText(String text) throws StanzaException {
		content();
		xml.append(escape(text));
	}

	public void writeExtension(StanzaExtension extension) throws StanzaException {
		content();
		// Extension XML is appended as it comes, without escaping.
		xml.append(extension.toXml());
	}

	public String toXml() {
		if (result == null) {
			// An element with no content gets an explicit pair rather than a self-closing tag: new
			// StanzaWriter("a").toXml() gives "<a></a>".
			if (inStartTag) {
				xml.append('>');
			}
			while (!open.isEmpty()) {
				xml.append("</").append(open.pop()).append('>');
			}
			result = xml.toString();
		}
		return result;
	}

	public boolean isClosed() {
		return result != null;
	}

	private void begin(String name) {
		xml.append('<').append(name);
		open.push(name);
		inStartTag = true;
	}

	private void content() throws StanzaException {
		checkOpen();
		if (inStartTag) {
			xml.append('>');
			inStartTag = false;
		}
	}

	private void checkOpen() throws StanzaException {
		if (result != null) {
			throw new StanzaException("writer is closed");
		}
	}

	private static String escape(String text) {
		// Ampersands are replaced first so the entities added afterwards are not escaped a second
		// time. Apostrophes are left as they are.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
