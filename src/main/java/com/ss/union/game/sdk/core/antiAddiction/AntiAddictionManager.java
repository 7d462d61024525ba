/*
 * Single entry point that runs the device anti-addiction strategy only when the login config says
 * the game has no user system. It also forwards the game's result callback to that strategy.
 */
package com.ss.union.game.sdk.core.antiAddiction;

import com.ss.union.game.sdk.core.antiAddiction.callback.IAntiCallBack;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionResultCallback;
import com.ss.union.game.sdk.core.antiAddiction.device.DeviceAntiAddictionStrategy;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

/**
 * Entry of device anti-addiction, used when the game has no accounts. With accounts, the check
 * runs after each login instead.
 */
public class AntiAddictionManager implements IAntiCallBack {

    private static class SingletonHolder {
        /**
         * The holder class defers creation to the first getInstance call, and class initialization
         * makes that creation thread-safe.
         */
        static AntiAddictionManager INSTANCE = new AntiAddictionManager();
    }

    public static AntiAddictionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private final DeviceAntiAddictionStrategy deviceStrategy = new DeviceAntiAddictionStrategy();

    private AntiAddictionManager() {
    }

    public void antiAddictionStart() {
        // In account mode the start is only logged and the device countdown is never begun here.
        if (!ConfigManager.LoginConfig.isNoUserLogin()) {
            LogDevKitUtils.logDeviceAntiAddiction("account mode, device anti-addiction skipped");
            return;
        }
        deviceStrategy.antiAddictionStart();
    }

    @Override
    public void setLGAntiAddictionGlobalCallback(LGAntiAddictionResultCallback callback) {
        // Forwarded whether or not account mode is on, so the callback is kept by the device
        // strategy in both modes.
        deviceStrategy.setLGAntiAddictionGlobalCallback(callback);
    }
}
