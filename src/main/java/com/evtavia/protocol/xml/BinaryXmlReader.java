package com.evtavia.protocol.xml;

import com.c.c;
import com.c.d;
import com.c.k;
import com.c.l;
import com.c.n;
import com.c.t;
import com.evtavia.common.util.text.EncodingUtil;
import com.evtavia.protocol.xml.error.XmlException;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public final class BinaryXmlReader implements XmlReader {
	private n builder = null;
	private t root = null;
	private byte[] data = null;
	
	/**
	 * No document is parsed here, and root and data stay null.
	 */
	public BinaryXmlReader()
	{
		builder = new n();
		root = null;
		data = null;
	}
	
	/**
	 * The text is converted to bytes before parsing. Any failure is wrapped in XmlException.
	 */
	public BinaryXmlReader(String text) throws XmlException{
		try{
			n builder = new n();
			byte[] data = EncodingUtil.toBytes(text);
			builder.a(data);
			builder.b();
			root = builder.a();
			this.data = data;
			
		}catch (c e) {
			throw new XmlException(e);
		}catch (com.c.b e) {
			throw new XmlException(e);
		}catch (d e) {
			throw new XmlException(e);
		}catch (l e) {
			throw new XmlException(e);
		}catch (Exception e) {
			throw new XmlException(e);
		}
	}
	
	/**
	 * The byte array is kept as given, because getBytes cuts fragments out of it.
	 */
	public BinaryXmlReader(byte[] data) throws XmlException{
		try{
			n builder = new n();
			builder.a(data);
			builder.b();
			root = builder.a();
			this.data = data;
			
		}catch (c e) {
			throw new XmlException(e);
		}catch (com.c.b e) {
			throw new XmlException(e);
		}catch (d e) {
			throw new XmlException(e);
		}catch (l e) {
			throw new XmlException(e);
		}catch (Exception e) {
			throw new XmlException(e);
		}
	}
	
	/**
	 * Returns null when the offset is -1 or when no string is stored at the offset.
	 */
	private String readString(int offset) throws k{
		String value = null;
		if(offset!=-1){
			String raw = root.b(offset);
			if(raw!=null){
				value = EncodingUtil.decodeText(raw);
			}
		}
		return value;
	}
	
	
	
	// The fragment position holds the offset in the low and the length in the high 32 bits.
	private byte[] getBytes() throws XmlException{
		try{
			long idx = root.b();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// For example, position 0x0000000500000010 copies 5 bytes starting at offset 16.
			bos.write(data, (int)idx, (int)(idx>>32));
			return bos.toByteArray();
		}catch (k e) {
			throw new XmlException(e);
		}
	}
	
	
	@Override
	public final String readText() throws XmlException{
		try{
			return readString(root.a());
		}catch (k e) {
			throw new XmlException(e);
		}
	}
	
	@Override
	public final boolean isNamed(String name) throws XmlException{
		try{
			return root.a(2, name);
		}catch (k e) {
			throw new XmlException(e);
		}
	}
	
	@Override
	public final String getAttribute(String name) throws XmlException{
		try{
			return readString(root.a(name));
		}catch (k e) {
			throw new XmlException(e);
		}catch (Exception e) {
			throw new XmlException(e);
		}
	}

	public final boolean hasAttributes() throws XmlException{
		try{
			return root.a(2);
		}catch (k e) {
			throw new XmlException(e);
		}
	}

	/**
	 * Returns null when the current element does not have the given name.
	 */
	@Override
	public final String getNamedText(String name) throws XmlException{
		String result = null;
		if(isNamed(name)){
			result = readCurrentValue();
			hasContent();
		}
		
		return result;
		
	}
	
	
	
	public final boolean hasContent() throws XmlException{
		try{
			return root.a(1);
		}catch (k e) {
			throw new XmlException(e);
		}
	}

	public final boolean hasChildren() throws XmlException{
		try{
			return root.a(4);
		}catch (k e) {
			throw new XmlException(e);
		}
	}
	
	public final boolean hasChildNamed(String name) throws XmlException{
		try{
			return root.a(4, name);
		}catch (k e) {
			throw new XmlException(e);
		}
	}
	
	
	public final String readCurrentValue() throws XmlException{
		int offset = root.c();
		try{
			return readString(offset);
		}catch (k e) {
			throw new XmlException(e);
		}
	}
	
	public final boolean skipTo(String name) throws XmlException{
		try{
			return root.b(name);
		}catch (k e) {
			throw new XmlException(e);
		}
	}
	
	/**
	 * Both encoding and read failures are rethrown as XmlException.
	 */
	public final String getXmlText() throws XmlException{
		try{
			return EncodingUtil.toText(getBytes());
		}
		catch(UnsupportedEncodingException e)
		{
			throw new XmlException(e);
		}
		catch(XmlException e)
		{
			throw new XmlException(e);
		}
	}
}
