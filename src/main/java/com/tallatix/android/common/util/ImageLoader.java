/*
 * Turns the URL a shelf cell carries into its cover bitmap. A memory-cache hit is shown at once. A
 * miss is downloaded and scaled on a small shared thread pool, then cached and posted to the main
 * looper. Every path ends in show, which drops the image if the cell now carries a different URL.
 */
package com.tallatix.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.tallatix.android.view.bookshelf.drag.FolderDragDrawer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads shelf cover images: the URL in the cell's extra text is fetched in the background, scaled
 * to the cover size and handed to the cell on the main thread. Covers are kept in memory.
 */
public class ImageLoader {
    /**
     * Shared by every ImageLoader, so at most three downloads run at once; later ones wait in the
     * pool's queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    /**
     * The budget counts bytes, not entries. At density 2 a cover is scaled to 180×248 px (90*2+0.5
     * and 124*2+0.5, truncated). At 4 bytes per pixel that is 178,560 bytes, so about 23 covers
     * fit in 4,194,304 before the least recently used is evicted.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void loadImage(final FolderDragDrawer drawer) {
        final String url = drawer.getExtraText();
        if (url == null || url.length() == 0) {
            return;
        }
        // A hit calls show on the caller's own thread, while a miss always reaches show through
        // the main-thread handler.
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            show(drawer, url, cached);
            return;
        }
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap cover = fetch(url);
                if (cover == null) {
                    return;
                }
                // The image is cached even if the cell has moved on, so a later request for the
                // same URL is a hit. Two misses for one URL each download, and the later put
                // replaces the earlier entry.
                CACHE.put(url, cover);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(drawer, url, cover);
                    }
                });
            }
        });
    }

    /** Sets the cover unless the cell was meanwhile bound to another book. */
    private static void show(FolderDragDrawer drawer, String url, Bitmap cover) {
        // Cells are reused, so the URL captured when the request started must still match; a stale
        // download is ignored.
        if (url.equals(drawer.getExtraText())) {
            drawer.setBackgroundBitmap(cover);
            drawer.setCachedBitmap(null);
        }
    }

    /**
     * Returns null for a non-200 status, any exception, or a body BitmapFactory cannot decode,
     * because scaleBitmap passes null through. The connection is disconnected on every path.
     */
    private static Bitmap fetch(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            return ToastUtil.scaleBitmap(bitmap, ToastUtil.dpToPx(90f), ToastUtil.dpToPx(124f));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
