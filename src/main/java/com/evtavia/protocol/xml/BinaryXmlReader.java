/*
 * Parses a whole XML document in memory with VTD-XML and reads it through one shared cursor that
 * every navigation method moves. The constructors keep the source bytes, which getXmlText needs to
 * cut out the current element, and they turn any parser failure into XmlException. Methods depend
 * on call order: isNamed, hasAttributes, hasChildren and skipTo move the cursor down or forward,
 * hasContent moves it back to the parent, and the read methods act on wherever the cursor stands.
 */
package com.evtavia.protocol.xml;

import com.evtavia.common.util.text.EncodingUtil;
import com.evtavia.protocol.xml.error.XmlException;
import com.ximpleware.EOFException;
import com.ximpleware.EncodingException;
import com.ximpleware.EntityException;
import com.ximpleware.NavException;
import com.ximpleware.ParseException;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public final class BinaryXmlReader implements XmlReader {
	private VTDGen builder = null;
	private VTDNav nav = null;
	private byte[] data = null;
	
	/**
	 * No document is parsed here, and nav and data stay null.
	 */
	public BinaryXmlReader()
	{
		builder = new VTDGen();
		nav = null;
		data = null;
	}
	
	public BinaryXmlReader(String text) throws XmlException{
		try{
			// This local builder shadows the field, so the field stays null for parsed documents.
			VTDGen builder = new VTDGen();
			byte[] data = EncodingUtil.toBytes(text);
			builder.setDoc(data);
			// false turns namespace awareness off, so element names match by their written form,
			// prefix included.
			builder.parse(false);
			nav = builder.getNav();
			this.data = data;
			
		}catch (EncodingException e) {
			throw new XmlException(e);
		}catch (EOFException e) {
			throw new XmlException(e);
		}catch (EntityException e) {
			throw new XmlException(e);
		}catch (ParseException e) {
			throw new XmlException(e);
		}catch (Exception e) {
			throw new XmlException(e);
		}
	}
	
	public BinaryXmlReader(byte[] data) throws XmlException{
		try{
			VTDGen builder = new VTDGen();
			builder.setDoc(data);
			builder.parse(false);
			nav = builder.getNav();
			this.data = data;
			
		}catch (EncodingException e) {
			throw new XmlException(e);
		}catch (EOFException e) {
			throw new XmlException(e);
		}catch (EntityException e) {
			throw new XmlException(e);
		}catch (ParseException e) {
			throw new XmlException(e);
		}catch (Exception e) {
			throw new XmlException(e);
		}
	}
	
	private String readString(int offset) throws NavException{
		String value = null;
		// VTDNav reports an absent text or attribute as -1, which yields null here.
		if(offset!=-1){
			String raw = nav.toRawString(offset);
			if(raw!=null){
				// toRawString keeps entity references as written, so the text is decoded
				// afterwards.
				value = EncodingUtil.decodeText(raw);
			}
		}
		return value;
	}
	
	
	
	// The fragment position holds the offset in the low and the length in the high 32 bits.
	private byte[] getBytes() throws XmlException{
		try{
			long idx = nav.getElementFragment();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// With idx high half 20 and low half 100, bytes 100 to 119 of the source are copied.
			bos.write(data, (int)idx, (int)(idx>>32));
			return bos.toByteArray();
		}catch (NavException e) {
			throw new XmlException(e);
		}
	}
	
	
	@Override
	public final String readText() throws XmlException{
		try{
			return readString(nav.getText());
		}catch (NavException e) {
			throw new XmlException(e);
		}
	}
	
	@Override
	public final boolean isNamed(String name) throws XmlException{
		try{
			// If no child has that name, the cursor stays where it was and false is returned.
			return nav.toElement(VTDNav.FIRST_CHILD, name);
		}catch (NavException e) {
			throw new XmlException(e);
		}
	}
	
	@Override
	public final String getAttribute(String name) throws XmlException{
		try{
			return readString(nav.getAttrVal(name));
		}catch (NavException e) {
			throw new XmlException(e);
		}catch (Exception e) {
			throw new XmlException(e);
		}
	}

	public final boolean hasAttributes() throws XmlException{
		try{
			// Moves the cursor to the first child element and returns whether one exists;
			// attributes are not examined.
			return nav.toElement(VTDNav.FIRST_CHILD);
		}catch (NavException e) {
			throw new XmlException(e);
		}
	}

	@Override
	public final String getNamedText(String name) throws XmlException{
		String result = null;
		// When the child exists, its text is read and the cursor is moved back to the parent, so
		// the position is the same as before the call. When it does not exist, null is returned
		// and the cursor never moved.
		if(isNamed(name)){
			result = readCurrentValue();
			hasContent();
		}
		
		return result;
		
	}
	
	
	
	public final boolean hasContent() throws XmlException{
		try{
			// Moves the cursor up to the parent element; returns false at the root.
			return nav.toElement(VTDNav.PARENT);
		}catch (NavException e) {
			throw new XmlException(e);
		}
	}

	public final boolean hasChildren() throws XmlException{
		try{
			// Moves the cursor to the next sibling element, whatever its name.
			return nav.toElement(VTDNav.NEXT_SIBLING);
		}catch (NavException e) {
			throw new XmlException(e);
		}
	}
	
	public final boolean hasChildNamed(String name) throws XmlException{
		try{
			return nav.toElement(VTDNav.NEXT_SIBLING, name);
		}catch (NavException e) {
			throw new XmlException(e);
		}
	}
	
	
	public final String readCurrentValue() throws XmlException{
		int offset = nav.getText();
		try{
			return readString(offset);
		}catch (NavException e) {
			throw new XmlException(e);
		}
	}
	
	public final boolean skipTo(String name) throws XmlException{
		try{
			// Moves forward in document order to the next element with that name; stays put if none.
			int start = nav.getCurrentIndex();
			// Visits elements in document order, so descendants of the current element are checked
			// before its later siblings.
			while (toNextElement()) {
				if (nav.matchElement(name)) {
					return true;
				}
			}
			// Restores the starting element, because a failed walk ends at the root.
			nav.recoverNode(start);
			return false;
		}catch (NavException e) {
			throw new XmlException(e);
		}
	}

	private boolean toNextElement() throws NavException{
		// Tries a child first, then the next sibling, then climbs and tries each ancestor's next
		// sibling. For example, from the last leaf of a subtree it climbs until some ancestor has
		// a following sibling.
		if (nav.toElement(VTDNav.FIRST_CHILD)) {
			return true;
		}
		do {
			if (nav.toElement(VTDNav.NEXT_SIBLING)) {
				return true;
			}
		} while (nav.toElement(VTDNav.PARENT));
		return false;
	}
	
	public final String getXmlText() throws XmlException{
		try{
			// The copied bytes include the element's own start and end tags.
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
