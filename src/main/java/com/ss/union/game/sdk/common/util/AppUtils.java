/*
 * Opens a URL in whichever app handles ACTION_VIEW, starting it from the global application
 * context.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * App-level actions.
 */
public class AppUtils {

    public static void openSystemBrowser(String url) {
        try {
            Context context = GlobalApplicationUtils.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because the start comes from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable t) {
            LogUtils.log("AppUtils", "openSystemBrowser fail: " + t);
        }
    }
}
