/*
 * Callback receiving a loaded bitmap, possibly null, with caller extras.
 */
package com.sdk.core.util;

import android.graphics.Bitmap;
import android.os.Bundle;

public abstract interface LoadListener {
    public abstract void onImageLoaded(Bitmap bitmap, Bundle bundle);
}
