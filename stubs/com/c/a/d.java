// Stand-in for the Facebook SDK's error of the sign-in dialog.
package com.c.a;

public class d extends Exception {
	public d(String message) {
		super(message);
	}
}
