/* Stand-in for the outside XML navigator's parse error b (see n.java); a kind of l. */
package com.c;

public class b extends l {
	public b(Throwable cause) {
		super(cause);
	}
}
