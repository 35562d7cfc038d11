/*
 * Checked exception that StanzaWriter throws for a write after closing or an attribute after
 * content.
 */
package com.evtavia.protocol.packet.error;

/**
 * A stanza write that cannot be done.
 */
public final class StanzaException extends Exception {
	public StanzaException(String msg) {
		super(msg);
	}
}
