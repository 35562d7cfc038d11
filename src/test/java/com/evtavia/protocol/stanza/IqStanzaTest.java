/*
 * Tests IQ stanza output, id generation and StanzaWriter's rules on closing. The IQ tests match
 * the whole XML with regular expressions, because the id changes on every run and only its length
 * and characters are fixed.
 */
package com.evtavia.protocol.stanza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evtavia.protocol.packet.StanzaExtension;
import com.evtavia.protocol.packet.StanzaWriter;
import com.evtavia.protocol.packet.error.StanzaException;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class IqStanzaTest {

	@Test
	public void iqWritesHeaderQueryMethodAndExtensionOnce() throws StanzaException {
		IqStanza iq = new IqStanza("server@host", IqType.get);
		iq.setNamespace("jabber:iq:wallpaper");
		iq.setMethodName("list");
		// The extension returns fixed XML so the test can see where it ends up: inside the method
		// element, unescaped.
		iq.addExtension(new StanzaExtension() {
			public String toXml() {
				return "<page n=\"1\"/>";
			}

			public void addExtension(StanzaExtension extension) {
			}
		});

		String xml = iq.toXml();
		assertTrue(xml, xml.matches("<iq to=\"server@host\" id=\"[0-9a-f]{15}\" type=\"get\"><query xmlns=\"jabber:iq:wallpaper\">"
				+ "<method name=\"list\"><page n=\"1\"/></method></query></iq>"));
		// A second toXml must give identical text. This shows the id and the extension are fixed
		// on the first call and not written again.
		assertEquals(xml, iq.toXml());
	}

	@Test
	public void bodyIsEscapedText() {
		// The instance initializer sets body directly. The expected output shows the body standing
		// in for the query element, with both the body and the "to" address escaped.
		IqStanza iq = new IqStanza("a&b", IqType.set) {
			{
				body = "x < y";
			}
		};
		assertTrue(iq.toXml(), iq.toXml().matches("<iq to=\"a&amp;b\" id=\"\\w{15}\" type=\"set\">x &lt; y</iq>"));
	}

	@Test
	public void idsAreFifteenCharactersAndNeverRepeat() {
		IdGenerator ids = new IdGenerator();
		Set<String> seen = new HashSet<String>();
		// 5000 draws check in practice, not exhaustively, that ids don't repeat. HashSet.add
		// returns false on a repeat.
		for (int i = 0; i < 5000; i++) {
			String id = ids.next();
			assertEquals(15, id.length());
			assertTrue(id, seen.add(id));
		}
	}

	@Test
	public void writerRefusesAttributeAfterContentAndAnyWriteAfterClosing() throws StanzaException {
		StanzaWriter writer = new StanzaWriter("a");
		writer.writeText("t");
		// writeText has already closed the start tag, so the attribute is refused. The next
		// assertion shows the failed call left the text unchanged.
		try {
			writer.writeAttribute("late", "1");
			fail();
		} catch (StanzaException expected) {
		}
		assertEquals("<a>t</a>", writer.toXml());
		try {
			// The first toXml closed the writer, so starting an element now throws and the cached
			// text stays the same.
			writer.startElement("b");
			fail();
		} catch (StanzaException expected) {
		}
		assertTrue(writer.isClosed());
		assertEquals("<a>t</a>", writer.toXml());
	}
}
