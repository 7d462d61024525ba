// Stand-in for the ByteDance PermissionMaster (not the real SDK): asks Android whether a permission is granted.
package com.bytedance.sdk.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionMaster {

    public static PermissionMaster createDynamicPermissionMaster() {
        return new PermissionMaster();
    }

    public boolean isGranted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
