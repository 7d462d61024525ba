/*
 * Receives the result of a device real-name check: the parsed info, or a failure code and message.
 */
package com.ss.union.game.sdk.core.realName.callback;

import com.ss.union.game.sdk.core.realName.entity.CheckDeviceRealNameInfo;

public interface CheckDeviceRealNameCallback {
    void onSuccess(CheckDeviceRealNameInfo info);

    void onFail(int code, String msg);
}
