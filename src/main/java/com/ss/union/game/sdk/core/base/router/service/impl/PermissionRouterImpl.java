/*
 * Answers each permission tip text request by forwarding it to routerImpl, a field inherited from
 * RouterBase. When no routerImpl is set, it logs a hint and returns an empty string. The single
 * instance is shared by both getters in ServiceRouterManager.
 */
package com.ss.union.game.sdk.core.base.router.service.impl;

import com.ss.union.game.sdk.core.base.router.base.RouterBase;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;
import com.ss.union.game.sdk.core.base.router.service.in.IPermissionRouter;

/**
 * 权限申请
 * @description: 权限申请
 */
public class PermissionRouterImpl extends RouterBase<IPermissionRouter> implements IPermissionRouter {
    private PermissionRouterImpl() {
    }

    /**
     * The holder class delays creating the instance until getInstance first touches it, and class
     * initialization makes that creation thread-safe without locking.
     */
    private static class SingletonHolder {
        static PermissionRouterImpl INSTANCE = new PermissionRouterImpl();
    }

    public static PermissionRouterImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public String getPermissionPhoneStateTipText() {
        if (routerImpl != null) {
            return routerImpl.getPermissionPhoneStateTipText();
        }
        ServiceRouterManager.log("routerImpl is null,please register impl");
        // Callers get an empty string, not null, so they should treat empty as "no tip available";
        // the two methods below follow the same rule.
        return "";
    }

    @Override
    public String getPermissionExternalStorageTipText() {
        if (routerImpl != null) {
            return routerImpl.getPermissionExternalStorageTipText();
        }
        ServiceRouterManager.log("routerImpl is null,please register impl");
        return "";
    }

    @Override
    public String getPermissionLocationTipText() {
        if (routerImpl != null) {
            return routerImpl.getPermissionLocationTipText();
        }
        ServiceRouterManager.log("routerImpl is null,please register impl");
        return "";
    }
}
