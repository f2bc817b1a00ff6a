// Stand-in for the ad SDK's impression: one ad with its data, its content view and its state.
package com.adnetwork.sdk.model;

import android.content.Context;
import android.widget.FrameLayout;

import com.b.a.impression.ImpressionLayout;
import com.b.a.impression.Relayoutable;

import org.json.JSONObject;

public final class Impression {
	/** Told when an impression cannot be shown. */
	public interface Listener {
		void onUnavailable();
	}

	/** The view of an ad, laid out again when the rotation changes. */
	public abstract static class ContentView extends FrameLayout implements Relayoutable {
		protected ContentView(Context context) {
			super(context);
		}
	}

	/** What an impression shows. */
	public abstract static class Content {
		public Listener listener;

		public abstract boolean isReady();

		public abstract ContentView getView();

		/** Takes the view off the layout it was shown in. */
		public abstract void detach();

		/** Frees the view and what it holds. */
		public abstract void release();
	}

	public ImpressionState state = ImpressionState.CBImpressionStateOther;
	public ImpressionType type;
	public boolean showByDefault;
	public JSONObject data;
	public Content content;
	public ImpressionLayout layout;
	public Object bundle;
	public Object options;
}
