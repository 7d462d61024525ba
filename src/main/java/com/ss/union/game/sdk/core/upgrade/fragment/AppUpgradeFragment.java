/*
 * Upgrade dialog whose values show sets as fields before displaying it through OperationBuilder;
 * initArgument ignores the Bundle. initData fills the views, and initListener sends confirm to the
 * download URL and cancel back, each then telling the callback. A forced upgrade hides cancel and
 * keeps the dialog open after confirm.
 */
package com.ss.union.game.sdk.core.upgrade.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.upgrade.callback.UpgradeActionCallback;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

/**
 * 版本升级弹窗；强制升级时不能取消
 */
public class AppUpgradeFragment extends BaseFragment {
    private String version;
    private String title;
    private String downloadUrl;
    private String content;
    private boolean forceUpdate;
    private UpgradeActionCallback callback;

    private TextView titleView;
    private TextView versionView;
    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;

    public static void show(String version, String title, String downloadUrl, String content, boolean forceUpdate, UpgradeActionCallback callback) {
        AppUpgradeFragment fragment = new AppUpgradeFragment();
        fragment.version = version;
        fragment.title = title;
        fragment.downloadUrl = downloadUrl;
        fragment.content = content;
        fragment.forceUpdate = forceUpdate;
        fragment.callback = callback;
        new OperationBuilder(fragment).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_app_upgrade_fragment";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected void initView() {
        titleView = findViewById("lg_app_upgrade_title");
        versionView = findViewById("lg_app_upgrade_version");
        contentView = findViewById("lg_app_upgrade_content");
        confirmView = findViewById("lg_app_upgrade_confirm");
        cancelView = findViewById("lg_app_upgrade_cancel");
    }

    @Override
    protected void initData() {
        // TextUtils.isEmpty covers both null and "", so either gives the default title from
        // resources.
        titleView.setText(TextUtils.isEmpty(title) ? ResourceUtils.getString("lg_app_upgrade_default_title") : title);
        versionView.setText(version);
        contentView.setText(content);
        // With a forced upgrade the cancel view is GONE, leaving confirm as the only button.
        cancelView.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initListener() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uri.parse throws on a null URL, and startActivity throws when no app handles
                    // the link; both are caught and only logged.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                } catch (Exception e) {
                    LogDevKitUtils.logUpgrade("open upgrade url failed: " + e);
                }
                // A forced upgrade leaves the dialog shown after confirm, so the player cannot get
                // past it; otherwise it closes.
                if (!forceUpdate) {
                    back();
                }
                // callback may be null; onUpgrade follows even if opening the link failed.
                if (callback != null) {
                    callback.onUpgrade();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected boolean onBackPressed() {
        // Returns forceUpdate, true only in the forced case, where the dialog has no cancel.
        return forceUpdate;
    }
}
