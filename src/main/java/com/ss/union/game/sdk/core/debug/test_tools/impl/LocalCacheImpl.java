/*
 * Clears locally stored SDK data at three scopes. The scopes are local account data; the real-name
 * cache plus SD-card user data; or every SPUtils store plus local account data.
 */
package com.ss.union.game.sdk.core.debug.test_tools.impl;

import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.debug.test_tools.in.ILocalCache;
import com.ss.union.game.sdk.core.realName.storage.RealNameStore;

public class LocalCacheImpl implements ILocalCache {

    private LocalCacheImpl() {
    }

    public static LocalCacheImpl getInstance() {
        return Holder.instance;
    }


    private static class Holder {
        static LocalCacheImpl instance = new LocalCacheImpl();
    }

    @Override
    public void clearAccountInfo() {
        LGAccountDataUtil.clearLocalUserData();
    }

    @Override
    public void clearDeviceInfo() {
        // The device reset drops the real-name cache and the user data on SD card. It leaves local
        // account data in place.
        RealNameStore.clearRealNameCache();
        LGAccountDataUtil.clearUserDataInSDCard();
    }

    @Override
    public void clearAllSandBoxInfo() {
        // clearAll is followed by the same call that clearAccountInfo makes, so the full reset
        // includes the account reset.
        SPUtils.clearAll();
        LGAccountDataUtil.clearLocalUserData();
    }
}
