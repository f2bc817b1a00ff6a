/*
 * Memory cache of bitmaps bounded by total pixel bytes rather than entry count, with a budget of a
 * quarter of the maximum heap. put keeps a running byte total and, once it is over budget, evicts
 * least recently used entries until the total fits.
 */
package com.sdk.core.util;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BitmapLruCache {
    /**
     * Height times row bytes, e.g. 100 rows of 400 bytes count as 40000; null counts as 0.
     */
    private static long sizeOf(Bitmap bitmap) {
        if (bitmap == null) {
            return 0L;
        }
        return bitmap.getHeight() * bitmap.getRowBytes();
    }

    // Access-ordered, so iteration starts at the least recently used entry.
    private Map cache = Collections.synchronizedMap(
            new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    private long currentSize = 0;
    private long maxSize = 1000 * 1000;

    public BitmapLruCache() {
        maxSize = Runtime.getRuntime().maxMemory() / 4;
    }

    public final void clear() {
        cache.clear();
        currentSize = 0;
    }
    
    public final void put(String key, Bitmap bitmap) {
        try {
            // Subtracting the replaced bitmap first keeps the total correct when the same key is
            // stored twice.
            if (cache.containsKey(key)) {
                currentSize -= sizeOf((Bitmap) cache.get(key));
            }
            
            cache.put(key, bitmap);
            currentSize += sizeOf(bitmap);
            
            // Eviction can remove the entry just added if that bitmap alone is larger than the
            // budget.
            if (currentSize > maxSize) {
                Iterator iterator = cache.entrySet().iterator();
                
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    currentSize -= sizeOf((Bitmap) entry.getValue());
                    iterator.remove();
                    
                    if (currentSize <= maxSize) {
                        break;
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * In an access-ordered map only get, not containsKey, marks the entry as recently used.
     */
    public final Bitmap get(String key) {
        if (!cache.containsKey(key)) {
            return null;
        }
        return (Bitmap) cache.get(key);
    }
}
