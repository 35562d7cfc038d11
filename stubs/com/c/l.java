/* Stand-in for the outside XML navigator's parse error (see n.java); parent of b, c and d. */
package com.c;

public class l extends Exception {
	public l(Throwable cause) {
		super(cause);
	}
}
