/*
 * Flow step that initialises the core with the app context and passes the AppLog device id to the
 * network client as a shared request parameter. It then registers the permission, crash and
 * account implementations with their routers and finishes.
 */
package com.ss.union.game.sdk.core.base.init.steps;

import android.content.Context;

import com.ss.union.game.sdk.antiAddiction.AccountRouterImpl;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;
import com.ss.union.game.sdk.core.router.account.impl.AccountRouter;
import com.ss.union.game.sdk.core.router.service.CrashRouter;
import com.ss.union.game.sdk.core.router.service.PermissionRouter;

/**
 * Flow step that sets up the core and registers the routers; it runs in both the splash and the
 * manual flow, and a second run changes nothing.
 */
public class ContextInitItem extends FlowItem {
    /**
     * Kept from construction because doIt runs later, when the flow reaches this step.
     */
    private final Context appContext;

    public ContextInitItem(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void doIt() {
        GameSdkCoreInit.init(appContext);
        CoreNetClient.commonParam("device_id", AppLogManager.getInstance().getDid());
        ServiceRouterManager.getPermissionConnector().registerImpl(new PermissionRouter());
        ServiceRouterManager.getCrashConnector().registerImpl(new CrashRouter());
        AccountRouter.getInstance().registerImpl(new AccountRouterImpl());
        // finish comes after the registrations, so by the time this step reports done, all three
        // routers have an implementation.
        finish();
    }

    @Override
    public String toString() {
        return "ContextInit";
    }
}
