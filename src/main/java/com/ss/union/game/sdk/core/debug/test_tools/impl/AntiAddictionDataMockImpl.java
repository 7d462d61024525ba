/*
 * Reads and overrides anti-addiction state for the test tools. On every call it chooses device
 * scope or account scope from the no-user-login config. Readers query the real-name device flags,
 * the account data or the anti-addiction limits. Mock writers store overrides through TestToolsSp
 * under the matching scope. Because the scope is re-checked each time, the login mode in force
 * when a mock is written decides which store receives it.
 */
package com.ss.union.game.sdk.core.debug.test_tools.impl;

import com.ss.union.game.sdk.core.antiAddiction.config.AntiAddictionConfig;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.utils.TestToolsSp;
import com.ss.union.game.sdk.core.debug.test_tools.in.IAntiAddictionDataMock;
import com.ss.union.game.sdk.core.realName.storage.RealNameStore;

public class AntiAddictionDataMockImpl implements IAntiAddictionDataMock {

    private AntiAddictionDataMockImpl() {
    }

    public static AntiAddictionDataMockImpl getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        /**
         * Holder-class idiom: the instance is built on the first getInstance call, and JVM class
         * initialization makes that creation thread-safe. The other implementations use the same
         * pattern.
         */
        static AntiAddictionDataMockImpl instance = new AntiAddictionDataMockImpl();
    }

    @Override
    public boolean isIdentify() {
        // In no-user-login mode the device verification flag answers. Otherwise the logged-in
        // account's identity validation answers.
        return isNoUseLogin() ? RealNameStore.DeviceFlagStore.isDeviceVerified() : LGAccountDataUtil.isIdentifyValidated();
    }

    @Override
    public boolean isAdult() {
        return isNoUseLogin() ? RealNameStore.DeviceFlagStore.isDeviceAdult() : LGAccountDataUtil.isAdult();
    }

    @Override
    public boolean isPlayableTime() {
        // Playable means not inside the minor limit, so a true limit flag for the active scope
        // yields false.
        return isNoUseLogin() ? !AntiAddictionConfig.Device.isInMinorLimit() : !AntiAddictionConfig.Account.isInMinorLimit();
    }

    @Override
    public void mockIdentify(boolean isIdentify) {
        if (isNoUseLogin()) {
            TestToolsSp.mockDeviceIdentify(isIdentify);
        } else {
            TestToolsSp.mockAccountIdentify(isIdentify);
        }
    }

    @Override
    public void mockAdult(boolean isAdult) {
        if (isNoUseLogin()) {
            TestToolsSp.mockDeviceAdult(isAdult);
        } else {
            TestToolsSp.mockAccountAdult(isAdult);
        }
    }

    @Override
    public void mockPlayableTime(boolean isPlayable) {
        // playable time is stored as the inverse minor-limit flag
        if (isNoUseLogin()) {
            TestToolsSp.mockDeviceMinorLimit(!isPlayable);
        } else {
            TestToolsSp.mockAccountMinorLimit(!isPlayable);
        }
    }

    /**
     * Read fresh on each call, not cached, so a login-mode change affects the very next read or
     * mock.
     */
    private boolean isNoUseLogin() {
        return ConfigManager.LoginConfig.isNoUserLogin();
    }
}
