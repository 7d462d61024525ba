/*
 * Version constants for this SDK and its bundled components. Being static final literals, they are
 * compile-time constants inlined into calling classes, so changing one needs those callers
 * recompiled.
 */
package com.ss.union.game.sdk.core.base.constant;

public class SDKVersion {

    public static final String LG_SDK_TYPE_U_SDK = "lg_sdk";
    public static final int LG_SDK_VERSION_CODE = 2744;//代表内部版本号记录
    public static final String LG_SDK_VERSION_NAME = "2.7.4.4";//代表内部版本名称

    public static final String SDK_VERSION_AD_PANGOLIN = "5.0.2.5";//代表版本号
    public static final String SDK_VERSION_AD_MEDIATION = "4.0.0.1";//代表版本号
    public static final String SDK_VERSION_BD_TURNING = "1.1.1-alpha.0";//代表版本号
    public static final String SDK_VERSION_APPLOG = "6.14.3";//代表版本号
    public static final String SDK_VERSION_GAME_PROTECT = "1.6.3";//代表版本号
    public static final String SDK_VERSION_ONE_KEY_LOGIN = "0.0.1.8-rc.8";//代表版本号
    public static final String SDK_VERSION_CGSDK = "1.0.3";//代表版本号
    /**
     * The literal text "null", not a null reference.
     */
    public static final String SDK_VERSION_TIKTOK_LOGIN = "null";//代表版本号
    public static final String SDK_VERSION_PUSH = "3.4.8-rc.7-compileOnly-ug_sdk_bus-0.0.3-rc.4";//代表版本号
    public static final String SDK_VERSION_APM = "1.4.4";//代表版本号

}
