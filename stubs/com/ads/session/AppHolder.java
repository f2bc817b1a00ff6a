// Stand-in for the ad network's session (one object, which the ad SDK's own code also reaches
// under com.adnetwork.sdk and com.sdk.core). There is no ad server here: the session has nothing
// to report to, and an interstitial request shows the loading view until it is answered with no
// ad.
package com.ads.session;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.b.a.impression.ImpressionManager;
import com.sdk.core.util.Rotation;

public final class AppHolder {
	private static AppHolder instance;
	private Activity activity;
	private Context context;

	public static synchronized AppHolder getInstance() {
		if (instance == null) {
			instance = new AppHolder();
		}
		return instance;
	}

	public void init(Activity activity, String appId, String appSignature) {
		this.activity = activity;
		context = activity.getApplicationContext();
	}

	public void startSession() {
	}

	/**
	 * Shows the loading view; half a second later the request ends without an ad and the view goes
	 * away.
	 */
	public void showInterstitial() {
		ImpressionManager.getInstance().showLoading(activity);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				ImpressionManager.getInstance().hideLoading();
			}
		}, 500);
	}

	public void onStart(Activity activity) {
		this.activity = activity;
	}

	public void onStop(Activity activity) {
		ImpressionManager.getInstance().hideLoading();
	}

	/** True when the key closed the loading view; false when the session had nothing on screen. */
	public boolean onBackPressed() {
		if (ImpressionManager.getInstance().loadingShown) {
			ImpressionManager.getInstance().hideLoading();
			return true;
		}
		return false;
	}

	/** The session's views are drawn in the activity's own orientation. */
	public Rotation getRotation() {
		return Rotation.ANGLE_0;
	}

	public Context getContext() {
		return context;
	}
}
