/*
 * Starts the SDK's behaviour checks once, on the first successful SDK init callback. Debug builds
 * always start them. Release builds start them only when the fetched config enables it, and then
 * also register the config listener, the crash monitor and the log uploader. startChecks loads the
 * error config on a worker thread, then runs the remaining steps on the main thread. In debug
 * builds it also attaches a floating detection window, first to the earliest bottom activity that
 * is not ignored, polled every second, and then to each later-created activity whose class name
 * matches no ignored entry.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ss.union.game.sdk.common.ui.floatview.FloatIntent;
import com.ss.union.game.sdk.common.ui.floatview.FloatViewManager;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LocalConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ui.AutomaticDetectionFloatView;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckVersionManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.config.BehaviorConfig;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.config.BehaviorConfigService;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.crash.CrashMonitor;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.hook.AdServiceHook;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.permission.PermissionChecker;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorLogUploader;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.tracking.DetectionReporter;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 行为检测总开关。负责创建监控流程，初始化，管理浮窗生命周期。
 */
public class BehaviorCheckSwitch {
    public static final String TAG = "LGBehaviourCheck";

    /**
     * Set on the first successful init even if the checks never start. enabled is set only by
     * startChecks.
     */
    private static boolean initialized = false;
    private static boolean enabled;

    public static void init() {
        // 需要SDK初始化参数控制
        SDKInitController.addSdkInitCallback(new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String did, String iid, String ssid, String userUniqueId) {
                // 如果已经初始化完毕, 就不再初始化了
                if (initialized) {
                    return;
                }
                initialized = true;
                try {
                    // debug包直接启动，release包根据灰度配置决定是否启动
                    if (ConfigManager.AppConfig.isDebug()) {
                        startChecks();
                    } else {
                        // In release builds the fetched config decides whether checks and the
                        // crash and log tooling start.
                        BehaviorConfig behaviorConfig = BehaviorConfigService.getBehaviorConfig();
                        LogCoreUtils.logBehaviorCheckRelease("当前使用配置 " + behaviorConfig.toString());
                        if (behaviorConfig.enableStart()) {
                            LogCoreUtils.logBehaviorCheckRelease("命中灰度，开始初始化");
                            startChecks();
                            BehaviorConfigService.registerListener();
                            CrashMonitor.install();
                            BehaviorLogUploader.init();
                        } else {
                            LogCoreUtils.logBehaviorCheckRelease("未命中灰度");
                        }
                    }
                } catch (Exception e) {
                    LogCoreUtils.logBehaviorCheckRelease("日志回捞初始化失败" + Log.getStackTraceString(e));
                }
            }

            @Override
            public void onInitFailed(int code, String message) {
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isEnabled() {
        return enabled;
    }


    /* ---------------------------------------------------------------------------
     *  启动自检
     * --------------------------------------------------------------------------- */

    private static void startChecks() {
        enabled = true;
        // 先在子线程加载，再回到主线程执行其余检测
        ExecutorService loader = Executors.newSingleThreadExecutor();
        loader.execute(new Runnable() {
            @Override
            public void run() {
                BehaviourCheckError.loadConfig();
                // Posting from inside the worker guarantees that loadConfig has finished before
                // any main-thread step reads it.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ConfigManager.AppConfig.isDebug()) {
                            // 打开测试浮窗
                            startFloatOnLaunch();
                        }
                        AdServiceHook.hookAdService();
                        BehaviourCheckVersionManager.checkAndRefresh();
                        // Permission checks need both the local switch and a debug build.
                        if (LocalConfigManager.canPermissionCheck() && ConfigManager.AppConfig.isDebug()) {
                            PermissionChecker.loadPermissions();
                            PermissionChecker.hookPermissionService();
                            PermissionChecker.reportCheckResult();
                        }
                    }
                });
            }
        });
        // The worker ends once the load has run.
        loader.shutdown();
    }

    private static void startFloatOnLaunch() {
        // 加入忽略列表
        addIgnoredActivity("com.ss.union.game.sdk.core.splashEffect");
        runWhenActivityReady(new ActivityCallback() {
            @Override
            public void onReady(Activity act) {
                // 弹窗
                FloatViewManager.getInstance().create(buildFloatIntent(act, 0, 0));
                String name = act.getComponentName().getClassName();
                ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.LifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        super.onActivityCreated(activity, savedInstanceState);
                        String className = activity.getComponentName().getClassName();
                        if (!isIgnoredActivity(className)) {
                            FloatViewManager.getInstance().create(buildFloatIntent(activity, 0, 0));
                        }
                    }
                });
                DetectionReporter.showDetectionWindow();
            }
        });
    }

    private interface ActivityCallback {
        void onReady(Activity act);
    }

    /**
     * 需要忽略的activity类名列表
     */
    private static List<String> ignoredActivityNames = new ArrayList<>();

    /**
     * Skips duplicates so the list keeps each name once.
     */
    private static void addIgnoredActivity(String name) {
        if (!ignoredActivityNames.contains(name)) {
            ignoredActivityNames.add(name);
        }
    }

    private static FloatIntent buildFloatIntent(Activity mActivity, final int x, final int y) {
        return new FloatIntent(mActivity, AutomaticDetectionFloatView.class).setX(x).setY(y);
    }

    /**
     * Retries every 1000 ms on the main thread, with no limit, until a non-ignored bottom activity
     * exists. An exception during a retry is swallowed, and that ends the polling.
     */
    private static void runWhenActivityReady(final ActivityCallback callback) {
        final Activity act = ActivityUtils.getBottomActivity();
        if (act == null || isIgnoredActivity(act.getComponentName().getClassName())) {
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        runWhenActivityReady(callback);
                    } catch (Exception ignored) {
                    }
                }
            }, 1000);
            return;
        }
        callback.onReady(act);
    }

    private static boolean isIgnoredActivity(String className) {
        for (int i = 0; i < ignoredActivityNames.size(); i++) {
            // This is a substring test, so an entry matches any class name that contains it,
            // including classes in sub-packages.
            if (className.contains(ignoredActivityNames.get(i))) {
                return true;
            }
        }
        return false;
    }
}
