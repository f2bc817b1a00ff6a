/*
 * Posts a DismissRunnable so the teardown happens on a later pass of the message loop, not inside
 * the caller.
 */
package com.b.a.impression;

import android.content.Context;
import android.os.Handler;

import com.adnetwork.sdk.model.Impression;

final class DismissScheduler implements ImpressionDismisser {
    final ImpressionManager manager;
    private final Context context;
    
    DismissScheduler(ImpressionManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }
    
    @Override
    public final void dismiss(Impression impression) {
        // The no-argument Handler uses the calling thread's Looper, so this must be called on a
        // thread that has one.
        new Handler().post(new DismissRunnable(this, impression, context));
    }
}
