package com.ixlenor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixlenor.Activity.MainActivity;
import com.ixlenor.view.GameSurfaceView;
import com.selectsoft.talkypathdfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start: runs the app from its launcher as Android would, prints the screen that is
 * up and writes target/main-screen.png and target/character-frame.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws IOException {
		// Native graphics (the class annotation) make draw() put real pixels into the saved files.
		MainActivity main = Host.start();
		View screen = main.getWindow().getDecorView();
		// the start's interstitial request ends with no ad; no frames run here to end the exit
		// animation of its loading view, so it is ended at once
		Host.idle(1000);
		((ViewGroup) main.findViewById(android.R.id.content)).clearDisappearingChildren();
		System.out.println("Up: " + main.getClass().getName());
		// The window's draw() leaves out what a surface shows, so the character is drawn apart
		// through drawFrame.
		save(screen.getWidth(), screen.getHeight(), screen::draw, "target/main-screen.png");
		GameSurfaceView character = (GameSurfaceView) ((RelativeLayout) main
				.findViewById(R.id.SurfaceviewLayout)).getChildAt(0);
		save(screen.getWidth(), screen.getHeight(), character::drawFrame, "target/character-frame.png");
	}

	private static void save(int width, int height, java.util.function.Consumer<Canvas> drawing,
			String file) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawing.accept(new Canvas(bitmap));
		// The target directory must exist already; FileOutputStream does not create directories.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + file);
	}
}
