/*
 * An AbsoluteLayout that draws its single content view rotated by the app's current rotation and
 * maps touches back onto the rotated content. onMeasure and onSizeChanged give the content a box
 * with width and height swapped for sideways rotations. dispatchDraw rotates the canvas about the
 * center and keeps the inverse matrix, and dispatchTouchEvent uses that inverse. Touch mapping
 * therefore reflects the rotation of the last drawn frame.
 */
package com.b.a.impression;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ads.session.AppHolder;
import com.sdk.core.util.Rotation;

public final class RotatableContainer extends AbsoluteLayout {
    private float[] touchPoint;
    private Matrix canvasMatrix;
    private Matrix inverseMatrix;
    /**
     * Set only by the no-argument constructor, and required by addViewToContainer.
     */
    private RelativeLayout contentContainer;
    private View content;
    
    public RotatableContainer(Context context) {
        super(context);
        canvasMatrix = new Matrix();
        inverseMatrix = new Matrix();
        touchPoint = new float[2];
        contentContainer = new RelativeLayout(context);
        addView(contentContainer, new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                0, 0));
        content = contentContainer;
    }
    
    public RotatableContainer(Context context, View newContent) {
        super(context);
        canvasMatrix = new Matrix();
        inverseMatrix = new Matrix();
        touchPoint = new float[2];
        addView(newContent, new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                0, 0));
        content = newContent;
    }
    
    public final View getContent() {
        return content;
    }
    
    public final void addViewToContainer(View view) {
    	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
	            ViewGroup.LayoutParams.WRAP_CONTENT,
	            ViewGroup.LayoutParams.WRAP_CONTENT);
        if (contentContainer == null) {
            throw new IllegalStateException("cannot call addViewToContainer() on CBRotatableContainer that was set up with a default view");
        }
        contentContainer.addView(view, layoutParams);
    }
    
    protected final void dispatchDraw(Canvas canvas) {
    	Rotation rotation;
    	int rotationDegrees;
    	View parent;
    	View superParent;
    	int xOffset;
    	int yOffset;
    	
        rotation = AppHolder.getInstance().getRotation();
        rotationDegrees = rotation.getDegrees();
        // With no rotation, the children draw normally and inverseMatrix is left as it was.
        if (rotation == Rotation.ANGLE_0) {
            super.dispatchDraw(canvas);
        } else {
            canvas.save();
            // REPLACE drops any inherited clip and clips to this view's bounds. The bounds are
            // then narrowed to the parent's visible area.
            canvas.clipRect(0.0f, 0.0f, getWidth(), getHeight(), Region.Op.REPLACE);
            try {
                parent = (ViewGroup) getParent();
                try {
                    // When the parent sits in a scroll view, that scroll view's offset and size
                    // are used, so the clip follows the visible viewport.
                    superParent = (ViewGroup) parent.getParent();
                    if ((superParent instanceof ScrollView) 
                    	|| (superParent instanceof HorizontalScrollView)) {
                    	parent = superParent;
                    }
                } catch (Exception e) {}
                // For example, getLeft 0 with a parent scrollX of 100 gives an xOffset of -100, so
                // the clip starts at x 100 and spans the parent's width.
                xOffset = getLeft() - parent.getScrollX();
                yOffset = getTop() - parent.getScrollY();
                canvas.clipRect(-xOffset,
                				-yOffset,
                				parent.getWidth() - xOffset,
                				parent.getHeight() - yOffset,
                				Region.Op.INTERSECT);
            } catch (Exception e) {}
            // The canvas turns about the view's center, then shifts back by half the content's
            // size, using swapped halves when dimensions swap. For example, a 400 by 200 view at
            // 90 degrees draws its 200 by 400 content centered.
            canvas.translate(getWidth() / 2.0f, getHeight() / 2.0f);
            canvas.rotate(rotationDegrees);
            if (rotation.swapsDimensions()) {
                canvas.translate(-getHeight() / 2.0f, -getWidth() / 2.0f);
            } else {
                canvas.translate(-getWidth() / 2.0f, -getHeight() / 2.0f);
            }
            // The whole canvas matrix is inverted so that dispatchTouchEvent can undo this drawing
            // transform.
            canvasMatrix = canvas.getMatrix();
            canvasMatrix.invert(inverseMatrix);
            super.dispatchDraw(canvas);
            canvas.restore();
        }
    }
    
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
    	boolean handled;
        if (AppHolder.getInstance().getRotation() == Rotation.ANGLE_0) {
            handled = super.dispatchTouchEvent(motionEvent);
        } else {
            // Map the raw touch point back through the inverted drawing rotation
            touchPoint[0] = motionEvent.getRawX();
            touchPoint[1] = motionEvent.getRawY();
            inverseMatrix.mapPoints(touchPoint);
            // The mapped point replaces the event's location, so children get coordinates in the
            // content's unrotated frame.
            motionEvent.setLocation(touchPoint[0], touchPoint[1]);
            handled = super.dispatchTouchEvent(motionEvent);
        }
        return handled;
    }
    
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Rotation rotation = AppHolder.getInstance().getRotation();
        // The specs are swapped for the measurement, then the result is swapped back, so the
        // container reports a size in screen orientation.
        if (rotation.swapsDimensions()) {
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    public final void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        Rotation rotation = AppHolder.getInstance().getRotation();
        // The content gets the container's size with width and height swapped when the rotation
        // swaps dimensions: a 400 by 200 container gives 200 by 400 content.
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        
        int localWidth = width;
        if (rotation.swapsDimensions()) {
            localWidth = height;
        }
        layoutParams.width = localWidth;
        
        int localHeight = height;
        if (rotation.swapsDimensions()) {
            localHeight = width;
        }
        layoutParams.height = localHeight;
        content.setLayoutParams(layoutParams);
        // Measuring and laying out here applies the new size at once instead of waiting for
        // another layout pass.
        content.measure(MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY),
                			MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY));
        content.layout(0, 0, layoutParams.width, layoutParams.height);
    }
}
