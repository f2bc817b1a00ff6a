/*
 * Adds full-screen ImpressionLayouts to an Activity's content view for a loading screen and for
 * impressions; every passed context is cast to Activity. showDefaultController builds the layout,
 * sets the impression's state and layout, and hooks up an entry animation. animateDismissal hands
 * a DismissScheduler to the animator, and the posted DismissRunnable later calls
 * hideDefaultController to detach the layout and clear the impression. While defaultShown is true,
 * no second default layout is created.
 */
package com.b.a.impression;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.adnetwork.sdk.model.Impression;
import com.adnetwork.sdk.model.ImpressionState;
import com.adnetwork.sdk.model.ImpressionType;

/**
 * Process-wide singleton that owns at most one loading layout and one default-controller layout at
 * a time, tracked by loadingShown and defaultShown.
 */
public final class ImpressionManager {
    private static ImpressionManager instance = null;
    
    /**
     * Public so callers can tell whether showLoading has run without a matching hideLoading.
     */
    public boolean loadingShown;
    
    /**
     * Set by a successful show and cleared by animateDismissal or removeImpression.
     */
    private boolean defaultShown;

    private LoadingView loadingView;

    private ImpressionLayout loadingLayout;

    private ImpressionLayout defaultLayout;
    
    private ImpressionManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ImpressionManager getInstance() {
        if (instance == null)
            instance = new ImpressionManager();

        return instance;
    }
    
    private ImpressionDismisser createDismisser(Context context) {
        return new DismissScheduler(this, context);
    }

    private void showDefaultController(Impression impression, Context context) {
        int animationTypeValue;
        AnimationType animation;
        Boolean animated;
        ViewTreeObserver vto;
        
        if (!defaultShown) {
            impression.state = ImpressionState.CBImpressionStateWaitingForDisplay;
            // When the content is not ready, only the listener is told. The state stays
            // waiting-for-display and defaultShown stays false, so a later call can retry.
            if (!impression.content.isReady()) {
                if (impression.content.listener != null) {
                    impression.content.listener.onUnavailable();
                }
            } else {
                impression.content.getView();
                Activity activity = (Activity) context;
                // showByDefault makes this one display skip the overlay and the entry animation.
                // It is cleared so the next show of the same impression takes the animated branch.
                if (impression.showByDefault) {
                    impression.showByDefault = false;
                    defaultLayout = new ImpressionLayout(context, impression.content.getView());
                    activity.addContentView(defaultLayout, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.FILL_PARENT,
                            FrameLayout.LayoutParams.FILL_PARENT));
                    impression.state = ImpressionState.CBImpressionStateDisplayedByDefaultController;
                    impression.layout = defaultLayout;
                    defaultShown = true;
                } else {
                    defaultLayout = new ImpressionLayout(context, impression.content.getView());
                    activity.addContentView(defaultLayout, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.FILL_PARENT,
                            FrameLayout.LayoutParams.FILL_PARENT));
                    defaultLayout.getImpressionOverlay().show();
                    
                    // The animation defaults to perspective rotate, or to zoom for more-apps
                    // impressions. A nonzero "animation" value in the data picks an AnimationType
                    // by ordinal instead: 0 keeps the default and 2 selects values()[2].
                    animation = AnimationType.CBAnimationTypePerspectiveRotate;
                    if (impression.type == ImpressionType.CBImpressionTypeMoreApps) {
                        animation = AnimationType.CBAnimationTypePerspectiveZoom;
                    }
                    
                    animationTypeValue = impression.data.optInt("animation");
                    if (animationTypeValue != 0) {
                        animation = AnimationType.values()[animationTypeValue];
                    }
                    
                    impression.state = ImpressionState.CBImpressionStateDisplayedByDefaultController;
                    impression.layout = defaultLayout;
                    animated = true;
                    
                    View content = impression.layout.getContent();
                    // The animation listener is attached to the next global layout, after the
                    // content has been measured and placed. If the observer is no longer alive, no
                    // listener is added, but the layout still counts as shown.
                    vto = content.getViewTreeObserver();
                    if (vto.isAlive()) {
                        vto.addOnGlobalLayoutListener(new ShowAnimationListener(content, animation, impression, animated));
                    }
                    defaultShown = true;
                }
            }
        }
    }
    
    /**
     * defaultShown is cleared before the out-animation, so a new impression can be shown while
     * this one leaves. DismissRunnable checks for the waiting-for-dismissal state set here before
     * it hides the layout.
     */
    private void animateDismissal(Impression impression, Context context) {
        defaultShown = false;
        impression.state = ImpressionState.CBImpressionStateWaitingForDismissal;
        
        int animationTypeValue;
        
        AnimationType animation = impression.type
                                    == ImpressionType.CBImpressionTypeMoreApps ?
                                            AnimationType.CBAnimationTypePerspectiveZoom
                                            : AnimationType.CBAnimationTypePerspectiveRotate;
        animationTypeValue = impression.data.optInt("animation");
        if (animationTypeValue != 0) {
            animation = AnimationType.values()[animationTypeValue];
        }
        
        // The layout is removed only through this dismisser, whose dismiss posts the hide to the
        // message loop.
        ImpressionAnimator.animateOut(animation, impression, createDismisser(context));
    }
    
    /**
     * Each call builds a new LoadingView and layout and overwrites the fields, so hideLoading
     * removes only the latest one.
     */
    public final void showLoading(Context context) {
    	loadingView = new LoadingView(context);
    	LoadingView loadingContentView = loadingView;
    	Activity activity = (Activity) context;
    	loadingLayout = new ImpressionLayout(context, loadingView);
    	loadingLayout.getImpressionOverlay().hide();
    	activity.addContentView(loadingLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
    	loadingLayout.getImpressionOverlay().show();
    	loadingLayout.getImpressionOverlay();
    	// The LoadingView's parent at this point is loadingLayout, so the background is attached
    	// to that layout.
    	ImpressionBackground.attachTo((View) loadingContentView.getParent());
        loadingShown = true;
    }
    
    public final void hideDefaultController(Impression impression) {
        // The impression's own layout goes: a newer impression may already be the default one.
        if (impression.layout != null) {
            // Removal failures, such as a null parent on an already detached layout, are logged
            // and the teardown goes on.
            try {
                ((ViewGroup) impression.layout.getParent()).removeView(impression.layout);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            impression.layout.stopOrientationListener();
            impression.content.release();
            if (defaultLayout == impression.layout) {
                defaultLayout = null;
            }
            // With layout nulled, a second call skips the whole block, and the impression no
            // longer holds its data or views.
            impression.data = null;
            impression.bundle = null;
            impression.options = null;
            impression.content = null;
            impression.layout = null;
        }
    }

    public final void showImpression(Impression impression, Context context) {
        showDefaultController(impression, context);
    }
    
    /**
     * Guarded by loadingShown, so a call with no prior showLoading, or a repeated call, does
     * nothing.
     */
    public final void hideLoading() {
        if (loadingShown) {
            try {
                ((ViewGroup) loadingLayout.getParent()).removeView(loadingLayout);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Stops the sensor listener so the removed layout no longer relayouts on rotation.
            loadingLayout.stopOrientationListener();
            loadingView = null;
            loadingLayout = null;
            loadingShown = false;
        }
    }

    /**
     * Takes the same path as showImpression.
     */
    public final void showImpressionDeferred(Impression impression, Context context) {
        showDefaultController(impression, context);
    }
    
    public final void dismissImpression(Impression impression, Context context) {
        animateDismissal(impression, context);
    }
    
    /**
     * Takes the same path as dismissImpression.
     */
    public final void dismissImpressionDeferred(Impression impression, Context context) {
        animateDismissal(impression, context);
    }

    /**
     * Removes without animation and clears defaultShown, so the next show can build a new layout.
     */
    public final void removeImpression(Impression impression, Context context) {
        defaultShown = false;
        
        createDismisser(context).dismiss(impression);
        // A displayed impression returns to waiting-for-display so it can be shown again; any
        // other state becomes other.
        if (impression.state == ImpressionState.CBImpressionStateDisplayedByDefaultController) {
            impression.state = ImpressionState.CBImpressionStateWaitingForDisplay;
        } else {
            impression.state = ImpressionState.CBImpressionStateOther;
        }
        impression.layout.stopOrientationListener();
        try {
            // The content view is taken out and detached, but unlike in hideDefaultController the
            // impression keeps its content and layout fields.
            impression.layout.removeView(impression.content.getView());
        } catch (Exception e1) {}
        impression.content.detach();
        
        // The layout taken off screen is whatever defaultLayout currently holds. A null layout or
        // parent throws here and is silently ignored.
        try {
            ((ViewGroup) defaultLayout.getParent()).removeView(defaultLayout);
        } catch (Exception e1) {}
    }
}
