/*
 * Shows a centered "Loading..." label and a progress indicator, arranged for the current screen
 * rotation. The label sits in a RotatableContainer, which draws it rotated. relayout chooses only
 * the LinearLayout orientation, the child order and the child sizes. It runs from the constructor
 * and again from OrientationListener whenever the rotation changes.
 */
package com.b.a.impression;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.session.AppHolder;
import com.sdk.core.util.Rotation;

public final class LoadingView extends LinearLayout implements Relayoutable {
    private TextView label;
    private RotatableContainer rotatableContainer;
    private ProgressIndicator progressIndicator;
    
    public LoadingView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        label = new TextView(getContext());
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        label.setTypeface(null, Typeface.BOLD);
        label.setText("Loading...");
        label.setGravity(Gravity.CENTER);
        rotatableContainer = new RotatableContainer(context, label);
        progressIndicator = new ProgressIndicator(getContext());
        addView(rotatableContainer);
        addView(progressIndicator);
        relayout();
    }
    
    @Override
    public final void relayout() {
        // Both children are removed first because adding a view that already has a parent throws.
        // The order of the addView calls below sets their order on screen.
        removeView(rotatableContainer);
        removeView(progressIndicator);
        float density = getContext().getResources().getDisplayMetrics().density;
        // Density turns dp into pixels: at density 2.0, the 20 dp margin is 40 px and the 32 dp
        // indicator thickness is 64 px.
        int margin = Math.round(20.0f * density);
        LayoutParams layoutParams;
        
        Rotation rotation = AppHolder.getInstance().getRotation();
        
        switch (rotation) {
            // A vertical stack with the indicator above the label, the reverse of the default
            // order. The indicator carries no bottom margin, so the gap between the two is one
            // margin.
            case ANGLE_180: {
                setOrientation(LinearLayout.VERTICAL);
                layoutParams = new LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                Math.round(32.0f * density));
                layoutParams.setMargins(margin, margin, margin, 0);
                addView(progressIndicator, layoutParams);
                layoutParams = new LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(margin, margin, margin, margin);
                addView(rotatableContainer, layoutParams);
                break;
            }
            // The sideways rotations use a horizontal row with a 32 dp wide indicator that fills
            // the height. At 270 the label comes first and the indicator is on the right.
            case ANGLE_270: {
                setOrientation(LinearLayout.HORIZONTAL);
                layoutParams = new LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.FILL_PARENT);
                layoutParams.setMargins(margin, margin, 0, margin);
                addView(rotatableContainer, layoutParams);
                layoutParams = new LayoutParams(
                                Math.round(32.0f * density),
                                LinearLayout.LayoutParams.FILL_PARENT);
                layoutParams.setMargins(margin, margin, margin, margin);
                addView(progressIndicator, layoutParams);
                break;
            }
            // This mirrors 270: the indicator is on the left and the label on the right.
            case ANGLE_90: {
                setOrientation(LinearLayout.HORIZONTAL);
                layoutParams = new LayoutParams(
                                Math.round(32.0f * density),
                                LinearLayout.LayoutParams.FILL_PARENT);
                layoutParams.setMargins(margin, margin, 0, margin);
                addView(progressIndicator, layoutParams);
                layoutParams = new LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.FILL_PARENT);
                layoutParams.setMargins(margin, margin, margin, margin);
                addView(rotatableContainer, layoutParams);
                break;
            }
            // Any other rotation, including 0, stacks the label over a 32 dp tall indicator. The
            // label has no bottom margin, so the gap between them is a single margin.
            default: {
            setOrientation(LinearLayout.VERTICAL);
            layoutParams = new LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, margin, margin, 0);
            addView(rotatableContainer, layoutParams);
            layoutParams = new LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            Math.round(32.0f * density));
            layoutParams.setMargins(margin, margin, margin, margin);
            addView(progressIndicator, layoutParams);
            break;
            }
        }
    }
}
