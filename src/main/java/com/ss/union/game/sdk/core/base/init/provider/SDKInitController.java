/*
 * Coordinates SDK start-up through two flows that share the static flags below: startSplash runs a
 * short flow that shows the splash, and initSdk validates the game's request and runs the full
 * manual flow. When initSdk arrives while the splash is still up, the request is parked in
 * initPending and pendingCallback, and onSplashFinished starts it once the splash ends. The manual
 * flow's core step reports its outcome through notifyInitSuccess or notifyInitFailed, which update
 * the flags and hand the result to every callback added via addSdkInitCallback and to the accepted
 * caller's callback.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.common.util.ProcessUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.flow.FlowList;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.component.TTAdComponent;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.coupon.net.CouponManager;
import com.ss.union.game.sdk.core.base.crash.CrashCallbackWrapper;
import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;
import com.ss.union.game.sdk.core.base.init.listener.InitFlowListener;
import com.ss.union.game.sdk.core.base.init.steps.AutomaticDetectionInitItem;
import com.ss.union.game.sdk.core.base.init.steps.ComponentInitItem;
import com.ss.union.game.sdk.core.base.init.steps.ConfigInitItem;
import com.ss.union.game.sdk.core.base.init.steps.ContextInitItem;
import com.ss.union.game.sdk.core.base.init.steps.CoreInitItem;
import com.ss.union.game.sdk.core.base.init.steps.CoreSplashInitItem;
import com.ss.union.game.sdk.core.base.init.steps.DyInitItem;
import com.ss.union.game.sdk.core.base.init.steps.LoginInitItem;
import com.ss.union.game.sdk.core.base.init.steps.PayInitItem;
import com.ss.union.game.sdk.core.base.init.steps.PushInitItem;
import com.ss.union.game.sdk.core.base.init.steps.ReportInitItem;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;
import com.ss.union.game.sdk.core.base.punish.impl.GPServiceImpl;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import java.util.ArrayList;
import java.util.List;

public class SDKInitController {

    /**
     * Set on every initSdk call, including calls later rejected by validation or made on a
     * non-main process.
     */
    private volatile static boolean initCalled = false;
    private volatile static boolean initSucceeded = false;
    // 防止重复初始化
    private volatile static boolean initializing = false;
    /**
     * True only while an accepted initSdk call waits for the splash flow; cleared by
     * onSplashFinished before it starts the manual flow.
     */
    private volatile static boolean initPending = false;
    private volatile static boolean splashStarted = false;
    /**
     * Wrapped callback of the call that passed validation; answered and cleared by whichever
     * notify method fires first.
     */
    private static LGSdkInitCallback pendingCallback;

    static synchronized void startSplash(Context context) {
        try {
            Log.e("LG_LOGGER", "LightGameSDK start init splash");
            splashStarted = true;
            // Set up at once: the game's first Activity is created before the posted flow runs,
            // and ActivityUtils must see it.
            GameSdkCoreInit.init(context.getApplicationContext());
            new FlowList()
                    .then(new ContextInitItem(context.getApplicationContext()))
                    .then(new PushInitItem())
                    .then(new CoreSplashInitItem(new LGSplashInitCallback() {
                        @Override
                        public void onFinish() {
                            onSplashFinished(context);
                        }
                    })).start();
        } catch (Throwable throwable) {
            // A failure while starting the splash flow still clears splashStarted and releases a
            // queued manual init.
            onSplashFinished(context);
            Log.e("LG_LOGGER", "Failed to auto initialize the LightGameSDK, no splash...", throwable);
        }
    }

    private static void onSplashFinished(Context context) {
        splashStarted = false;
        if (initPending) {
            initPending = false;
            startManualInit(context);
        }
    }

    public synchronized static void initSdk(Context context, LGSdkInitCallback callback) {
        initCalled = true;
        // Wrapping happens first, so every failure code below reaches the caller through the
        // wrapper.
        callback = new CrashCallbackWrapper().wrap(callback);
        if (context == null) {
            LogUtils.log("init fail context = null");
            if (callback != null)
                callback.onInitFailed(-4, "初始化参数错误 , context = null");
            return;
        }
        // 只在主进程调用 init
        {
            // Returns without calling the callback, so a caller on another process gets no answer.
            if (!ProcessUtils.isMainProcess(context)) {
                LogCoreUtils.logInit("Call init on non main process...");
                return;
            }
        }
        // Checks run in a fixed order: already succeeded gives -3, init in progress -2, no network
        // -1, and each missing lg_app_id, lg_app_name_v2 or lg_app_channel string gives -4. For
        // example, a second call made while the first is still running fails with -2.
        if (isInitSucceeded()) {
            if (callback != null)
                callback.onInitFailed(-3, "已经初始化成功，请勿重复调用");
            return;
        }
        // 正在初始化中时，防止重复初始化
        if (isInitializing()) {
            if (callback != null)
                callback.onInitFailed(-2, "正在初始化过程中，请稍后再试");
            return;
        }
        // 网络是否可用
        if (!NetworkUtils.isNetworkAvailable()) {
            if (callback != null)
                callback.onInitFailed(-1, "当前无网络，请检测联网状态");
            return;
        }
        if (TextUtils.isEmpty(ResourceUtils.getString(context, "lg_app_id", ""))) {
            if (callback != null)
                callback.onInitFailed(-4, "初始化参数错误 , lg_app_id = null");
            return;
        }
        if (TextUtils.isEmpty(ResourceUtils.getString(context, "lg_app_name_v2", ""))) {
            if (callback != null)
                callback.onInitFailed(-4, "初始化参数错误 , lg_app_name_v2 = null");
            return;
        }
        if (TextUtils.isEmpty(ResourceUtils.getString(context, "lg_app_channel", ""))) {
            if (callback != null)
                callback.onInitFailed(-4, "初始化参数错误 , lg_app_channel = null");
            return;
        }
        // Set before the splash check, so a parked request also counts as in progress and repeat
        // calls get -2 until a notify method clears the flag.
        initializing = true;
        pendingCallback = callback;
        // 闪屏流程未结束时，等闪屏结束后再初始化
        if (splashStarted) {
            initPending = true;
            return;
        }
        startManualInit(context);
    }

    private synchronized static void startManualInit(Context context) {
        try {
            Log.e("LG_LOGGER", "LightGameSDK start init");
            // Steps run in the order listed, with InitFlowListener registered on the flow; a
            // throwable while building or starting it is only logged.
            new FlowList()
                    .then(new ContextInitItem(context.getApplicationContext()))
                    .then(new AutomaticDetectionInitItem())
                    .then(new CoreInitItem())
                    .then(new ConfigInitItem())
                    .then(new ComponentInitItem())
                    .then(new DyInitItem())
                    .then(new LoginInitItem())
                    .then(new ReportInitItem())
                    .then(new PayInitItem())
                    .register(new InitFlowListener())
                    .start();
        } catch (Throwable throwable) {
            Log.e("LG_LOGGER", "Failed to manual initialize the LightGameSDK", throwable);
        }
    }

    /**
     * Extra listeners for the next init outcome; each is called once and the list is cleared after
     * either notify method runs.
     */
    private static List<LGSdkInitCallback> callbacks = new ArrayList<>();

    public synchronized static void addSdkInitCallback(LGSdkInitCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public synchronized static void notifyInitSuccess(String did, String iid, String ssid, String userUniqueId) {
        // Flags change before any callback runs, so a callback that checks isInitSucceeded sees
        // true.
        initSucceeded = true;
        initializing = false;
        if (CouponManager.enableSkipCoupon()) {
            CouponManager.checkCoupon();
        }
        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            // 没有用户体系登录的时候直接判断是否被封号、游戏防沉迷相关的处罚状态
            GPServiceImpl.getGPService().requestPunishmentInfoWithRoleId("");
        }
        // CoreInitItem's id listener can call this method again on each device id change; by then
        // the list and pendingCallback are cleared, so only callbacks added since are notified,
        // while the coupon check, punishment request and ad preload run again.
        if (callbacks != null) {
            for (LGSdkInitCallback callback : callbacks) {
                if (callback != null) {
                    callback.onInitSuccess(did, iid, ssid, userUniqueId);
                }
            }
            callbacks.clear();
        }
        if (pendingCallback != null) {
            pendingCallback.onInitSuccess(did, iid, ssid, userUniqueId);
            pendingCallback = null;
        }
        TTAdComponent.preloadAd();
        Log.d("LG_LOGGER", "sdkInitSuccess");
    }

    public synchronized static void notifyInitFailed(int code, String msg) {
        // initSucceeded is left unchanged, so after a failure initSdk accepts a new attempt once
        // the other checks pass.
        initializing = false;
        if (callbacks != null) {
            for (LGSdkInitCallback callback : callbacks) {
                if (callback != null) {
                    callback.onInitFailed(code, msg);
                }
            }
            callbacks.clear();
        }
        if (pendingCallback != null) {
            pendingCallback.onInitFailed(code, msg);
            pendingCallback = null;
        }
        Log.d("LG_LOGGER", "sdkInitFailed");
    }


    /**
     * The getters read the flags under the same class lock as initSdk and the notify methods.
     */
    public synchronized static boolean isInitSucceeded() {
        return initSucceeded;
    }

    public synchronized static boolean isInitializing() {
        return initializing;
    }

    public synchronized static boolean isInitCalled() {
        return initCalled;
    }

}
