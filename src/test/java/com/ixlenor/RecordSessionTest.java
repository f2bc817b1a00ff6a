package com.ixlenor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlenor.Activity.FFmpegActivity;
import com.ixlenor.Activity.MainActivity;
import com.ixlenor.Activity.PlayVideoActivity;
import com.ixlenor.Activity.SaveVedioActivity;
import com.ixlenor.animation.SessionRecorder;
import com.ixlenor.animation.Utils;
import com.ixlenor.audio.SoundEffectPlayer;
import com.ixlenor.view.AnimationSurfaceView;
import com.ixlenor.view.GameSurfaceView;
import com.selectsoft.talkypathdfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/** Record a session with a dance, replay it, save it as a video (two encode steps), mail it, cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordSessionTest {
	private MainActivity main;
	private GameSurfaceView screen;

	@Before
	public void start() {
		main = Host.start();
		screen = (GameSurfaceView) ((ViewGroup) main.findViewById(R.id.SurfaceviewLayout)).getChildAt(0);
	}

	@Test
	public void recordedSessionReplaysWithItsSoundIsSavedAsVideoAndMailed() {
		// The first vidicon click starts recording. Random then dances during it.
		main.findViewById(R.id.vidicon).performClick();
		main.findViewById(R.id.random).performClick();
		// 15 frames 83 ms apart is 1245 ms, so the timer shows at least 1.
		Host.frames(screen, 15, 83);
		TextView time = main.findViewById(R.id.vidicon_time);
		assertTrue(Integer.parseInt(time.getText().toString()) >= 1);
		// The second click stops recording, clears the timer and offers the record dialog.
		main.findViewById(R.id.vidicon).performClick();
		Dialog record = ShadowDialog.getLatestDialog();
		assertTrue(record.isShowing());
		assertEquals("", time.getText().toString());

		record.findViewById(R.id.rec_play).performClick();
		PlayVideoActivity play = Robolectric.buildActivity(PlayVideoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// Cleared here so the dance check below sees only the replay's sounds, not the
		// recording's.
		ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(SoundEffectPlayer.getInstance(), "soundPool"));
		sounds.clearPlayed();
		AnimationSurfaceView replay = (AnimationSurfaceView) ((ViewGroup) play.findViewById(R.id.playLayout)).getChildAt(0);
		FakeSurfaceHolder holder = shadowOf(replay).getFakeSurfaceHolder();
		// The fake holder makes no callbacks by itself. Calling surfaceCreated starts the replay.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The replay page finishes when the session ends.
		Host.waitFor(play::isFinishing);
		assertTrue(sounds.wasResourcePlayed(R.raw.dance));

		// Saving runs two encode steps, each an FFmpegActivity started from the main screen.
		record.findViewById(R.id.rec_save).performClick();
		encode(main);
		encode(main);
		Intent name = Host.waitFor(() -> shadowOf(main).getNextStartedActivity());
		SaveVedioActivity save = Robolectric.buildActivity(SaveVedioActivity.class, name).setup().get();
		save.findViewById(R.id.save_mp4_ok).performClick();
		// The video is named after the app, in saveDir.
		File video = new File(Utils.saveDir + main.getString(R.string.app_name) + Utils.videoExtension);
		assertTrue(video.length() > 1000);

		record.findViewById(R.id.rec_send).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mailed stream is the saved video, checked by equal length.
		Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(video.length(), new File(stream.getPath()).length());
		// The dialog hides while the chooser is up and shows again on its result.
		assertFalse(record.isShowing());
		shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
		assertTrue("back from the mail, the choice is offered again", record.isShowing());
		record.findViewById(R.id.rec_cancel).performClick();
		assertFalse(record.isShowing());
	}

	@Test
	public void eachSoundOfTheSessionStartsAtItsFrameAndTheTalkKeepsItsLength() throws IOException {
		// Face 2, so the tap below plays the angry sound.
		main.findViewById(R.id.face_2).performClick();
		main.findViewById(R.id.vidicon).performClick();
		SessionRecorder recorder = SessionRecorder.getInstance();
		main.findViewById(R.id.random).performClick();
		// The dance sound starts at the frame count when random is clicked.
		int dance = recorder.getImageCount();
		// Frames 1 ms apart: the WAV places sounds by frame count (83 ms each), not by real time.
		Host.frames(screen, 60, 1);
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 500, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 500, 0));
		Host.frames(screen, 1, 1);
		// Minus 1: the tap's sound belongs to the frame just drawn.
		int tap = recorder.getImageCount() - 1;
		Host.frames(screen, 45, 1);
		// while recording, each talk in the changed voice is a file of its own, numbered as it comes
		File said = new File(Utils.rootPath + main.getString(R.string.records) + recorder.getSoundCount()
				+ main.getString(R.string.recorde));
		// A stroke of 200 px downward over the character.
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 400, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 600, 0));
		Host.frames(screen, 1, 1);
		int talk = recorder.getImageCount() - 1;
		Host.frames(screen, 3, 1);
		main.findViewById(R.id.vidicon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rec_save).performClick();
		// Once save starts the encode, the session WAV has been written.
		Host.waitFor(() -> shadowOf(main).getNextStartedActivity());

		byte[] voice = Files.readAllBytes(said.toPath());
		ByteBuffer header = ByteBuffer.wrap(voice).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("the talk is 16 kHz, as it is spliced", 16000, header.getInt(24));
		assertEquals("its sound follows a 44-byte header", "data", new String(voice, 36, 4, "US-ASCII"));
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		// Silence up to the dance's frame: dance * 83 ms * 32 bytes a ms.
		expected.write(new byte[dance * 83 * 32]);
		expected.write(sound(R.raw.dance));
		// The gap runs from the end of the dance to the tap's frame. The dance's 4445 ms is less
		// than the 60 frames' 4980 ms, so it is positive.
		expected.write(new byte[tap * 83 * 32 - expected.size()]);
		expected.write(sound(R.raw.angry));
		expected.write(new byte[talk * 83 * 32 - expected.size()]);
		// The talk without its 44-byte header.
		expected.write(voice, 44, voice.length - 44);
		byte[] wav = Files.readAllBytes(new File(Utils.rootPath + main.getString(R.string.recorded)).toPath());
		assertArrayEquals(expected.toByteArray(), Arrays.copyOfRange(wav, 44, wav.length));
	}

	@Test
	public void anImagesToVideoStepPastItsTimeEndsWithTheTimeoutMessage() throws Exception {
		main.findViewById(R.id.vidicon).performClick();
		Host.frames(screen, 15, 83);
		main.findViewById(R.id.vidicon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rec_save).performClick();
		encode(main);
		File sound = new File(Utils.rootPath + main.getString(R.string.recorded_new));
		sound.delete();
		// Needs a system with mkfifo. Opening the pipe blocks until a writer opens it too.
		new ProcessBuilder("mkfifo", sound.getPath()).start().waitFor(); // ffmpeg waits for its sound
		Intent merge = Host.waitFor(() -> shadowOf(main).getNextStartedActivity());
		try {
			FFmpegActivity encoder = Robolectric.buildActivity(FFmpegActivity.class, merge).setup().get();
			// Set by reflection, so the step counts as past its time without waiting.
			ReflectionHelpers.setField(encoder, "progress", 45); // 45 s have gone by
			Host.waitFor(encoder::isFinishing);
			assertEquals(main.getString(R.string.timeout), ShadowToast.getTextOfLatestToast());
		} finally {
			// In finally, so a failed check still unblocks the encoder.
			new RandomAccessFile(sound, "rw").close(); // lets ffmpeg go
		}
	}

	private byte[] sound(int raw) throws IOException {
		// The raw resource without its 44-byte header.
		byte[] wav = main.getResources().openRawResource(raw).readAllBytes();
		return Arrays.copyOfRange(wav, 44, wav.length);
	}

	/** Android starts the activity the merge intent names; when it has finished, the main screen resumes. */
	private static void encode(MainActivity main) {
		Intent merge = Host.waitFor(() -> shadowOf(main).getNextStartedActivity());
		// Checks the intent resolves to FFmpegActivity, as Android would start it.
		assertEquals(FFmpegActivity.class.getName(),
				main.getPackageManager().resolveActivity(merge, 0).activityInfo.name);
		Instrumentation android = ShadowInstrumentation.getInstrumentation();
		// Main gets the pause and the resume it would get around a real start of the encoder.
		android.callActivityOnPause(main);
		FFmpegActivity encoder = Robolectric.buildActivity(FFmpegActivity.class, merge).setup().get();
		Host.waitFor(encoder::isFinishing);
		android.callActivityOnResume(main);
	}
}
