package com.ixlenor.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.ixlenor.animation.Utils;
import com.selectsoft.talkypathdfree.R;

import net.robotmedia.billing.a.d;
import net.robotmedia.billing.k;

/**
 * Singleton that routes billing callbacks to the handler of the current purchase or, when none is
 * pending, to the activity's handler.
 */
public final class BillingManager {
	/** {@link Activity } A reference to the main activity. */
	private Activity activity = null;
	/** {@link net.robotmedia.billing.helper.b_2 } The billing observer that forwards callbacks to this manager. */
	private net.robotmedia.billing.helper.b_2 helper;
	/** {@link Handler } A reference to the activity's event handler. */
	private Handler handler = null;
	/** {@link Handler } The handler that receives the result of the current purchase request. */
	private Handler purchaseHandler = null;
	/** {@link boolean } Indicates whether in-app billing is available. */
	private boolean supported = false;
	/** {@link BillingManager } The singleton instance of the billing manager. */
	private static BillingManager instance = null;
	
    /**
     * Records whether billing is available and, only when it is, calls into the billing library
     * with the activity.
     */
    public final void setSupported(final boolean cond) {
		if (cond) {
			supported = true;
			net.robotmedia.billing.a_2.c(activity);
		} else {
			supported = false;
		}
    }
    
    /**
     * Shows a non-cancelable warning dialog when billing is unavailable and returns the flag
     * either way, so callers can stop the purchase.
     */
    public final boolean checkBillingSupported(Activity activity) {
		if (supported == false) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.billing_not_supported_title)
					.setIcon(android.R.drawable.stat_sys_warning)
					.setMessage(R.string.billing_not_supported_message)
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok, null);
			builder.show();
		}
    	return supported;
    }
    
	/**
	 * The given handler receives the result of this purchase only; it is cleared after the next
	 * purchase-state or request callback. The index must be valid for Utils.itemNames.
	 */
	public final void purchaseItem(int index, Handler handler) {
		purchaseHandler = handler;
		net.robotmedia.billing.a_2.b(activity, Utils.itemNames[index]);
	}
	
	/**
	 * The observer is created and registered before the activity is passed to the library, so
	 * callbacks that follow have a target.
	 */
	public final void init(final Activity activity, final Handler handler) {
		this.activity = activity;
		this.handler = handler;
		helper = new BillingCallbacks(this, this.activity);
		net.robotmedia.billing.a_2.a(helper);
		net.robotmedia.billing.a_2.a(activity);
		net.robotmedia.billing.a_2.b(activity);
	}
	
	public static void onBillingReady() {
	}
	
	/**
	 * Only getInstance creates an instance; the constructor publishes itself into the static
	 * field.
	 */
	private BillingManager() {
		instance = this;
	}
    
	/**
	 * Returns the singleton instance of the billing manager.
	 * <p>
	 * @return {@link BillingManager } The singleton instance of the billing manager.
	 */
	public static BillingManager getInstance() {
		if (instance == null) {
			new BillingManager();
		}
		return instance;
	}
	
	/**
	 * Called when the in-app purchase state has changed for the given item.
	 * <p>
	 * @param itemId {@link java.lang.String }
	 * Item identifier
	 * @param e {@link net.robotmedia.billing.a.d }
	 * The new purchase state
	 */
	public final void onPurchaseStateChanged(String itemId, d e) {
		// Only a purchased state is forwarded, as message 12 with the item index under "i"; the
		// index is -1 for an unknown item.
		if (e == d.PURCHASED) {
			final int i = indexOfItem(itemId);
			final Message m = new Message();
			m.what = 12;
			m.getData().putInt("i", i);
			if (purchaseHandler == null) {
				handler.sendMessage(m);
			} else {
				purchaseHandler.sendMessage(m);
			}
		}
		// Cleared after every state change, purchased or not, so later callbacks fall back to the
		// activity handler.
		if (purchaseHandler != null) {
			purchaseHandler = null;
		}
	}

	/**
	 * Called when an in-app request has been processed.
	 * <p>
	 * @param itemId {@link java.lang.String }
	 * Item identifier
	 * @param e {@link net.robotmedia.billing.k }
	 * The request result
	 */
	public final void onRequestResponse(String itemId, k e) {
		// A successful request is reported the same way as a purchase, with message 12.
		if (e == k.RESULT_OK) {
			final int i = indexOfItem(itemId);
			final Message m = new Message();
			m.what = 12;
			m.getData().putInt("i", i);
			if (purchaseHandler == null) {
				handler.sendMessage(m);
			} else {
				purchaseHandler.sendMessage(m);
			}
		}
		if (purchaseHandler != null) {
			purchaseHandler = null;
		}
	}
	
	/**
	 * Returns the index of the item associated with the given product ID.
	 * <p>
	 * @param itemId {@link java.lang.String }
	 * Item identifier
	 * @return {@link java.lang.Integer } Item index, or -1 if there is none
	 */
	private static int indexOfItem(final String itemId) {
		// Returns -1 for null, empty or unknown identifiers. The byte counter limits the search to
		// the first 127 names.
		int i = -1;
		if (itemId != null && itemId.length() > 0) {
			for (byte b = 0; b < Utils.itemNames.length; b++) {
				if (itemId.equals(Utils.itemNames[b])) {
					i = b;
					break;
				}
			}
		}
		return i;
	}
	
}
