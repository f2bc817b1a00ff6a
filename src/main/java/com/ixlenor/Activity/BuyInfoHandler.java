/*
 * Handles message 12 from the buy screen. It unlocks the item whose index is in the bundle key
 * "i", hides the buy button and closes the confirm dialog. Other message codes are ignored.
 */
package com.ixlenor.Activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class BuyInfoHandler extends Handler {
	final BuyInfoActivity activity;

	BuyInfoHandler(BuyInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 12: {
			int k = msg.getData().getInt("i");
			com.ixlenor.animation.Utils.unlockItem(activity, k);
			activity.buyButton.setVisibility(View.INVISIBLE);
			activity.confirmDialog.dismiss();
		}
			break;
		}
	}
}
