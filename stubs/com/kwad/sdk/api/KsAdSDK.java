// Stand-in for the Kuaishou SDK's KsAdSDK (not the real SDK): init with the app id, then hands out the load manager.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static volatile KsLoadManager loadManager;

    public static boolean init(Context context, String appId) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        loadManager = new KsLoadManager();
        return true;
    }

    /** Null until init succeeded. */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
