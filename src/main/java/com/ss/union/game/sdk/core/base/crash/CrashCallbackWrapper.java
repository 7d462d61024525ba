/*
 * Wraps LGSdkInitCallback so that an exception thrown by the game inside onInitSuccess or
 * onInitFailed does not silently vanish. If crash statistics are enabled, it goes to the crash
 * router as a report under the name "LGSdkInitCallback". If they are disabled, it is thrown back
 * to the SDK code that invoked the callback.
 */
package com.ss.union.game.sdk.core.base.crash;

import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * Wraps the game's init callback so an exception thrown by the game's code is reported when crash
 * statistics are on, and rethrown otherwise.
 */
public class CrashCallbackWrapper {

    public LGSdkInitCallback wrap(final LGSdkInitCallback callback) {
        // Returns null for null, so callers must still check the result before using it.
        if (callback == null) {
            return null;
        }
        return new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String did, String iid, String ssid, String userUniqueId) {
                try {
                    callback.onInitSuccess(did, iid, ssid, userUniqueId);
                } catch (Throwable t) {
                    handle(t);
                }
            }

            @Override
            public void onInitFailed(int code, String msg) {
                try {
                    callback.onInitFailed(code, msg);
                } catch (Throwable t) {
                    handle(t);
                }
            }
        };
    }

    private void handle(Throwable t) {
        if (ServiceRouterManager.getCrashRouter().enableCrashStatistics()) {
            ServiceRouterManager.getCrashRouter().reportException("LGSdkInitCallback", t);
        } else {
            // RuntimeExceptions are rethrown unchanged; Errors and checked throwables are wrapped
            // in a new RuntimeException with the original as cause.
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        }
    }
}
