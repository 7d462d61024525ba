/*
 * Flow step that triggers the caller's app-log request and then waits for the app-log id to
 * change. On each id change it refreshes the real-name user state and the device VUser info, then
 * finishes. The flow therefore does not advance until an id update is reported.
 */
package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.realName.manager.RealNameUserManager;
import com.ss.union.game.sdk.core.realName.storage.RealNameStore;
import com.ss.union.game.sdk.core.vapp.VUserInfoManager;

public class AppLogInitStep extends FlowItem {
    LGSdkInitCallback initCallback;
    LGRequestAppLogCallback appLogCallback;

    /**
     * appLogCallback must be non-null because doIt calls it directly; initCallback is only stored.
     */
    public AppLogInitStep(LGSdkInitCallback initCallback, LGRequestAppLogCallback appLogCallback) {
        this.initCallback = initCallback;
        this.appLogCallback = appLogCallback;
    }

    @Override
    public void doIt() {
        appLogCallback.onCall();
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String oldId, String newId) {
                onAppLogIdChanged(oldId, newId);
                finish();
            }
        });
    }

    private void onAppLogIdChanged(String oldId, String newId) {
        updateRealNameUser();
        VUserInfoManager.refreshDeviceVUserInfo();
    }



    /**
     * Prefers the locally saved account. With no logged-in user, the real-name state falls back to
     * the stored device adult flag.
     */
    private void updateRealNameUser() {
        User user = LGAccountDataUtil.getCurrentUserLocal();
        if (user != null) {
            RealNameUserManager.updateUser(user);
        } else {
            RealNameUserManager.updateByDeviceFlag(RealNameStore.DeviceFlagStore.isDeviceAdult());
        }
    }

    @Override
    public String toString() {
        return "AppLogInit";
    }
}
