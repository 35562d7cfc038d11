/*
 * Stand-in for the cursor of an obfuscated outside XML navigator (com.c). It hands the work on to
 * VTD-XML's VTDNav (com.ximpleware:vtd-xml).
 */
package com.c;

import com.ximpleware.NavException;
import com.ximpleware.VTDNav;

public class t {
	private final VTDNav nav;

	t(VTDNav nav) {
		this.nav = nav;
	}

	/** Moves the cursor: 1 parent, 2 first child, 4 next sibling. */
	public boolean a(int direction) throws k {
		try {
			return nav.toElement(direction);
		} catch (NavException e) {
			throw new k(e);
		}
	}

	/** Moves the cursor as a(int), to an element with the given name. */
	public boolean a(int direction, String name) throws k {
		try {
			return nav.toElement(direction, name);
		} catch (NavException e) {
			throw new k(e);
		}
	}

	/** The index of the attribute's value on the current element, or -1. */
	public int a(String name) throws k {
		try {
			return nav.getAttrVal(name);
		} catch (NavException e) {
			throw new k(e);
		}
	}

	/** The index of the current element's text, or -1. */
	public int a() throws k {
		return nav.getText();
	}

	/** The index of the current element's text, or -1. */
	public int c() {
		return nav.getText();
	}

	/** The raw text at an index. */
	public String b(int index) throws k {
		try {
			return nav.toRawString(index);
		} catch (NavException e) {
			throw new k(e);
		}
	}

	/** The current element's fragment: offset in the low, length in the high 32 bits. */
	public long b() throws k {
		try {
			return nav.getElementFragment();
		} catch (NavException e) {
			throw new k(e);
		}
	}

	/** Moves forward in document order to the next element with that name; stays put if none. */
	public boolean b(String name) throws k {
		try {
			int start = nav.getCurrentIndex();
			while (next()) {
				if (nav.matchElement(name)) {
					return true;
				}
			}
			nav.recoverNode(start);
			return false;
		} catch (NavException e) {
			throw new k(e);
		}
	}

	private boolean next() throws NavException {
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
}
