/*
 * A full-screen RelativeLayout that stacks a background overlay under one relayoutable content
 * view. The constructor starts an OrientationListener, which compares against the rotation field,
 * updates it and relayouts the content when the rotation changes. stopOrientationListener must be
 * called when the layout is taken down, or the sensor listener stays enabled.
 */
package com.b.a.impression;

import android.content.Context;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.RelativeLayout;

import com.ads.session.AppHolder;
import com.sdk.core.util.Rotation;

public final class ImpressionLayout extends RelativeLayout {
    protected OrientationEventListener orientationListener;
    View content;

    private ImpressionBackground overlay;

    Rotation rotation = null;
    
    public ImpressionLayout(Context context, Relayoutable relayoutableContent) {
        super(context);
        // The content must be both a View and a Relayoutable, because the listener casts it back
        // to call relayout.
        content = (View) relayoutableContent;
        overlay = new ImpressionBackground(context);
        addView(overlay,
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT));
        addView(content,
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT));
        // Starting rotation, so the first sensor callback only relayouts if the rotation has actually
        // changed.
        rotation = AppHolder.getInstance().getRotation();
        orientationListener = new OrientationListener(this, context);
        orientationListener.enable();
    }

    
    public final void stopOrientationListener() {
    	if (orientationListener != null){
	    	orientationListener.disable();
    	}
	    orientationListener = null;
    }
    
    public final ImpressionBackground getImpressionOverlay() {
        return overlay;
    }
    
    public final View getContent() {
        return content;
    }
    
    /**
     * Returning true consumes any touch that no child handled, so the touch does not reach views
     * under this layout.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
