/*
 * Core step of the manual flow: it starts the SDK components with one callback that forwards the
 * init result to SDKInitController and another that advances the flow.
 */
package com.ss.union.game.sdk.core.base.init.steps;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.component.SdkComponentHelper;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * Flow step that finishes either at once, when initComponents returns false, or later when the
 * AppLog request callback fires.
 */
public class CoreInitItem extends FlowItem {
    public static String name = "CoreInit";

    @Override
    public void doIt() {
        // Result callbacks and the flow-advance callback are separate, so the flow can move to the
        // next step before or after the init outcome is known.
        if (!SdkComponentHelper.initComponents(new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String did, String iid, String ssid, String userUniqueId) {
                SDKInitController.notifyInitSuccess(did, iid, ssid, userUniqueId);
            }

            @Override
            public void onInitFailed(int code, String msg) {
                SDKInitController.notifyInitFailed(code, msg);
            }
        }, new LGRequestAppLogCallback() {
            @Override
            public void onCall() {
                // The qualified this points at the step, not at the anonymous callback.
                CoreInitItem.this.finish();
            }
        })) {
            // On the false branch each device id change reports init success again with the current
            // AppLog ids.
            AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
                @Override
                public void onIdChanged(String oldId, String newId) {
                    // Ids are read from AppLog at call time rather than taken from oldId and
                    // newId, so the callbacks always receive the current set.
                    SDKInitController.notifyInitSuccess(AppLog.getDid(), AppLog.getIid(), AppLog.getSsid(), AppLog.getUserUniqueID());
                }
            });
            finish();
        }

    }

    @Override
    public String toString() {
        return name;
    }
}
