package com.ss.union.game.sdk.common.ui.floatview;

import android.app.Activity;

/**
 * What {@link FloatViewManager#create(FloatIntent)} builds: the float view class and the Activity
 * whose window holds it.
 */
public class FloatIntent {
    public Activity activity;
    /**
     * Needs an accessible no-argument constructor, since FloatViewManager builds it with
     * newInstance.
     */
    final Class<? extends BaseFloatView> floatViewClass;
    /**
     * x and y stay 0 unless set.
     */
    int x;
    int y;

    public FloatIntent(Activity activity, Class<? extends BaseFloatView> floatViewClass) {
        this.activity = activity;
        this.floatViewClass = floatViewClass;
    }

    public FloatIntent setX(int x) {
        this.x = x;
        return this;
    }

    public FloatIntent setY(int y) {
        this.y = y;
        return this;
    }
}
