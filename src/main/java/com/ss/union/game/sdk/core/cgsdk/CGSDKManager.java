package com.ss.union.game.sdk.core.cgsdk;

import com.ss.union.game.sdk.core.util.LogDevKitUtils;

/**
 * Cloud game start-up. No cloud game SDK ships with this build, so it only logs.
 */
public class CGSDKManager {

    /**
     * Calling it more than once only repeats the log line.
     */
    public static void init() {
        LogDevKitUtils.log("cloud game sdk init");
    }
}
