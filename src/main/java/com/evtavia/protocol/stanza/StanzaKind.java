package com.evtavia.protocol.stanza;

/**
 * Kind of stanza.
 */
public enum StanzaKind
{
    iq,
    presence,
    message
}
