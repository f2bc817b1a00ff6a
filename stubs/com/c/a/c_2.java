// Stand-in for the Facebook SDK's request listener.
package com.c.a;

public interface c_2 {
	/** The request was done. */
	void a();

	/** IOException. */
	void b();

	/** FileNotFoundException. */
	void c();

	/** MalformedURLException. */
	void d();
}
