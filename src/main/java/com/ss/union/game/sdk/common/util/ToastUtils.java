/*
 * Single shared toaster that posts each message to the main thread and shows it with the
 * application context, so it can be called from any thread.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts with the app context, always on the main thread.
 */
public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void toast(final String msg) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The context is read when the posted task runs; without one the message is
                // dropped without error.
                Context context = GlobalApplicationUtils.getContext();
                if (context != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
