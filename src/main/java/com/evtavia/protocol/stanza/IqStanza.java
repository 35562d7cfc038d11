package com.evtavia.protocol.stanza;

import com.evtavia.common.util.log.Log;
import com.evtavia.common.util.log.LogFactory;
import com.evtavia.common.util.text.StringUtil;
import com.evtavia.protocol.packet.StanzaExtension;
import com.evtavia.protocol.packet.error.StanzaException;

/**
 * IQ stanza that writes a type attribute, an optional query element with a namespace, an optional
 * method element inside it, and then either an extension or a text body.
 */
public class IqStanza extends StanzaBase implements StanzaExtension {

	private static final Log LOG = LogFactory.getLog(IqStanza.class);
	
	private IqType type;
	private String namespace;
	private String methodName;
	private int version;

	/**
	 * Creates an IQ stanza with no addressee and no type.
	 */
	private IqStanza() {
		super(StanzaKind.iq.name());
	}
	
    /**
     * The sender is left empty, so no "from" attribute is written.
     */
    public IqStanza(String to,IqType type) {
        super(StanzaKind.iq.name());
        this.from = null;
        this.to = to;
        this.type = type;
    }
	
	@Override
	public final String toXml()
	{
		// Once the writer is closed, the stored output is returned and nothing is written again.
		if (isFinished()) {
            return writer.toXml();
        }

        writeHeader();

        // Each write failure is logged and skipped, so the stanza is still produced without that
        // part.
        if (type != null) {
            try {
                writer.writeAttribute("type", type.name());
            }
            catch (StanzaException e) {
            	LOG.info("", e);
            }
        }

        // The method element is only written when a namespace is set, because it is nested under
        // the query.
        if (!StringUtil.isEmpty(namespace)) {
            try {
                writer.startElement("query");
                writer.writeAttribute("xmlns", namespace);
            }
            catch (StanzaException e) {
            	LOG.info("", e);
            }
            
            if(!StringUtil.isEmpty(methodName)){
            	try{
            		writer.startElement("method");
                    writer.writeAttribute("name", methodName);
                    // The default version of 0 leaves the attribute out.
                    if(version>0){
                    	writer.writeAttribute("version", String.valueOf(version));
                    }
            	}
            	catch(StanzaException e)
            	{
            		LOG.info("", e);
            	}
            }
        }
        
        // This returns true whenever an extension is set, even if writing it failed, so the body
        // is never added next to an extension.
        boolean extensionWritten = writeExtension();
        // If this doesn't have child extensions, just then try adding
        // the body as a short-cut.
        if (!extensionWritten && !StringUtil.isEmpty(body)) {
            try {
                writer.writeText(body);
            }
            catch (StanzaException e) {
            	LOG.info("", e);
            }
        }

        return writer.toXml();
	}

    /**
     * Assigns a namespace to this IQ stanza. A single namespace can be
     * assigned per IQ stanza. The namespace represents the first child
     * element of the IQ stanza.
     *
     * @param namespace the namespace, or <tt>null</tt> to remove the namespace.
     */
    public final void setNamespace(String namespace)
    {
    	this.namespace = namespace;
    }
    
    /**
     * Assigns the method name written as a child element of the query.
     *
     * @param methodName the method name, or <tt>null</tt> to remove the method element.
     */
    public final void setMethodName(String methodName)
    {
    	this.methodName = methodName;
    }
	
    /**
     * Returns the stanza as XML.
     *
     * @return the stanza as XML.
     */
    @Override
    public String toString()
    {    
    	return toXml();
    }

}
