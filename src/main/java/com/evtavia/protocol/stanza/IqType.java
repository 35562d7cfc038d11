package com.evtavia.protocol.stanza;

/**
 * The type of IQ stanza. Possible stanza types are:<ul>
 *      <li>IqType.get
 *      <li>IqType.set
 *      <li>IqType.error
 *      <li>IqType.result
 * </ul>
 */
public enum IqType {

    get,

    set,

    result,

    error
}
