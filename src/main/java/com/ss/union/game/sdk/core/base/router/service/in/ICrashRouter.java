/*
 * Crash reporting calls that routers forward to a registered implementation.
 */
package com.ss.union.game.sdk.core.base.router.service.in;

/**
 * 异常上报
 */
public interface ICrashRouter {
    void reportException(String tag, Throwable e);

    void addApmTags(String key, String value);

    boolean enableCrashStatistics();
}
