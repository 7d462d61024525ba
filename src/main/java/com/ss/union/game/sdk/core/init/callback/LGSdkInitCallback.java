/*
 * Receives the outcome of SDK start-up: device and user ids on success, or an error code and
 * message.
 */
package com.ss.union.game.sdk.core.init.callback;

/**
 * SDK 初始化结果回调
 */
public interface LGSdkInitCallback {
    void onInitSuccess(String did, String iid, String ssid, String userUniqueId);

    void onInitFailed(int code, String msg);
}
