/*
 * Wraps a click listener and drops clicks that arrive less than 500 ms after the last forwarded
 * one, measured on the elapsed-realtime clock.
 */
package com.ss.union.game.sdk.common.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Forwards a click unless another one was forwarded in the last 500 ms.
 */
public class AntiShakeClickListener implements View.OnClickListener {
    private static final long INTERVAL_MS = 500;

    private final View.OnClickListener inner;
    /**
     * Starting one interval below zero lets the first click through, even while elapsedRealtime is
     * still small.
     */
    private long lastClickTime = -INTERVAL_MS;

    public AntiShakeClickListener(View.OnClickListener inner) {
        this.inner = inner;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Dropped clicks do not move lastClickTime, so taps at 0, 300 and 600 ms forward the first
        // and the third.
        if (now - lastClickTime < INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        if (inner != null) {
            inner.onClick(v);
        }
    }
}
