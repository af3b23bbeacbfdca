/*
 * The first getInstance call creates the single instance, and later calls return that same one.
 * Every request shares the one queue. The ImageLoader sends its fetches through that queue and
 * checks its cache first.
 */
package com.welrolin.bookstore.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue and image loader for the whole app. Loaded bitmaps are kept in a small
 * in-memory cache, so an image shown again (e.g. the profile avatar) is not fetched again.
 */
public class VollyHelper {

    private static VollyHelper mInstance;
    private final RequestQueue mRequestQueue;
    private final ImageLoader mImageLoader;

    private VollyHelper(Context context) {
        // The application context keeps the queue from holding on to the first screen.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            // Without a sizeOf override, LruCache counts entries, so it holds 20 bitmaps whatever
            // their size, and the least recently used is evicted.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * The method is synchronized, so two threads cannot both create an instance. Only the first
     * caller's context is used; later contexts are ignored.
     */
    public static synchronized VollyHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VollyHelper(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
