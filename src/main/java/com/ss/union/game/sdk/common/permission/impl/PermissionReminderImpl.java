/*
 * Shows a permission reminder layout on top of an activity's content area and removes it again.
 * Both methods share the two fields: show adds the layout once and, while that layout is still
 * held, later calls only replace its tip text. dismiss detaches the layout and clears both
 * references, so the next show builds a fresh layout. Every failure is logged rather than thrown.
 */
package com.ss.union.game.sdk.common.permission.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.common.permission.entity.LGPermissionEntity;
import com.ss.union.game.sdk.common.permission.in.IPermissionReminder;
import com.ss.union.game.sdk.common.permission.ui.PermissionRemindLayout;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class PermissionReminderImpl implements IPermissionReminder {
    private static final String TAG = "PermissionReminderImpl";
    private PermissionRemindLayout remindLayout;
    private ViewGroup parentView;

    @Override
    public void show(Activity activity, LGPermissionEntity lgPermissionEntity) {
        if (activity == null){
            LogUtils.log(TAG,"activity is null");
            return;
        }
        if (activity.getWindow() == null || activity.getWindow().getDecorView() == null){
            LogUtils.log(TAG,"getWindow or getDecorView is null");
            return;
        }
        try {
            // A layout that already exists only gets its tip text replaced and no second layout is
            // added, even when a different activity is passed.
            if (remindLayout != null) {
                remindLayout.setTips(lgPermissionEntity.content);
                return;
            }
            // The layout is added to the android.R.id.content container, so it sits over the
            // activity's own views and not over the system bars.
            parentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            remindLayout = new PermissionRemindLayout(activity);
            remindLayout.setTips(lgPermissionEntity.content);
            parentView.addView(remindLayout);
            LogUtils.log(TAG,"PermissionReminderImpl show success");
        } catch (Exception e) {
            LogUtils.log(TAG,"e = "+e);
        }
    }

    @Override
    public void dismiss() {
        try {
            LogUtils.log(TAG,"mParent = null ?  "+(parentView == null)+"--permissionRemindLayout = null ? "+(remindLayout == null));
            // Both fields are cleared together, which lets the next show call build and attach a
            // new layout.
            if (parentView != null) {
                parentView.removeView(remindLayout);
                remindLayout = null;
                parentView = null;
            }
        } catch (Exception e) {
            LogUtils.log(TAG,"e = "+e);
        }
    }
}
