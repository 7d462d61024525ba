/*
 * Builds restartable count-down timers on top of Android's CountDownTimer. Both start and cancel
 * are posted to the main thread, so the timer field is only touched there, and calls made from one
 * thread take effect in that order. The total and the interval are converted to milliseconds once,
 * when the timer is built.
 */
package com.ss.union.game.sdk.common.util;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

/**
 * Count-down timers that tick on the main thread.
 */
public class CountDownUtils {

    /**
     * A timer of total units, ticking every interval units.
     */
    public static ITimer createTimer(long total, long interval, TimeUnit unit, final OnCountDownTimerListener listener) {
        // Example: 60 and 1 in SECONDS give 60000 and 1000 ms; toMillis truncates, so 1500
        // MICROSECONDS becomes 1 ms.
        final long totalMs = unit.toMillis(total);
        final long intervalMs = unit.toMillis(interval);
        return new ITimer() {
            private CountDownTimer timer;

            @Override
            public void start() {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // Starting again cancels the running timer first, so a restart counts from
                        // the full total and the old timer stops ticking.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new CountDownTimer(totalMs, intervalMs) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The listener may be null; the timer then ticks to no effect.
                                if (listener != null) {
                                    listener.onTick(millisUntilFinished);
                                }
                            }

                            @Override
                            public void onFinish() {
                                if (listener != null) {
                                    listener.onFinish();
                                }
                            }
                        };
                        timer.start();
                    }
                });
            }

            @Override
            public void cancel() {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (timer != null) {
                            // Clearing the field means a later start builds a fresh timer; a
                            // cancel before any start does nothing.
                            timer.cancel();
                            timer = null;
                        }
                    }
                });
            }
        };
    }

    public interface ITimer {
        void start();

        void cancel();
    }

    public interface OnCountDownTimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
