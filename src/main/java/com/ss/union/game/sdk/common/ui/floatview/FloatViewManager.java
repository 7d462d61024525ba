package com.ss.union.game.sdk.common.ui.floatview;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Builds float views on the main thread in the order BaseFloatView expects: attachIntent,
 * onCreateView, then onViewCreated. Each view then follows its Activity's lifecycle by itself.
 */
public class FloatViewManager {
    private static final String TAG = "FloatViewManager";
    private static final FloatViewManager INSTANCE = new FloatViewManager();

    private FloatViewManager() {
    }

    public static FloatViewManager getInstance() {
        return INSTANCE;
    }

    public void create(final FloatIntent intent) {
        // Posted so views are built on the main thread, whatever thread calls create.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // If newInstance or any of the three calls throws, it is only logged and the
                    // remaining steps are skipped.
                    BaseFloatView floatView = intent.floatViewClass.newInstance();
                    floatView.attachIntent(intent);
                    floatView.onCreateView();
                    floatView.onViewCreated();
                } catch (Throwable t) {
                    LogUtils.log(TAG, "create " + intent.floatViewClass + " fail: " + t);
                }
            }
        });
    }
}
