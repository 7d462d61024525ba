/*
 * Each into call queues one download on a shared pool, decodes the response with BitmapFactory,
 * and posts the bitmap through MainThreadExecutor so the view is touched only on the main thread.
 * There is no caching, resizing or cancellation, so repeated calls fetch again.
 */
package com.ss.union.game.sdk.core.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches one image over HTTP on a worker thread and sets it on the view on the main thread. An
 * empty url or any failure leaves the view as it is.
 */
public class RequestBuilder {
    private static final String TAG = "Glide";
    /**
     * One static pool of two threads is shared by all builders, so at most two downloads run at
     * once and the rest wait in the pool's unbounded queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final String url;

    RequestBuilder(String url) {
        this.url = url;
    }

    /**
     * Images are always set without animation.
     */
    public RequestBuilder dontAnimate() {
        return this;
    }

    public void into(final ImageView imageView) {
        // A null view or an empty url returns at once without scheduling any work.
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch();
                // Both an exception inside fetch and data that BitmapFactory cannot decode give
                // null here, and in either case nothing is posted.
                if (bitmap == null) {
                    return;
                }
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private Bitmap fetch() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read are each capped at 10000 ms, so a stalled server holds a pool
            // thread for a bounded time per phase.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The inner finally closes the stream even when decoding throws; the outer finally
                // disconnects on every path, including the return inside the try.
                in.close();
            }
        } catch (Exception e) {
            LogUtils.log(TAG, "load " + url + " fail: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
