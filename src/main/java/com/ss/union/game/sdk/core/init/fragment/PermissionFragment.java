/*
 * Requests runtime permissions in two stages. The static show method first checks each permission
 * against this app's own process; if nothing is missing it answers at once, otherwise it passes
 * the missing permissions and the already-granted ones to a new fragment. Once shown, the fragment
 * may list privacy tip texts and then asks the system in loadData. On the result it merges the
 * newly granted permissions with the earlier ones, calls back(), and reports granted and denied
 * lists to the callback.
 */
package com.ss.union.game.sdk.core.init.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请运行时权限；已授予的权限不再申请，全部已授予时不显示界面
 */
public class PermissionFragment extends BaseFragment {
    /**
     * onRequestPermissionsResult ignores any result that carries a different request code.
     */
    private static final int REQUEST_CODE = 1001;

    private boolean showTips;
    private String[] permissions;
    /**
     * Seeded with the permissions already held before the request, then extended with those
     * granted in the dialog, so the callback receives the full granted set.
     */
    private final List<String> granted = new ArrayList<>();
    private LGRequestPermissionCallback callback;
    private TextView tipsView;

    public static void show(boolean showTips, String[] permissions, LGRequestPermissionCallback callback) {
        Context context = GlobalApplicationUtils.getContext();
        List<String> granted = new ArrayList<>();
        List<String> left = new ArrayList<>();
        // Checking against our own pid and uid tests this app's own grants. For example, asking
        // for phone state and location while only phone state is held gives granted=[phone state]
        // and left=[location].
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                left.add(permission);
            }
        }
        // When every permission is already held, the callback runs synchronously with an empty
        // denied list and no UI is shown.
        if (left.isEmpty()) {
            callback.onRequestPermissionResult(granted, new ArrayList<String>());
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.showTips = showTips;
        fragment.permissions = left.toArray(new String[0]);
        fragment.granted.addAll(granted);
        fragment.callback = callback;
        new OperationBuilder(fragment).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_permission_fragment";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // Fields are set in code by show rather than through a Bundle, so only an instance built
        // there has permissions; for any other instance this returns false.
        return permissions != null;
    }

    @Override
    protected void initView() {
        tipsView = findViewById("lg_permission_tips");
    }

    @Override
    protected void initData() {
        // With showTips false, the tips view keeps its layout state.
        if (!showTips) {
            return;
        }
        StringBuilder tips = new StringBuilder();
        // Tips are joined one per line, and permissions without a mapped text are skipped. Read
        // and write storage each add the same storage text, so asking for both shows it twice.
        // trim drops the final newline.
        for (String permission : permissions) {
            String tip = tipOf(permission);
            if (!TextUtils.isEmpty(tip)) {
                tips.append(tip).append('\n');
            }
        }
        tipsView.setText(tips.toString().trim());
        tipsView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {
        // Only the permissions that were missing in show are requested.
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // The index check counts any permission without a matching result entry as denied, so
            // an empty result array denies them all.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        back();
        if (callback != null) {
            callback.onRequestPermissionResult(granted, denied);
        }
    }

    @Override
    protected boolean onBackPressed() {
        return true;
    }

    /**
     * Read and write storage share one text, fine and coarse location share another, and anything
     * else gives the empty string that initData skips.
     */
    private static String tipOf(String permission) {
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return LGPrivacyPolicyManager.getPermissionPhoneStateTipText();
        }
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            return LGPrivacyPolicyManager.getPermissionExternalStorageTipText();
        }
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return LGPrivacyPolicyManager.getPermissionLocationTipText();
        }
        return "";
    }
}
