/*
 * Asks ConnectivityManager whether an active network is connected, and answers true whenever it
 * cannot tell.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state. A missing context or service counts as available.
 */
public class NetworkUtils {

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable() {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return true;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return true;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // When the service is present, having no active network gives false, and so does a
            // network that is still connecting.
            return info != null && info.isConnected();
        } catch (Throwable t) {
            // Errors, such as a missing permission, also count as available.
            return true;
        }
    }
}
