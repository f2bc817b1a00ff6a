/*
 * Adapts the billing library's base class to BillingManager: each overridden callback forwards its
 * arguments unchanged to one manager method, the argument-free one to the static onBillingReady
 * and the rest to the instance passed in.
 */
package com.ixlenor.billing;

import android.app.Activity;

import net.robotmedia.billing.a.d;
import net.robotmedia.billing.k;

/**
 * Callback methods required for in-app billing.
 */
final class BillingCallbacks extends net.robotmedia.billing.helper.b_2 {
	private final BillingManager owner;

	BillingCallbacks(final BillingManager mgr, final Activity activity)	{
		super(activity);
		owner = mgr;
	}

	@Override
    public final void a() {
		BillingManager.onBillingReady();
    }

	@Override
    public final void a(final String itemId, final d e) {
		owner.onPurchaseStateChanged(itemId, e);
    }

	@Override
    public final void a(final String itemId, final k result) {
		owner.onRequestResponse(itemId, result);
    }

	@Override
    public final void a(final boolean supported) {
		owner.setSupported(supported);
    }
	
}
