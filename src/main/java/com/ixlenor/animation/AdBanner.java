/*
 * Shows a MoPub banner in the hosting activity and listens to its own ad events. attachBanner
 * finds the activity's adlayout LinearLayout, adds the banner, requests an ad and registers itself
 * as listener, while refresh requests another ad. When an ad loads, it sets Utils.isBannerLoaded
 * and asks MainActivity to clear the ad background and show the ad.
 */
package com.ixlenor.animation;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.ixlenor.Activity.MainActivity;
import com.selectsoft.talkypathdfree.R;

public final class AdBanner extends MoPubView implements MoPubView.BannerAdListener {
	/** {@link Context } A reference to the application context. */
	private Context context = null;
	/** {@link LinearLayout } The parent layout view. */
	private LinearLayout layout = null;
	
	public AdBanner(Context context, String adUnitId) {
		// The context must be an Activity; any other Context fails this cast.
		super((Activity)context);
		this.context = context;
        setAdUnitId(adUnitId);
	}
	
	public final void attachBanner() {
		layout = (LinearLayout)((Activity)context).findViewById(R.id.adlayout);
		layout.addView(this);
		loadAd();
        setBannerAdListener(this);
	}
	
	public final void refresh() {
		loadAd();
	}
	
	public final void detachBanner() {
        if (layout != null) {
        	// Removes the layout's first child, which is this banner only when it was added there
        	// first.
        	layout.removeViewAt(0);
        }
	}
	
	/**
	 * Called when a MoPub ad request fails.
	 */
	@Override
	public final void onBannerFailed(final MoPubView view, final MoPubErrorCode error) {
	}

	/**
	 * Called when a MoPub ad is clicked on.
	 */
	@Override
	public final void onBannerClicked(final MoPubView view) {
	}

	@Override
	public final void onBannerExpanded(final MoPubView view) {
	}

	@Override
	public final void onBannerCollapsed(final MoPubView view) {
	}

	@Override
	public final void onBannerLoaded(final MoPubView view) {
		Utils.isBannerLoaded = true;
		MainActivity.instance.clearAdBackground();
		MainActivity.instance.showAd();
	}
	
}
