/*
 * Stand-in for the document builder of an obfuscated outside XML navigator (com.c). It hands the
 * work on to VTD-XML's VTDGen (com.ximpleware:vtd-xml).
 */
package com.c;

import com.ximpleware.EncodingException;
import com.ximpleware.EntityException;
import com.ximpleware.ParseException;
import com.ximpleware.VTDGen;

public class n {
	private final VTDGen gen = new VTDGen();

	/** Sets the document. */
	public void a(byte[] data) {
		gen.setDoc(data);
	}

	/** Parses the document. */
	public void b() throws l {
		try {
			gen.parse(false);
		} catch (EncodingException e) {
			throw new c(e);
		} catch (com.ximpleware.EOFException e) {
			throw new b(e);
		} catch (EntityException e) {
			throw new d(e);
		} catch (ParseException e) {
			throw new l(e);
		}
	}

	/** The navigator over the parsed document, at its root element. */
	public t a() {
		return new t(gen.getNav());
	}
}
