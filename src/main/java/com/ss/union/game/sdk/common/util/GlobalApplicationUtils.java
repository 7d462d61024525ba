/*
 * Holds one application-wide context set by init. When init has not run or was given null, it asks
 * ActivityThread by reflection for the running Application.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context. Before init runs, the current Application is found by reflection.
 */
public class GlobalApplicationUtils {
    private static Context sContext;

    public static void init(Context context) {
        if (context != null) {
            // The application context is kept so that an Activity passed in is not held; the
            // context itself is kept only when it has none.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext != null ? sContext : currentApplication();
    }

    public static Application getApplication() {
        Context context = getContext();
        if (context instanceof Application) {
            return (Application) context;
        }
        // Reached when the held context is not itself an Application.
        return currentApplication();
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Throwable t) {
            // Any reflection failure gives null, so callers must handle a null Application.
            return null;
        }
    }
}
