// Stand-in for the billing library's observer base class: the app's billing callbacks extend it.
package net.robotmedia.billing.helper;

import android.app.Activity;

import net.robotmedia.billing.a.d;
import net.robotmedia.billing.k;

public abstract class b_2 {
	public b_2(Activity activity) {
	}

	/** The purchases made before have been restored. */
	public abstract void a();

	/** The purchase state of itemId has changed. */
	public abstract void a(String itemId, d state);

	/** The purchase request for itemId has been answered. */
	public abstract void a(String itemId, k response);

	/** Whether in-app billing can be used. */
	public abstract void a(boolean supported);
}
