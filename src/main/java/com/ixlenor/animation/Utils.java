/*
 * Shared static state for the app, such as screen size, mode flags, paths and touch coordinates,
 * plus helpers. The helpers copy files, empty directories, decode asset images into bitmaps, test
 * touch proximity, stop speech, draw random numbers and unlock items, which updates GameSave and
 * saves it at once.
 */
package com.ixlenor.animation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.ixlenor.Activity.MainActivity;
import com.ixlenor.audio.SoundEffectPlayer;
import com.ixlenor.audio.SoundPlayer;
import com.ixlenor.database.TalkRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public final class Utils {
	public static boolean isDebug = false;
	/** {@link java.lang.Boolean } Indicates whether the tablet scaling is used. */
	public static boolean isTabletLayout = true;
	public static byte currentMode = 0;
	/** {@link java.lang.Integer } The height of the device screen. */
	public static int screenHeight;
	/** {@link java.lang.Integer } The width of the device screen. */
	public static int screenWidth;
	public static int adRefreshMs = 30000;
	public static boolean isForeground = true;
	public static boolean isLocked = false;
	public static boolean isDownPending = false;
	/**
	 * Set by AdBanner once a banner ad has loaded.
	 */
	public static boolean isBannerLoaded = false;
	public static boolean isTakePending = false;
	public static boolean isTtsSpeaking = false;
	/**
	 * When true, AnimationManager.initFrames skips animations 12 and 13 and their special sounds.
	 */
	public static boolean isLiteEdition = false;
    public static boolean isOffline = false;
	public static boolean isUpPending = false;
	/**
	 * Chooses the text-to-speech engine over recorded playback in stopSpeech; AnimationManager and
	 * AnimationPlayer also branch on it when loading frames and stepping talk animations.
	 */
	public static boolean useSpeechEngine = false;
	public static boolean isMergeLaunched = false;
	public static boolean isMuted = false;
	public static boolean isTakeProcessing = false;
	public static boolean isMovePending;
	public static byte recordState;
	public static int upY;
	public static int upX;
	public static int moveX;
	public static int moveY;
	public static int countA;
	public static int countB;
	public static int downY = 0;
	public static int level = 0;
	public static String oldSoundPath;
	public static String rootPath = null;
	public static String outputPath = null;
	public static String saveDir = null;
	public static String uploadDir = null;
	public static String videoExtension = null;
	public static String takePath = null;
	public static long recordStartTime;
	public static long adRefreshTime;
	public static int downX = 0;
	public static int marginUnit = 0;
	/** {@link java.lang.String } The in-app billing item names. */
	public static String[] itemNames = null;
	public static TalkRecord currentTalk = null;
	/** {@link java.util.Random } Used to generate pseudo-random integers. */
	private static Random random = new Random();
	
	/**
	 * Returns false on any failure. The streams are closed either way.
	 */
	public static boolean copyFile(String src, String dst) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			// Copies in 1 KB chunks until read reports end of file with -1.
			byte[] buf = new byte[1024];
			int len;
			while((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			return true;
		} catch (Exception e) {
			// Closes whichever streams were opened before the failure.
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e1) {
			}
			return false;
		}
	}

	/**
	 * Deletes every file and subdirectory under sPath but leaves sPath itself in place; a missing
	 * path or a plain file does nothing.
	 */
	public static void deleteDirectory(String sPath) {
		File file = new File(sPath);
		if (file.exists() && file.isDirectory() == true) {
			String[] tempList = file.list();
			File temp = null;
			for (int i = 0; i < tempList.length; i++) {
				// Handles sPath with or without a trailing separator when building child paths.
				if (sPath.endsWith(File.separator)) {
					temp = new File(sPath + tempList[i]);
				} else {
					temp = new File(sPath + File.separator + tempList[i]);
				}
				if (temp.isFile()) {
					temp.delete();
				}
				if (temp.isDirectory()) {
					// recursively delete the folder
					deleteDirectory(sPath + "/" + tempList[i]);
					String filePath = sPath + "/" + tempList[i];
					try {
						deleteDirectory(filePath);
						// The subdirectory is removed after its contents, since File.delete fails
						// on a non-empty directory.
						new File(filePath).delete();
					} catch (Exception e) {
						e.printStackTrace(); 
					}
				}
			}
		}
	}
	
	/**
	 * True where (x2, y2) lies within 50 of (x1, y1) on each axis.
	 */
	public static boolean isColliding(int x1, int y1, int x2, int y2) {
		// x2 passes for x1 - 50 through x1 + 49, and y2 likewise: with x1 = 100, x2 from 50 to 149
		// counts.
		return (x1 + 50 > x2 && x1 - 50 < x2 + 1 &&
				y1 + 50 > y2 && y1 - 50 < y2 + 1);
	}
	
	/**
	 * Returns the message text at the given resource ID.
	 * <p>
	 * @param c {@link Context }
	 * A reference to the application context
	 * @param id {@link java.lang.Integer }
	 * Resource identifier
	 * @return {@link java.lang.String } The message text
	 */
	public static String getString(Context c, int id) {
		return c.getString(id);
	}
	
	/**
	 * Always stops sound effects, then stops either the engine's speech or recorded playback
	 * depending on useSpeechEngine.
	 */
	public static void stopSpeech() {
		SoundEffectPlayer.getInstance().stopAll();
		if (useSpeechEngine) {
			if (MainActivity.instance.tts.isSpeaking()) {
				MainActivity.instance.tts.stop();
			}
		} else {
			SoundPlayer.getInstance().stopPlayback();
		}
	}

	public static Bitmap loadBitmap(Context context, String path) {
		InputStream input = null;
		try {
			input = context.getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the asset can't be opened, input stays null and the result is null.
		return decodeStream(input);
	}
	
	private static Bitmap decodeStream(InputStream stream) {
		Bitmap bitmap = null;
		if (stream != null) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = false;
				options.inPurgeable = true;
				options.inTempStorage = new byte[12 * 1024];
				bitmap = BitmapFactory.decodeStream(stream, null, options);
				// The stream is closed here once decoded, so callers need not close it.
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	public static void unlockItem(final Activity activity, final int i) {
		if (i >= 3) {
			if (GameSave.unlockedIds == null) {
				GameSave.unlockedIds = new ArrayList();
			}
			// Items from 3 up map to unlock id i - 1, so 3 gives 2 and 7 gives 6, after the
			// defaults 0 and 1; a repeated call adds the id again.
			GameSave.unlockedIds.add((byte)(i - 3 + 2));
		}
		switch (i) {
		case 0:
			// Only the first unlock of item 0 sends message 8 to MainActivity's handler.
			if (GameSave.achievement0 == false) {
				GameSave.achievement0 = true;
				Message m = new Message();
				m.what = 8;
				MainActivity.instance.handler.sendMessage(m);
			}
			break;
		case 1:
			GameSave.achievement1 = true;
			break;
		case 2:
			GameSave.achievement2 = true;
			break;
		case 3:
			GameSave.achievement3 = true;
			break;
		case 4:
			GameSave.achievement4 = true;
			break;
		case 5:
			GameSave.achievement5 = true;
			break;
		case 6:
			GameSave.achievement6 = true;
			break;
		case 7:
			GameSave.achievement7 = true;
			break;
		}
		// Every call saves; an i outside 0 to 7 sets no flag, though from 8 up it still adds an
		// id.
		GameSave.save(activity);
	}
	
	public static int randomInt(int bound) {
		int r = 0;
		if (bound > 0) {
			r = random.nextInt();
			// Masking the sign bit gives 0 to 2^31 - 1 before the modulo: nextInt -5 becomes
			// 2147483643, and with bound 10 the result is 3; a bound of zero or less returns 0.
			r = (r & 0x7fffffff) % bound;
		}
		return r;
	}
	
}
