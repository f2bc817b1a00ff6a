// Stand-in for the Facebook SDK's sign-in dialog listener.
package com.c.a;

import android.os.Bundle;

public interface g {
	/** Signed in; values holds the access token. */
	void a(Bundle values);

	void a(h error);

	void a(d error);

	/** The user cancelled. */
	void a();
}
