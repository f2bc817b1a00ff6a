package com.ixlenor.auth;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public final class IoUtils {

	/**
	 * True for null, for empty text and for text that trim() empties: spaces and control
	 * characters only.
	 */
	public static boolean isNullOrBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Returns the text of a raw resource (UTF-8); what was read before a read error is kept.
	 */
	public static StringBuilder readRawResource(Context context, int resId) {
		StringBuilder builder = new StringBuilder();
		// Reads 1024 chars at a time; the last read can fill only part of the buffer, hence the
		// count.
		char[] buffer = new char[1024];
		try {
			Reader reader = new InputStreamReader(context.getResources().openRawResource(resId), "UTF-8");
			int read;
			while ((read = reader.read(buffer)) != -1) {
				builder.append(buffer, 0, read);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builder;
	}
}
