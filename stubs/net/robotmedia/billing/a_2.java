// Stand-in for the billing library's controller. There is no market here: billing is reported
// usable, and a purchase is answered as cancelled by the user, not paid. Only a test may make the
// next purchase paid, with setPurchaseResult(true). Answers come on the main looper.
package net.robotmedia.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import net.robotmedia.billing.a.d;
import net.robotmedia.billing.helper.b_2;

public final class a_2 {
	/** The latest registered observer: the app registers a new one each time it starts. */
	private static b_2 observer;
	private static boolean nextPurchasePaid;

	/** For tests: when paid is true, the next purchase request is answered as purchased. */
	public static void setPurchaseResult(boolean paid) {
		nextPurchasePaid = paid;
	}

	/** Registers the observer for the answers. */
	public static void a(b_2 observer) {
		a_2.observer = observer;
	}

	/** Binds the activity to the billing service; nothing has to be set up for that here. */
	public static void a(Activity activity) {
	}

	/** Checks whether billing can be used. */
	public static void b(Activity activity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				observer.a(true);
			}
		});
	}

	/** Restores the purchases made before; none were kept, so it only reports that it is done. */
	public static void c(Activity activity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				observer.a();
			}
		});
	}

	/** Requests the purchase of itemId. */
	public static void b(Activity activity, final String itemId) {
		final boolean paid = nextPurchasePaid;
		nextPurchasePaid = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					observer.a(itemId, d.PURCHASED);
				} else {
					observer.a(itemId, k.RESULT_USER_CANCELED);
				}
			}
		});
	}
}
