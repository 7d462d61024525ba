/*
 * Singleton entry point for the SDK's real-name checks. Each public request is first checked
 * against SDK initialization, then either queries the device's real-name status over the network
 * or opens the verification window through RealNameManager. Results of fetchDeviceRealName go to
 * the caller's own callback. The early failures of realNameAuth go instead through the global
 * callback stored by setGlobalRealNameAuthCallback, so that setter has to run first for those
 * results to reach anyone. The anti-addiction callback is held the same way and fired by
 * globalAntiAddiction.
 */
package com.ss.union.game.sdk.core.realName;

import android.app.Activity;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionGlobalCallback;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.dialog.callback.StandardDialogListenerAdapter;
import com.ss.union.game.sdk.core.realName.callback.CheckDeviceRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.CheckDeviceRealNameInfo;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.net.RealNameApi;
import com.ss.union.game.sdk.core.realName.storage.RealNameStore;
import com.ss.union.game.sdk.core.router.account.RouterAccountManager;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

public class LGRealNameManagerImpl implements LGRealNameManager {
    // 全局的实名相关回调
    private LGRealNameCallback realNameCallback;
    /**
     * Set by setAntiAddictionGlobalCallback; while it is null, globalAntiAddiction does nothing.
     */
    private LGAntiAddictionGlobalCallback antiAddictionCallback;

    /**
     * volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed object, not a partly published one.
     */
    private static volatile LGRealNameManagerImpl instance;

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each creating an instance.
     */
    public static LGRealNameManagerImpl getInstance() {
        if (instance == null) {
            synchronized (LGRealNameManagerImpl.class) {
                if (instance == null) {
                    instance = new LGRealNameManagerImpl();
                }
            }
        }
        return instance;
    }

    private LGRealNameManagerImpl() {

    }

    @Override
    public void fetchDeviceRealName(LGRealNameCallback callback) {
        LogDevKitUtils.logRealName("start check Device RealName");
        // Fails with -204 before any network call when initialization is unfinished; unlike
        // realNameAuth, this failure goes to the passed callback, not the global one.
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (callback != null) {
                callback.onFail(-204, "SDK还未初始化完成");
            }
            return;
        }
        RealNameApi.checkDeviceRealName(new CheckDeviceRealNameCallback() {
            @Override
            public void onFail(int code, String msg) {
                LogDevKitUtils.logRealName("check Device RealName fail code=" + code + " msg= " + msg);
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(CheckDeviceRealNameInfo data) {
                LogDevKitUtils.logRealName("check Device RealName success isRealNameValid=" + data.is_identify_validated + " isAdult= " + data.is_adult);
                if (callback != null) {
                    // Reward info is passed as null here, so only the validation and adult flags
                    // from the response reach the caller.
                    callback.onSuccess(data.is_identify_validated, data.is_adult, null);
                }
            }
        });
    }

    @Override
    public void realNameAuth(Activity activity) {
        LogDevKitUtils.logRealName("start RealName from outer");
        // SDK 未初始化完成不允许调用
        if (!LGSDKCore.isSdkInitSuccess()) {
            globalRealNameFail(-204, "SDK还未初始化完成");
            return;
        }

        // In no-user-login mode the login and account checks below are skipped, and the device
        // flag in RealNameStore alone decides whether the window opens; the window then gets a
        // null callback.
        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            if (RealNameStore.DeviceFlagStore.isDeviceVerified()) {
                globalRealNameFail(-5001, "当前用户已经实名，不需要再展示实名制弹窗");
                return;
            }
            RealNameManager.showRealNameWindow(108, null);
            return;
        }

        // 没登录
        if (!LGAccountDataUtil.isLogined()) {
            globalRealNameFail(-4001, "请先登录");
            return;
        }

        // 已经实名
        if (LGAccountDataUtil.isIdentifyValidated()) {
            globalRealNameFail(-5001, "当前用户已经实名，不需要再展示实名制弹窗");
            return;
        }

        // 有登录界面选择实名的逻辑，则走登录界面逻辑，否则拉起独立窗口
        if (RouterAccountManager.getAccountRouter().isShowLoginRealNameSelectWindow(108)) {
            // The login-router dialog handles the choice; when the user picks real-name, it
            // navigates the current fragment to a closable real-name fragment built for entrance
            // 108.
            RouterAccountManager.getAccountRouter().invokeLoginRealNameSelect(108, new StandardDialogListenerAdapter() {
                @Override
                public boolean onWeaknessBtnClick(BaseFragment fragment) {
                    // 点击去实名
                    fragment.navigation(RealNameManager.createRealNameFragment(108, true, null));
                    return true;
                }
            });
        } else {
            RealNameManager.showRealNameWindow(108, null);
        }
    }

    @Override
    public void setAntiAddictionGlobalCallback(LGAntiAddictionGlobalCallback antiAddictionCallback) {
        this.antiAddictionCallback = antiAddictionCallback;
    }

    public void globalAntiAddiction() {
        if (this.antiAddictionCallback != null) {
            this.antiAddictionCallback.onTriggerAntiAddiction();
        }
    }

    @Override
    public void setGlobalRealNameAuthCallback(LGRealNameCallback realNameCallback) {
        this.realNameCallback = realNameCallback;
    }

    /**
     * Logs every failure, even when no global callback is set, then forwards code and message
     * unchanged.
     */
    public void globalRealNameFail(int code, String msg) {
        LogDevKitUtils.logRealName("RealName result error: code=" + code + " msg=" + msg);
        if (this.realNameCallback == null) {
            return;
        }
        this.realNameCallback.onFail(code, msg);
    }

    /**
     * Mirrors globalRealNameFail for the success path, passing the reward info through as given,
     * which may be null.
     */
    public void globalRealNameSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
        LogDevKitUtils.logRealName("RealName result success: isRealNameValid=" + isRealNameValid + " isAdult=" + isAdult);
        if (this.realNameCallback == null) {
            return;
        }
        this.realNameCallback.onSuccess(isRealNameValid, isAdult, rewardInfo);
    }
}
