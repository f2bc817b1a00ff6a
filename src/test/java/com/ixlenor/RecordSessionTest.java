package com.ixlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlenor.Activity.FFmpegActivity;
import com.ixlenor.Activity.MainActivity;
import com.ixlenor.Activity.PlayVideoActivity;
import com.ixlenor.Activity.SaveVedioActivity;
import com.ixlenor.animation.AnimationManager;
import com.ixlenor.animation.Utils;
import com.ixlenor.audio.SoundEffectPlayer;
import com.ixlenor.view.AnimationSurfaceView;
import com.ixlenor.view.GameSurfaceView;
import com.selectsoft.talkypathdfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Job 15: record a session with a dance, replay it, save it as a video (two encode steps), mail it, cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordSessionTest {
	@Test
	public void recordedSessionReplaysWithItsSoundIsSavedAsVideoAndMailed() {
		MainActivity main = Host.start();
		GameSurfaceView screen = (GameSurfaceView) ((ViewGroup) main.findViewById(R.id.SurfaceviewLayout)).getChildAt(0);
		Canvas canvas = new Canvas(Bitmap.createBitmap(600, 1024, Bitmap.Config.ARGB_8888));
		main.findViewById(R.id.vidicon).performClick();
		main.findViewById(R.id.random).performClick();
		for (int i = 0; i < 15; i++) {
			// the render loop's tick, which the host's surface does not run
			screen.update();
			screen.drawFrame(canvas);
			AnimationManager.getInstance(main).advance();
			Host.idle(83);
		}
		TextView time = main.findViewById(R.id.vidicon_time);
		assertTrue(Integer.parseInt(time.getText().toString()) >= 1);
		main.findViewById(R.id.vidicon).performClick();
		Dialog record = ShadowDialog.getLatestDialog();
		assertTrue(record.isShowing());
		assertEquals("", time.getText().toString());

		record.findViewById(R.id.rec_play).performClick();
		PlayVideoActivity play = Robolectric.buildActivity(PlayVideoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(SoundEffectPlayer.getInstance(), "soundPool"));
		sounds.clearPlayed();
		AnimationSurfaceView replay = (AnimationSurfaceView) ((ViewGroup) play.findViewById(R.id.playLayout)).getChildAt(0);
		FakeSurfaceHolder holder = shadowOf(replay).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Host.waitFor(play::isFinishing);
		assertTrue(sounds.wasResourcePlayed(R.raw.dance));

		record.findViewById(R.id.rec_save).performClick();
		encode(main);
		encode(main);
		Intent name = Host.waitFor(() -> shadowOf(main).getNextStartedActivity());
		SaveVedioActivity save = Robolectric.buildActivity(SaveVedioActivity.class, name).setup().get();
		save.findViewById(R.id.save_mp4_ok).performClick();
		File video = new File(Utils.nameC + main.getString(R.string.app_name) + Utils.nameE);
		assertTrue(video.length() > 1000);

		record.findViewById(R.id.rec_send).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(video.length(), new File(stream.getPath()).length());
		assertFalse(record.isShowing());
		shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
		assertTrue("back from the mail, the choice is offered again", record.isShowing());
		record.findViewById(R.id.rec_cancel).performClick();
		assertFalse(record.isShowing());
	}

	/** Android starts the activity the merge intent names; when it has finished, the main screen resumes. */
	private static void encode(MainActivity main) {
		Intent merge = Host.waitFor(() -> shadowOf(main).getNextStartedActivity());
		assertEquals(FFmpegActivity.class.getName(),
				main.getPackageManager().resolveActivity(merge, 0).activityInfo.name);
		Instrumentation android = ShadowInstrumentation.getInstrumentation();
		android.callActivityOnPause(main);
		FFmpegActivity encoder = Robolectric.buildActivity(FFmpegActivity.class, merge).setup().get();
		Host.waitFor(encoder::isFinishing);
		android.callActivityOnResume(main);
	}
}
