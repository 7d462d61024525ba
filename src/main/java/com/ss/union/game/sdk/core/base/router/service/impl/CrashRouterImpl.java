/*
 * Crash router that forwards each call to the registered implementation. When none is registered
 * it logs a reminder instead, and enableCrashStatistics then falls back to the manager's default.
 * The single instance is created lazily by the holder class on the first getInstance call.
 */
package com.ss.union.game.sdk.core.base.router.service.impl;

import com.ss.union.game.sdk.core.base.router.base.RouterBase;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;
import com.ss.union.game.sdk.core.base.router.service.in.ICrashRouter;

/**
 * 异常上报
 */
public class CrashRouterImpl extends RouterBase<ICrashRouter> implements ICrashRouter {
    private CrashRouterImpl() {
    }

    /**
     * The holder class loads on the first getInstance call, and JVM class initialisation makes
     * that creation happen once across threads.
     */
    private static class SingletonHolder {
        static CrashRouterImpl INSTANCE = new CrashRouterImpl();
    }

    public static CrashRouterImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void reportException(String tag, Throwable e) {
        if (routerImpl != null) {
            routerImpl.reportException(tag, e);
            return;
        }
        ServiceRouterManager.log("routerImpl is null,please register impl");
    }

    @Override
    public void addApmTags(String key, String value) {
        if (routerImpl != null) {
            routerImpl.addApmTags(key, value);
            return;
        }
        ServiceRouterManager.log("routerImpl is null,please register impl");
    }

    @Override
    public boolean enableCrashStatistics() {
        if (routerImpl != null) {
            return routerImpl.enableCrashStatistics();
        }
        ServiceRouterManager.log("routerImpl is null,please register impl");
        return ServiceRouterManager.DEFAULT_ENABLE_CATCH;
    }
}
