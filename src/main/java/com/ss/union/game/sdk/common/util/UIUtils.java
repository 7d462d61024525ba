/*
 * Converts dp to pixels and reports the screen size from the application context's display
 * metrics, which are read again on every call.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes from the app context's display metrics.
 */
public class UIUtils {

    public static int dip2Px(float dp) {
        DisplayMetrics metrics = metrics();
        float density = metrics == null ? 1f : metrics.density;
        // Rounds to the nearest pixel: with density 2.75, 10dp gives 27.5 + 0.5 = 28px; without a
        // context, density 1 is used, so 10dp gives 10px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 0 when unknown.
     */
    public static int getScreenWidth() {
        DisplayMetrics metrics = metrics();
        return metrics == null ? 0 : metrics.widthPixels;
    }

    /**
     * 0 when unknown.
     */
    public static int getScreenHeight() {
        DisplayMetrics metrics = metrics();
        return metrics == null ? 0 : metrics.heightPixels;
    }

    private static DisplayMetrics metrics() {
        Context context = GlobalApplicationUtils.getContext();
        // Null when no application context is set, which triggers the density-1 and zero-size
        // fallbacks.
        return context == null ? null : context.getResources().getDisplayMetrics();
    }
}
