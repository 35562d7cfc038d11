/*
 * Shared base for outgoing stanzas. It writes the common from, to and id attributes, and at most
 * one chained extension, through a StanzaWriter named after the stanza kind. Subclasses call
 * writeHeader first, then add their own attributes, then call writeExtension, as IqStanza.toXml
 * does. Once the writer is closed, both helpers do nothing. Write errors are logged and skipped,
 * so the output may lack an attribute instead of failing.
 */
package com.evtavia.protocol.stanza;

import com.evtavia.common.util.log.Log;
import com.evtavia.common.util.log.LogFactory;
import com.evtavia.common.util.text.StringUtil;
import com.evtavia.protocol.packet.StanzaExtension;
import com.evtavia.protocol.packet.StanzaWriter;
import com.evtavia.protocol.packet.error.StanzaException;

/**
 * Base class for all stanzas. Writes the common attributes (from, to, id)
 * and an optional extension through a {@link StanzaWriter}.
 */

public abstract class StanzaBase {
	private static final Log LOG = LogFactory.getLog(StanzaBase.class);
	/**
	 * Every stanza in the process shares this generator, and its AtomicLong counter keeps ids
	 * distinct across threads.
	 */
	public static IdGenerator idGenerator = new IdGenerator();
    protected String from;
    protected String to;
    protected String id;
    protected String body;
    protected StanzaExtension extension;
	protected StanzaWriter writer;
    private String idPrefix;
    public StanzaBase(String name)
    {
        // With a null or empty name no writer is made, and isFinished then returns false.
        if (!StringUtil.isEmpty(name))
            writer =  new StanzaWriter(name);
    }
    public final void addExtension(StanzaExtension ext) throws StanzaException{
        // The first extension is kept, and each later one is passed to that first extension's
        // addExtension, so they chain behind it.
        if (extension == null)
            extension = ext;
        else
            extension.addExtension(ext);
    }
    
    public final boolean isFinished(){
        return writer != null && writer.isClosed();
    }
    
    protected final void writeHeader(){
        if (!isFinished())
        {
            if (from != null)
                try {
					writer.writeAttribute("from", from);
				} catch (StanzaException e) {
					LOG.info("", e);
				}
            if (to != null)
                try {
					writer.writeAttribute("to", to);
				} catch (StanzaException e) {
					LOG.info("", e);
				}
            try {
            	// The id is generated once and kept for later writes.
            	if (id == null) {
            		// Without a prefix the id is the bare generated value; with prefix "p" it
            		// becomes "p-" followed by that value.
            		id = idPrefix != null ? idPrefix + "-" + idGenerator.next() : idGenerator.next();
            	}
				writer.writeAttribute("id", id);
			} catch (StanzaException e) {
				LOG.info("", e);
			}
        }
    }
    protected final boolean writeExtension()
    {
        if (!isFinished() && extension != null)
        {
        	try {
				writer.writeExtension(extension);
			} catch (StanzaException e) {
				LOG.info("", e);
			}
            // Returns true once a write was tried, even if the exception was only logged, so
            // IqStanza then skips its body text.
            return true;
        }
        return false;
    }
}
