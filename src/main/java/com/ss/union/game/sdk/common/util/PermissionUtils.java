/*
 * Reads the permissions the app declares in its manifest from PackageManager.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Manifest permission lookups.
 */
public class PermissionUtils {

    /**
     * The permissions the app's manifest requests; never null.
     */
    public static String[] getManifestPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // An app that declares no permissions has a null array here, which is replaced by an
            // empty one.
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (Throwable ignore) {
        }
        // Failures, including a null context, also end here with an empty array.
        return new String[0];
    }
}
