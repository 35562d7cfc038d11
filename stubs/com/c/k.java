/* Stand-in for the outside XML navigator's navigation error (see t.java). */
package com.c;

public class k extends Exception {
	public k(Throwable cause) {
		super(cause);
	}
}
