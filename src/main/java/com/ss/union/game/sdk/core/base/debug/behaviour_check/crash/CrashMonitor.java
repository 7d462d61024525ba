/*
 * Counts crashes that come in quick succession and clears the cached behavior-log config once the
 * count reaches the configured limit, so the next start runs with defaults. install makes the
 * handler the process default, keeps the previous handler to pass each crash on to, and loads the
 * count and last crash time saved by earlier runs.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.crash;

import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.config.BehaviorConfigService;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

/**
 * 崩溃监控器
 */
public class CrashMonitor {
    private static int crashCount;// 崩溃计数
    /**
     * Loaded in install; uncaughtException unboxes it, so install must run before any crash is
     * handled.
     */
    private static Long lastCrashTime;// 上次崩溃时间
    private static final String crashSpName = "SP_NAME_BEHAVIOR_CRASH";// 本地缓存SP名称
    private static final String crashCountKey = "SP_KEY_BEHAVIOR_CRASH_COUNT";// 崩溃计数本地缓存SP键值
    private static final String crashTimeKey = "SP_KEY_BEHAVIOR_CRASH_TIME";// 崩溃时间本地缓存SP键值

    public static void install() {
        CrashHandler.install();
    }

    private static class CrashHandler implements Thread.UncaughtExceptionHandler {
        private static final CrashHandler INSTANCE = new CrashHandler();
        private static Thread.UncaughtExceptionHandler previousHandler;

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            Long currentTime = System.currentTimeMillis();
            LogCoreUtils.logBehaviorCheckRelease("崩溃时间：" + currentTime +
                    "，上次崩溃时间：" + lastCrashTime +
                    "，时间间隔：" + (currentTime - lastCrashTime) / 1000);
            // Crashes at most 360 seconds apart add to the count, and a longer gap restarts it at
            // 1. Example: with the default limit of 2, a crash 100 seconds after the previous one
            // makes the count 2 and triggers the reset.
            if ((currentTime - lastCrashTime) / 1000 <= 360) { //  在同一时间间隔内，需要将崩溃计数加1
                crashCount++;
                LogCoreUtils.logBehaviorCheckRelease("崩溃间隔在1分钟内，崩溃计数加1，当前累计崩溃" + crashCount + "次");
            } else {
                crashCount = 1;
                LogCoreUtils.logBehaviorCheckRelease("崩溃间隔失效，崩溃重新计数，当前累计崩溃" + crashCount + "次");
            }
            lastCrashTime = currentTime;
            if (crashCount >= BehaviorConfigService.config.crashDefendNum) { // 触发崩溃防御机制
                LogCoreUtils.logBehaviorCheckRelease("满足连续崩溃条件，重置日志回捞配置，关闭日志回捞功能");
                BehaviorConfigService.resetBehaviorConfig(); // 重置本地缓存的配置
                LogCoreUtils.logBehaviorCheckRelease("");
                // Restarts counting after a reset, so the next crash begins a new run.
                crashCount = 0;
            } else {
                LogCoreUtils.logBehaviorCheckRelease("本次异常不满足连续崩溃条件，不作处理");
            }
            // Saved before the crash is passed on, since the previous handler may end the process.
            SPUtils.getInstance(crashSpName).put(crashCountKey, crashCount, true);
            SPUtils.getInstance(crashSpName).put(crashTimeKey, lastCrashTime.longValue(), true);
            if (previousHandler != null) {
                previousHandler.uncaughtException(t, e);
            }
        }

        static void install() {
            Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            // Skipping when this handler is already installed keeps previousHandler from pointing
            // at this handler itself, which would make it call itself.
            if (defaultUncaughtExceptionHandler != INSTANCE) {
                previousHandler = defaultUncaughtExceptionHandler;
                Thread.setDefaultUncaughtExceptionHandler(INSTANCE);
            }
            crashCount = SPUtils.getInstance(crashSpName).getInt(crashCountKey);
            lastCrashTime = SPUtils.getInstance(crashSpName).getLong(crashTimeKey);
        }
    }
}
