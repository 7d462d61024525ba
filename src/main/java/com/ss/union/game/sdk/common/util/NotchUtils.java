/*
 * Reports whether an activity's window has a display cutout, using the root window insets from API
 * 28 on.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Display cutout detection.
 */
public class NotchUtils {

    public static boolean hasNotchScreen(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < 28 || activity.getWindow() == null) {
            return false;
        }
        // Root insets are null until the decor view is attached, so a call made before the window
        // is shown gives false.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
