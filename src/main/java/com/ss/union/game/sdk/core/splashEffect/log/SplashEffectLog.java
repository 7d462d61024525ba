/*
 * Writes splash error messages to the splash log of LogDevKitUtils.
 */
package com.ss.union.game.sdk.core.splashEffect.log;

import com.ss.union.game.sdk.core.util.LogDevKitUtils;

public class SplashEffectLog {

    public static void error(String msg) {
        LogDevKitUtils.logSplash(msg);
    }
}
