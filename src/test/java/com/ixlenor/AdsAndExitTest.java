package com.ixlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.adnetwork.sdk.model.Impression;
import com.b.a.impression.ImpressionLayout;
import com.b.a.impression.ImpressionManager;
import com.ixlenor.Activity.LogoActivity;
import com.ixlenor.Activity.MainActivity;
import com.ixlenor.animation.GameSave;
import com.ixlenor.animation.Utils;
import com.selectsoft.talkypathdfree.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Ads and exit, and item 0 (no ads) taking the banner away. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndExitTest {
	/**
	 * The interstitial's loading view is an ImpressionLayout added straight to the content view.
	 */
	private static boolean loadingShown(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof ImpressionLayout) {
				return true;
			}
		}
		return false;
	}

	/** Host.start up to onResume: the host's first frame would already let the 500 ms pass. */
	private static MainActivity resumed() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		Intent next = Host.waitFor(() -> shadowOf(logo).getNextStartedActivity());
		// The steps of setup() without visible().
		return Robolectric.buildActivity(MainActivity.class, next).create().start().postCreate(null)
				.resume().get();
	}

	private static void back(Activity activity) {
		// Only the down event is sent, straight to onKeyDown; no up event follows.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void unfilledBannerKeepsTheStaticAdWhichOpensItsPage() {
		MainActivity main = Host.start();
		// Time for the banner request to end unfilled, leaving the static ad in place.
		Host.idle(100);
		View ad = main.findViewById(R.id.adlayout);
		assertFalse(Utils.isBannerLoaded);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals(R.drawable.ad1, shadowOf(ad.getBackground()).getCreatedFromResId());
		ad.performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(main.getString(R.string.static_ad_url), page.getDataString());
	}

	@Test
	public void noAdsItemRemovesTheBannerOnce() {
		MainActivity main = Host.start();
		// Unlocking item 0 posts message 8, which hides the banner once the looper handles it.
		Utils.unlockItem(main, 0);
		assertTrue(main.handler.hasMessages(8));
		Host.idle(10);
		assertEquals(View.GONE, main.findViewById(R.id.adlayout).getVisibility());
		// A second unlock of the same item posts nothing.
		Utils.unlockItem(main, 0);
		assertFalse(main.handler.hasMessages(8));
		GameSave.achievement0 = false; // statics outlive the test
	}

	@Test
	public void startInterstitialShowsTheLoadingViewThenRemovesIt() {
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		// Without an accelerometer there would be no listener for the loading view to register or
		// let go.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		MainActivity main = resumed();
		assertTrue(loadingShown(main));
		assertFalse("the loading view follows the rotation", shadowOf(sensors).getListeners().isEmpty());
		// 600 ms is past the 500 ms the loading view stays.
		Host.idle(600);
		assertFalse(loadingShown(main));
		assertTrue("and lets the sensor go with it", shadowOf(sensors).getListeners().isEmpty());
		assertFalse(main.isFinishing());
	}

	/** An ad that the ad network hands over ready to show. */
	private static Impression ad(Activity activity) {
		Impression impression = new Impression();
		impression.data = new JSONObject();
		impression.content = new Impression.Content() {
			// relayout does nothing; the test needs only a view to attach.
			private final Impression.ContentView view = new Impression.ContentView(activity) {
				public void relayout() {
				}
			};

			// Ready at once, so showImpression shows it without waiting for a load.
			public boolean isReady() {
				return true;
			}

			public Impression.ContentView getView() {
				return view;
			}

			public void detach() {
			}

			public void release() {
			}
		};
		return impression;
	}

	@Test
	public void anAdAnimatingOutTakesOnlyItsOwnLayoutAway() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImpressionManager manager = ImpressionManager.getInstance();
		// The first ad is dismissed and the second shown while the first's exit animation is still
		// running.
		Impression first = ad(activity), second = ad(activity);
		manager.showImpression(first, activity);
		ImpressionLayout firstLayout = first.layout;
		manager.dismissImpression(first, activity);
		manager.showImpression(second, activity);
		Animation exit = firstLayout.getContent().getAnimation(); // run as the host's frames would
		exit.initialize(320, 470, 320, 470);
		exit.getTransformation(SystemClock.uptimeMillis(), new Transformation());
		// The second step, 600 ms later, runs the animation past its end, so its end handling
		// takes the layout away.
		exit.getTransformation(SystemClock.uptimeMillis() + 600, new Transformation());
		// Lets the removal posted to the main looper run.
		Host.idle(10);
		// Only the first layout is gone; the second, shown during the exit, stays attached.
		assertNull(firstLayout.getParent());
		assertTrue(second.layout.isAttachedToWindow());
	}

	@Test
	public void backGoesToTheAdSessionFirst() {
		MainActivity main = resumed();
		assertTrue(loadingShown(main));
		// With the loading view up, Back only closes it: no exit hint, no finish.
		back(main);
		assertFalse(loadingShown(main));
		assertNull("no exit hint", ShadowToast.getLatestToast());
		assertFalse(main.isFinishing());
		// The next Back, through onBackPressed, finishes the activity.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void secondBackWithinTwoSecondsCloses() {
		MainActivity main = Host.start();
		back(main);
		assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The second Back comes 1 s after the first, inside the 2 s window.
		Host.idle(1000);
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void afterTwoSecondsBackOnlyShowsTheHintAgain() {
		MainActivity main = Host.start();
		back(main);
		// 2.3 s is past the window, so the second Back only shows the hint again: two toasts, no
		// finish.
		Host.idle(2300);
		back(main);
		assertFalse(main.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void backOnTheSplashEndsTheApp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		back(logo);
		assertTrue(logo.isFinishing());
		// Under Robolectric, killing the process is only recorded and the JVM keeps running.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// the host's process lives on: let the splash timer end before the next test
		Host.waitFor(() -> shadowOf(logo).getNextStartedActivity());
	}
}
