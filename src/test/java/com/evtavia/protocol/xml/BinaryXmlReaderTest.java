/*
 * Tests the reader's cursor over one parsed document. Each call is checked against where the calls
 * before it left the reader, so the assertions must stay in this order.
 */
package com.evtavia.protocol.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtavia.protocol.xml.error.XmlException;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class BinaryXmlReaderTest {
	/**
	 * Entities in an attribute and in text, two sibling items and one nested item give the cursor
	 * moves something to tell apart.
	 */
	private static final String DOC = "<iq type=\"result\" note=\"a &amp; b\"><item id=\"x\">first &lt;one&gt;</item>"
			+ "<item id=\"y\">second</item><list><item id=\"z\">deep</item></list></iq>";

	@Test
	public void navigatesAndReadsTextAttributesAndFragments() throws XmlException {
		BinaryXmlReader reader = new BinaryXmlReader(DOC.getBytes(StandardCharsets.UTF_8));

		// The reader starts on the root element. The root has attributes and child elements but no
		// text of its own, so readText gives null.
		assertEquals("a & b", reader.getAttribute("note"));
		assertNull(reader.getAttribute("missing"));
		assertNull(reader.readText());
		// Finds the first item and decodes its entities. The next assertions show the cursor then
		// sits on that item.
		assertEquals("first <one>", reader.getNamedText("item"));
		assertNull(reader.getNamedText("nothing"));
		assertTrue(reader.isNamed("item"));
		assertEquals("x", reader.getAttribute("id"));
		assertTrue(reader.hasChildNamed("item"));
		// Returns the second item's text. The next asserts find no attributes but a child, which
		// fits the list element and not item "y", so the cursor has moved on.
		assertEquals("second", reader.readCurrentValue());
		assertFalse(reader.hasAttributes());
		assertTrue(reader.hasChildren());
		assertEquals("<list><item id=\"z\">deep</item></list>", reader.getXmlText());
		// Reaches the nested item. No item follows it, so the next skipTo returns false and the
		// cursor stays on "z".
		assertTrue(reader.skipTo("item"));
		assertEquals("deep", reader.readText());
		assertFalse(reader.skipTo("item"));
		assertEquals("z", reader.getAttribute("id"));
		assertTrue(reader.hasContent());
		assertFalse(reader.hasChildren());
	}

	@Test(expected = XmlException.class)
	public void malformedXmlThrows() throws XmlException {
		// Mismatched tags make construction throw, before any navigation call.
		new BinaryXmlReader("<iq><item></iq>");
	}
}
