/*
 * Declares the reading calls a parser needs: current text, moving to a named child, attribute
 * values and a named child's text.
 */
package com.evtavia.protocol.xml;

import com.evtavia.protocol.xml.error.XmlException;

public interface XmlReader {

	public abstract String readText()
			throws XmlException;

	public abstract boolean isNamed(String name)
			throws XmlException;

	public abstract String getAttribute(String name)
			throws XmlException;

	public abstract String getNamedText(String name)
			throws XmlException;

}
