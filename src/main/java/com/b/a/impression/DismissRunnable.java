/*
 * Hides an impression's layout, when run, through the manager of the scheduler that posted it.
 */
package com.b.a.impression;

import android.content.Context;

import com.adnetwork.sdk.model.Impression;
import com.adnetwork.sdk.model.ImpressionState;

final class DismissRunnable implements Runnable {
    final DismissScheduler owner;
    
    private final Impression impression;
    private final Context context;
    
    DismissRunnable(DismissScheduler owner, Impression impression, Context context) {
        this.owner = owner;
        this.impression = impression;
        this.context = context;
    }
    
    public final void run() {
        // This acts only if the state is still waiting-for-dismissal when the posted task runs.
        // Setting the state to other first makes a second run do nothing.
        if (impression.state == ImpressionState.CBImpressionStateWaitingForDismissal) {
            impression.state = ImpressionState.CBImpressionStateOther;
            owner.manager.hideDefaultController(impression);
        }
    }
}
