/*
 * Nested extensions let callers build a tree. StanzaWriter.writeExtension embeds a tree's toXml
 * output as given, without escaping.
 */
package com.evtavia.protocol.packet;

import com.evtavia.protocol.packet.error.StanzaException;

/**
 * A part of a stanza that writes itself as XML and can hold further extensions.
 */
public interface StanzaExtension {
	String toXml();

	void addExtension(StanzaExtension extension) throws StanzaException;
}
