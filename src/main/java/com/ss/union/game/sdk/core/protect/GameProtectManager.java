package com.ss.union.game.sdk.core.protect;

import com.ss.union.game.sdk.core.util.LogDevKitUtils;

/**
 * Game protection start-up. No protection SDK ships with this build, so it logs the values it gets.
 */
public class GameProtectManager {

    /**
     * Only logs its arguments. String concatenation prints a null appId as "null".
     */
    public static void init(String appId, boolean debug, boolean noUserLogin) {
        LogDevKitUtils.log("game protect init appId = " + appId + ", debug = " + debug + ", noUserLogin = " + noUserLogin);
    }

    /**
     * Like init, the ids are logged and kept nowhere.
     */
    public static void setDeviceIds(String did, String iid) {
        LogDevKitUtils.log("game protect device ids did = " + did + ", iid = " + iid);
    }
}
