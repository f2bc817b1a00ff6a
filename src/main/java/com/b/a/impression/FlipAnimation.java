/*
 * A view Animation that turns its target in 3D about the Y axis, or the X axis when rotateAroundY
 * is false. The angle sweeps linearly from fromDegrees to toDegrees about a pivot point.
 * initialize creates the Camera, and applyTransformation uses it on every frame.
 */
package com.b.a.impression;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private boolean rotateAroundY = true;
    private Camera camera;

    public FlipAnimation(float fromDegrees, float toDegrees,
                         float centerX, float centerY,
                         boolean rotateAroundY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.rotateAroundY = rotateAroundY;
    }

    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The sweep is linear: from 0 to 90 at interpolatedTime 0.5 gives 45 degrees.
        float degrees = fromDegrees
        		+ (toDegrees - fromDegrees) * interpolatedTime;
        Camera camera = this.camera;
        Matrix matrix = t.getMatrix();
        
        camera.save();
        if (rotateAroundY) {
            camera.rotateY(degrees);
        } else {
            camera.rotateX(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        
        // The pivot is moved to the origin before the camera rotation and back after it. This
        // makes the flip turn about (centerX, centerY) rather than the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
