/*
 * Offers a shared fixed-size worker pool and a main-thread Handler for the bidding code.
 */
package com.ss.union.game.sdk.ad.client_bidding.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CBThreadUtils {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * At least 5 threads, or one per CPU when there are more. Because core and max sizes are
     * equal, the 30 s keep-alive has no effect unless core timeout is enabled.
     */
    private static final int poolSize = Math.max(cpuCount, 5);
    private static final int keepAliveSeconds = 30;
    private static final int queueCapacity = 128;
    /**
     * Work beyond the busy threads waits in a queue of 128. When that is full, execute throws
     * RejectedExecutionException under the default policy.
     */
    private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(poolSize, poolSize, keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(queueCapacity));

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnThreadPool(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public static void runOnUIThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void runOnUIThreadByThreadPool(final Runnable runnable) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Only the post runs on the pool thread. The runnable itself still runs on the
                // main thread, just later than a direct post.
                mainHandler.post(runnable);
            }
        });
    }

    public static <T> Future<T> runOnThreadPool(Callable<T> callable) {
        return threadPool.submit(callable);
    }
}
