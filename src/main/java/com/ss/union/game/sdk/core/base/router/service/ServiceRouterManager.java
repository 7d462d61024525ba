/*
 * Static entry point that hands out the crash and permission router singletons. Each pair of
 * getters returns the same instance, once typed as the service interface and once as
 * IRouterConnector. Router messages are logged through log() under one shared tag.
 */
package com.ss.union.game.sdk.core.base.router.service;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.router.base.in.IRouterConnector;
import com.ss.union.game.sdk.core.base.router.service.impl.CrashRouterImpl;
import com.ss.union.game.sdk.core.base.router.service.impl.PermissionRouterImpl;
import com.ss.union.game.sdk.core.base.router.service.in.ICrashRouter;
import com.ss.union.game.sdk.core.base.router.service.in.IPermissionRouter;

/**
 * SDK 内 service 接口统一入口
 * @description: SDK 内 service 接口统一入口
 */
public class ServiceRouterManager {
    private static final String TAG = "-ServiceRouterManager-";
    /**
     * 是否使用默认crash捕获
     */
    public static final boolean DEFAULT_ENABLE_CATCH = false;


    /**
     * Private constructor, because only the static members are meant to be used.
     */
    private ServiceRouterManager() {
    }

    //----------------- CrashCatcher -----------------

    public static ICrashRouter getCrashRouter() {
        // getCrashRouter and getCrashConnector both return the one CrashRouterImpl instance, seen
        // through different interfaces.
        return CrashRouterImpl.getInstance();
    }

    public static IRouterConnector<ICrashRouter> getCrashConnector() {
        return CrashRouterImpl.getInstance();
    }

    //----------------- PermissionDesc -----------------

    public static IPermissionRouter getPermissionRouter() {
        return PermissionRouterImpl.getInstance();
    }

    public static IRouterConnector<IPermissionRouter> getPermissionConnector() {
        return PermissionRouterImpl.getInstance();
    }

    //----------------- log -----------------

    public static void log(String msg) {
        // Tagged with TAG, so every router message carries the same prefix in the log.
        LogUtils.log(TAG, msg);
    }
}
