/*
 * Relayouts and redraws an ImpressionLayout's content when the app's rotation changes.
 */
package com.b.a.impression;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.ads.session.AppHolder;
import com.sdk.core.util.Rotation;

final class OrientationListener extends OrientationEventListener {
    final ImpressionLayout layout;
    
    OrientationListener(ImpressionLayout layout, Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.layout = layout;
    }
    
    public final void onOrientationChanged(int orientation) {
        Rotation rotation = AppHolder.getInstance().getRotation();
        // The raw sensor angle is ignored. Comparing against the stored rotation limits the
        // frequent callbacks to a relayout only when the rotation actually differs.
        if (layout.rotation != rotation) {
            layout.rotation = rotation;
            ((Relayoutable) layout.content).relayout();
            layout.invalidate();
        }
    }
}
