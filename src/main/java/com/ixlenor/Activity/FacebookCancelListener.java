/*
 * Finishes the FacebookActivity on click, leaving the uploader's description as it was.
 */
package com.ixlenor.Activity;

import android.view.View;

final class FacebookCancelListener implements android.view.View.OnClickListener {
    final FacebookActivity activity;
    public final void onClick(View view) {
        activity.finish();
    }
    FacebookCancelListener(FacebookActivity activity) {
    	this.activity = activity;
    }
}
