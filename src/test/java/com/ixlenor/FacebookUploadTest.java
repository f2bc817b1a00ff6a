package com.ixlenor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlenor.Activity.FacebookActivity;
import com.ixlenor.Activity.MainActivity;
import com.ixlenor.animation.Utils;
import com.selectsoft.talkypathdfree.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

/** The Facebook upload from the record dialog: sign-in, description, upload, result dialog. */
@RunWith(RobolectricTestRunner.class)
public class FacebookUploadTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void recordDialogFacebookUploadsTheVideoAndShowsDone() throws IOException {
		File keptDir = tmp.newFolder();
		// Set before the app starts so the upload sees it; the property is not cleared after the
		// test.
		System.setProperty("facebook.upload.dir", keptDir.getPath());
		MainActivity main = Host.start();
		// 200,000 bytes from a fixed seed, so every run uploads the same video and the kept copy
		// can be compared byte for byte.
		byte[] video = new byte[200000];
		new Random(17).nextBytes(video);
		// Written where the app keeps its recording, so the record dialog's upload finds it.
		File made = new File(Utils.rootPath + main.getString(R.string.path) + "Talking Pal.mp4");
		made.getParentFile().mkdirs();
		Files.write(made.toPath(), video);

		AlertDialog recDialog = Host.recordDialog(main);
		recDialog.findViewById(R.id.rec_facebook).performClick();

		// The start is polled for, since it need not come at once.
		Intent next = Host.waitFor(() -> shadowOf(main).getNextStartedActivity());
		assertEquals(FacebookActivity.class.getName(), next.getComponent().getClassName());
		FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, next).setup().get();
		((EditText) facebook.findViewById(R.id.facebook_info_text)).setText("My talk");
		facebook.findViewById(R.id.facebook_upload_button).performClick();
		// The upload button ends FacebookActivity at once; the result comes later as a dialog on
		// MainActivity.
		assertTrue(facebook.isFinishing());

		// The result dialog is the showing dialog that has a dialog_text; the record dialog is
		// passed over.
		AlertDialog done = Host.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d.isShowing() && d.findViewById(R.id.dialog_text) != null ? d : null;
		});
		assertEquals(main.getString(R.string.upload_ok),
				((TextView) done.findViewById(R.id.dialog_text)).getText().toString());
		// The result dialog shows only its text; its title is hidden.
		assertEquals(View.INVISIBLE, done.findViewById(R.id.dialog_title).getVisibility());
		assertArrayEquals(video, Files.readAllBytes(new File(keptDir, "Talking Pal.mp4").toPath()));
	}
}
