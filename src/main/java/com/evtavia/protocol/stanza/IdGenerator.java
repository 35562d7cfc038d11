package com.evtavia.protocol.stanza;

import com.evtavia.common.util.text.HashUtil;
import com.evtavia.common.util.text.StringUtil;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Generates stanza(/packet) IDs.
 */
public final class IdGenerator {
    /**
     * Every id is 15 characters long: part of the prefix followed by the counter in hex.
     */
    private final int idLength = 15;
    private String prefix;
    private AtomicLong counter;
    /**
     * Creates a new stanza(/packet) ID generator.
     * 
     */
    public IdGenerator() {
    	this.prefix = HashUtil.hash(StringUtil.randomString());
    	counter = new AtomicLong(0);
    }
    /**
     * Returns the next stanza(/packet) ID.
     * 
     * @return the next stanza(/packet) ID.
     */
    
    public final String next() {
        // The counter is padded to ten hex digits, so the prefix part keeps its length and ids do
        // not repeat. For example, counter 255 gives "00000000ff" after the first 5 prefix characters.
        String hex = String.format("%010x", counter.getAndIncrement());
        return prefix.substring(0, idLength - hex.length()) + hex;
    }
}
