/*
 * Checked exception that carries either a message or a wrapped cause for XML reading failures.
 */
package com.evtavia.protocol.xml.error;

public final class XmlException extends Exception{
	public XmlException(String msg)
	{
		super(msg);
	}
	
	public XmlException(Throwable e)
	{
		super(e);
	}
}
