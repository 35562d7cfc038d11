/* Stand-in for the outside XML navigator's parse error d (see n.java); a kind of l. */
package com.c;

public class d extends l {
	public d(Throwable cause) {
		super(cause);
	}
}
