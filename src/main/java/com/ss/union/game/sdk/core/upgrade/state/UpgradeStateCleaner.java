package com.ss.union.game.sdk.core.upgrade.state;

import com.ss.union.game.sdk.core.util.LogDevKitUtils;

/**
 * Clears the upgrade state before a new prompt; nothing keeps such state in this build, so it
 * only logs.
 */
public class UpgradeStateCleaner {

    /**
     * Can be called any number of times. Each call adds one log line.
     */
    public static void clear() {
        LogDevKitUtils.logUpgrade("clear upgrade state");
    }
}
