// Stand-in for the Tencent GDT SDK's GDTAdSdk (not the real SDK): init with the app id, which the ads need first.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static volatile boolean initialized;

    /** Any non-empty app id starts the SDK. */
    public static void init(Context context, String appId) {
        if (appId != null && !appId.isEmpty()) {
            initialized = true;
        }
    }

    public static boolean isInitSuccess() {
        return initialized;
    }
}
