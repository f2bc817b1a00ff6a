/*
 * Placeholder drawable holding a weak link to its load task; getTask returns null once that task
 * is collected.
 */
package com.sdk.core.util;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class TaskDrawable extends BitmapDrawable {
    private final WeakReference taskRef;

    public TaskDrawable(BitmapLoadTask task) {
        taskRef = new WeakReference(task);
    }

    public final BitmapLoadTask getTask() {
        return (BitmapLoadTask) taskRef.get();
    }
}
