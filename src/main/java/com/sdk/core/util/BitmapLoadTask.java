/*
 * Loads one bitmap off the UI thread through ImageLoader.load, then on the UI thread stores a
 * non-null result in the disk and memory caches, shows it on the target view and notifies the
 * listener. The constructor marks the view with a TaskDrawable that points back at this task. When
 * the task finishes, it sets the image only if ImageLoader.getLoadTask still returns this task for
 * that view.
 */
package com.sdk.core.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class BitmapLoadTask extends AsyncTask {
    /**
     * Weak, so a pending task does not keep the view from being collected.
     */
    private final WeakReference imageViewRef;
    final ImageLoader loader;
    private String cacheKey;
    private LoadListener listener;
    private Bundle extras;
    private String url;

    public BitmapLoadTask(ImageLoader loader, ImageView imageView,
            LoadListener listener, String cacheKey, Bundle extras) {
        this.loader = loader;
        imageViewRef = new WeakReference(imageView);
        TaskDrawable drawable = new TaskDrawable(this);
        
        if (imageView != null) {
        	imageView.setImageDrawable(drawable);
        }
        
        this.cacheKey = cacheKey;
        this.listener = listener;
        this.extras = extras;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Precondition: params must be a String array whose first element is the URL, which is
        // also kept for later use.
        url = ((String[]) params)[0];
        return loader.load(url, cacheKey);
    }

    @Override
    protected final void onPostExecute(Object object) {
        Bitmap bitmap = (Bitmap) object;

        // A cancelled task does no caching, leaves the view untouched and skips the listener.
        if (!isCancelled()) {
            if (bitmap != null) {
                try {
                    loader.saveToDisk(cacheKey, bitmap);
                    loader.memoryCache.put(cacheKey, bitmap);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            
            if (imageViewRef != null) {
                ImageView imageView = (ImageView) imageViewRef.get();

                // Only the task still bound to the view may set its image.
                if (this == ImageLoader.getLoadTask(imageView)) {
                    imageView.setImageBitmap(bitmap);
                }
            }
            
            if (listener != null) {
                listener.onImageLoaded(bitmap, extras);
            }
        }
    }
}
