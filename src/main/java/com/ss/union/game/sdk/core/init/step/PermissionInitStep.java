/*
 * Flow step that reads the permission list from the lg_permission_request string-array resource
 * and, if any are listed, shows the permission fragment before continuing. Time spent while that
 * dialog is open is excluded from the CoreInit timing. Both paths reach onPermissionsResult, which
 * posts finish to the main thread.
 */
package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.executeTime.impl.InitTime;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.init.fragment.PermissionFragment;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 请求游戏设备必须权限
 */
public class PermissionInitStep extends FlowItem {
    @Override
    public void doIt() {
        checkPermissions();
    }

    private void checkPermissions() {
        String[] permissions = ResourceUtils.getStringArray("lg_permission_request", null);
        LogDevKitUtils.logPermission("checkPermission: " + Arrays.toString(permissions));
        // A missing or empty resource skips both the dialog and the timing pause, and finishes
        // through the same posted path.
        if (permissions == null || permissions.length <= 0) {
            onPermissionsResult(new ArrayList<String>(), new ArrayList<String>());
        } else {
            // 权限弹框期间的耗时不计入 CoreInit
            InitTime.getInstance().ignoreStart("CoreInit");
            PermissionFragment.show(
                    false,
                    permissions,
                    new LGRequestPermissionCallback() {
                        @Override
                        public void onRequestPermissionResult(List<String> granted, List<String> denied) {
                            onPermissionsResult(granted, denied);
                            // ignoreEnd follows ignoreStart only on the dialog path, which keeps
                            // the pair balanced.
                            InitTime.getInstance().ignoreEnd("CoreInit");
                        }
                    }
            );
        }
    }

    /**
     * The granted and denied lists are not inspected, so a denial does not block the flow.
     */
    public void onPermissionsResult(List<String> granted, List<String> denied) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });

    }


    @Override
    public String toString() {
        return "PermissionInit";
    }
}
