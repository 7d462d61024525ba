package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Logs of the virtual-app user info.
 */
public class VLog {

    public static class Account {
        /**
         * Tagged "VApp_Account" so these lines can be filtered apart from other logs.
         */
        public static void d(String msg) {
            LogUtils.log("VApp_Account", msg);
        }
    }
}
