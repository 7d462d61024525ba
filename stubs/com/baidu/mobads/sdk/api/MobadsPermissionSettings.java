// Stand-in for the Baidu mobads SDK's MobadsPermissionSettings (not the real SDK): the stand-in reads no device data, so the flags change nothing.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {

    public static void setPermissionReadDeviceID(boolean allow) {
    }

    public static void setPermissionLocation(boolean allow) {
    }

    public static void setPermissionStorage(boolean allow) {
    }

    public static void setPermissionAppList(boolean allow) {
    }

    public static void setLimitPersonalAds(boolean limit) {
    }
}
