// Stand-in for the ad SDK's image loader: pictures come from the memory cache, the disk cache or
// the network.
package com.sdk.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public final class ImageLoader {
	final BitmapLruCache memoryCache = new BitmapLruCache();
	private final File dir;

	public ImageLoader(File dir) {
		this.dir = dir;
	}

	/** Runs on the load task's thread; null when the picture could not be had. */
	Bitmap load(String url, String key) {
		File file = new File(dir, key);
		if (file.exists()) {
			return BitmapFactory.decodeFile(file.getPath());
		}
		try {
			InputStream in = new ReliableInputStream(new URL(url).openStream());
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception ex) {
			return null;
		}
	}

	void saveToDisk(String key, Bitmap bitmap) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(dir, key));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** The task now loading into the view, or null. */
	static BitmapLoadTask getLoadTask(ImageView view) {
		Drawable drawable = view == null ? null : view.getDrawable();
		return drawable instanceof TaskDrawable ? ((TaskDrawable) drawable).getTask() : null;
	}
}
