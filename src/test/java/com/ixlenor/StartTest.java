package com.ixlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.ixlenor.Activity.LogoActivity;
import com.ixlenor.Activity.MainActivity;
import com.ixlenor.animation.AnimationManager;
import com.ixlenor.animation.TalkLoader;
import com.ixlenor.animation.Utils;
import com.selectsoft.talkypathdfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The splash sets the app up and opens the main screen; without an SD card it offers exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashPreparesTheCardAndOpensTheMainScreen() {
		MainActivity main = Host.start();
		String[] languages = main.getResources().getStringArray(R.array.language);
		// The splash has copied the voice file for the first language under rootPath.
		assertTrue(new File(Utils.rootPath + main.getString(R.string.sdcrad_svox) + languages[0]).isFile());
		assertTrue(new File(Utils.saveDir).isDirectory());
		assertTrue(new File(Utils.uploadDir).isDirectory());
		assertEquals(8, TalkLoader.talkEntries.size());
		// The animation is idle and the random button is enabled, so the main screen takes input.
		assertTrue(AnimationManager.getInstance(main).isIdle());
		assertTrue(main.findViewById(R.id.random).isEnabled());
	}

	@Test
	public void withoutCardTheExitDialogEndsTheApp() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(logo.getString(R.string.nosdcard),
				((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
		// Even after 1500 ms the splash does not move on while the dialog is shown.
		Host.idle(1500);
		assertFalse("the splash does not move on", logo.isFinishing());
		dialog.findViewById(R.id.button_ok).performClick();
		assertTrue(logo.isFinishing());
		// OK ends the app without starting the main screen.
		assertEquals(null, shadowOf(logo).getNextStartedActivity());
	}
}
