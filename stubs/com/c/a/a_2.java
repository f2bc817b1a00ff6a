// Stand-in for the Facebook SDK's background request runner. There is no Facebook here: a posted
// video (the "video" bytes of the parameters) is kept as the file named by "filename" in the
// folder of the system property facebook.upload.dir, else in java.io.tmpdir.
package com.c.a;

import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class a_2 {
	public a_2(e session) {
	}

	/** Runs the request on its own thread; the listener is told there. */
	public void a(String path, final Bundle params, String method, final c_2 listener) {
		new Thread() {
			public void run() {
				try {
					File dir = new File(System.getProperty("facebook.upload.dir",
							System.getProperty("java.io.tmpdir")));
					dir.mkdirs();
					FileOutputStream out = new FileOutputStream(new File(dir, params.getString("filename")));
					out.write(params.getByteArray("video"));
					out.close();
					listener.a();
				} catch (FileNotFoundException ex) {
					listener.c();
				} catch (IOException ex) {
					listener.b();
				}
			}
		}.start();
	}
}
