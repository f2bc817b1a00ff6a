// Stand-in for the Facebook SDK's error answered by the Facebook server.
package com.c.a;

public class h extends RuntimeException {
	public h(String message) {
		super(message);
	}
}
