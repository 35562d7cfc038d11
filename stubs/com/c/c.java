/* Stand-in for the outside XML navigator's parse error c (see n.java); a kind of l. */
package com.c;

public class c extends l {
	public c(Throwable cause) {
		super(cause);
	}
}
