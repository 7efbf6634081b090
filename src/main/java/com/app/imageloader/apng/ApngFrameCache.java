/*
 * Keeps decoded APNG frames in a small map keyed by frame index and reuses the bitmaps it evicts.
 * cacheFrame keeps only the frames near the newest index and passes the evicted bitmaps to
 * recycle. recycle puts a bitmap in a pool only if no cached frame still uses it. obtainBitmap
 * takes a large enough bitmap from that pool, resizes and clears it, and allocates a new ARGB_8888
 * bitmap only when none fits.
 */
package com.app.imageloader.apng;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * frame holder and re-holder
 * cache last frame and reuse Bitmap
 */
public class ApngFrameCache {

    private static final String CACHE_NAME = ApngConstants.NAME + "_cache";
    /**
     * Eviction in cacheFrame only starts once the map holds this many frames.
     */
    private int maxSize = 2;
    private Map<Integer, Bitmap> frames = new ConcurrentHashMap<>();
    private final Set<Bitmap> recycledBitmaps = Collections.synchronizedSet(new HashSet<>());

    public void clear() {
        frames.clear();
        recycledBitmaps.clear();
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    void cacheFrame(int idx, Bitmap bitmap) {

        if (bitmap == null){

            return;
        }

        // Frame 0 starts the animation again, so every cached frame is dropped without being
        // recycled.
        if (idx == 0) {
            frames.clear();
        } else if (frames.size() >= maxSize) {
            Iterator<Integer> iterator = frames.keySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                // A key survives if idx lies in the range key to key+maxSize-1. With maxSize 2 and
                // idx 5, keys 4 and 5 stay and all other keys are removed.
                if (key <= idx && idx < key + maxSize) {
                    continue;
                }
                Bitmap b = frames.get(key);
                iterator.remove();
                // The key is removed before recycle runs, so containsFrame only blocks recycling
                // when another index still holds the same bitmap.
                recycle(b);
            }
        };
        // Keys kept by the window are never evicted, so this put can leave more than maxSize
        // entries.
        frames.put(idx, bitmap);
    }

    Bitmap getFrame(int idx) {

        return frames.get(idx);
    }

    boolean containsFrame(Bitmap bitmap) {
        return frames.containsValue(bitmap);
    }

    /**
     * Keeps a bitmap that is no longer a cached frame for later reuse.
     */
    void recycle(Bitmap bitmap) {
        if (bitmap != null && !containsFrame(bitmap)) {
            recycledBitmaps.add(bitmap);
        }
    }

    Bitmap obtainBitmap(int width, int height) {
        Bitmap bitmap = null;
        // iterating a synchronized set requires holding its lock
        synchronized (recycledBitmaps) {
            Iterator<Bitmap> iterator = recycledBitmaps.iterator();
            while (iterator.hasNext()) {
                bitmap = iterator.next();
                if (bitmap != null){

                    // ARGB_8888 uses 4 bytes per pixel, so a 100x50 frame needs at least 20000
                    // bytes of allocation.
                    if (bitmap.getAllocationByteCount() >= width * height * 4){

                        iterator.remove();

                        if (bitmap.getWidth() != width || bitmap.getHeight() != height){

                            // reconfigure reuses the existing allocation, which the size check
                            // above made sure is big enough.
                            bitmap.reconfigure(width, height, Bitmap.Config.ARGB_8888);
                        }

                        // Clearing the bitmap stops pixels from an earlier frame showing through
                        // the transparent areas of the new one.
                        bitmap.eraseColor(Color.TRANSPARENT);

                        return bitmap;
                    }
                }
            }
        }

        // This point is reached only when no pooled bitmap fits. An OutOfMemoryError is printed
        // here and not thrown again.
        try {

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {

            e.printStackTrace();
        }

        return bitmap;
    }

}
