package com.ss.union.game.sdk.common.permission.in;

import android.app.Activity;

import com.ss.union.game.sdk.common.permission.entity.LGPermissionEntity;

/**
 * Shows why a permission is asked for while the system dialog is up.
 */
public interface IPermissionReminder {
    void show(Activity activity, LGPermissionEntity entity);

    /**
     * Called once the system result arrives, before the next permission is requested.
     */
    void dismiss();
}
