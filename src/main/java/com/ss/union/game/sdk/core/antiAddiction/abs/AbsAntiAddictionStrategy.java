package com.ss.union.game.sdk.core.antiAddiction.abs;

import android.os.Handler;
import android.os.Looper;

/**
 * One anti-addiction flow with its play-time countdown. The countdown runs on the main thread;
 * starting a new one cancels the old one, and its end calls antiAddictionFinished().
 */
public abstract class AbsAntiAddictionStrategy {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            antiAddictionFinished();
        }
    };

    public abstract void antiAddictionStart();

    protected abstract void antiAddictionFinished();

    protected void startAntiAddiction(int remainingSeconds) {
        // Removing first keeps at most one finish pending, so a restart replaces the old deadline.
        handler.removeCallbacks(finishRunnable);
        // A negative value counts as 0 and posts at once; 90 seconds becomes 90000 ms.
        handler.postDelayed(finishRunnable, Math.max(remainingSeconds, 0) * 1000L);
    }

    public void stopAllAntiAddictionCountdown() {
        handler.removeCallbacks(finishRunnable);
    }
}
