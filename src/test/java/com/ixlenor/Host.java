package com.ixlenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import com.ixlenor.Activity.LogoActivity;
import com.ixlenor.Activity.MainActivity;
import com.ixlenor.animation.AnimationManager;
import com.ixlenor.animation.SessionRecorder;
import com.ixlenor.view.GameSurfaceView;
import com.selectsoft.talkypathdfree.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.Supplier;

/** What Android and the user do around the app: the SD card, the clock, the activity starts. */
public final class Host {
	private Host() {
	}

	/** Mounts the SD card, runs the splash until it starts MainActivity, and starts that. */
	public static MainActivity start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every media source reports 500 ms long with no preparation delay, so the app's players
		// prepare and finish.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// The splash starts MainActivity from a timer, so its start is polled for.
		Intent next = waitFor(() -> shadowOf(logo).getNextStartedActivity());
		// Built from the splash's own intent, so any extras it passes are kept.
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/** Records a second and stops: the record dialog, with the video taken as made (RecordSessionTest makes it). */
	public static AlertDialog recordDialog(MainActivity main) {
		Button record = main.findViewById(R.id.vidicon);
		record.performClick();
		// Just over a second, so the recording is at least a second long.
		idle(1100);
		record.performClick();
		idle(10);
		// Setting state 3 takes the video as made.
		SessionRecorder.getInstance().setState((byte) 3);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The render loop's ticks, which the host's surface does not run, ms apart. */
	public static void frames(GameSurfaceView screen, int count, long ms) {
		// 600x1024, the tablet design size.
		Canvas canvas = new Canvas(Bitmap.createBitmap(600, 1024, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < count; i++) {
			// The same order as GameSurfaceView.run: update, draw, advance.
			screen.update();
			screen.drawFrame(canvas);
			AnimationManager.getInstance(screen.getContext()).advance();
			idle(ms);
		}
	}

	/** Lets wall-clock timers and other threads run, handing their messages to the main looper. */
	public static <T> T waitFor(Supplier<T> what) {
		// Gives up after 30 s of wall time.
		long end = System.currentTimeMillis() + 30000;
		T value;
		// Both null and Boolean.FALSE mean not yet, so a condition or a value can be awaited
		// alike.
		while ((value = what.get()) == null || Boolean.FALSE.equals(value)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			idle(10);
		}
		return value;
	}

	/** Lets the given time pass for the other threads and for the main looper alike. */
	public static void idle(long millis) {
		try {
			// A real sleep lets other threads run, then the main looper's clock is moved on by the
			// same time.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupt becomes a test failure.
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
