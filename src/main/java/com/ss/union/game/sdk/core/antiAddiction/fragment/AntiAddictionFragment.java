/*
 * Shows the anti-addiction notice built from the lg_fragment_anti_addiction layout. show() returns
 * without showing when mock test settings mark the current device or account as an identified
 * non-adult outside the minor limit. Otherwise it hands a new instance to OperationBuilder.
 * initData tracks the display. The confirm button tracks the tap, calls globalAntiAddiction on the
 * real-name manager and then closes the fragment.
 */
package com.ss.union.game.sdk.core.antiAddiction.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.antiAddiction.track.AntiAddictionTracker;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.utils.TestToolsSp;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

public class AntiAddictionFragment extends BaseFragment {

    public static final int KEY_TYPE_22_POINT_REAL_NAME_TEENAGER = 201;


    private View confirmButton;

    public static void show() {
        if (TestToolsSp.mockDataEnable()) {
            // The device settings are checked when no user is logged in, the account settings
            // otherwise, matching the branch in AntiAddictionInfo.parse.
            if (ConfigManager.LoginConfig.isNoUserLogin()) {
                // Skips only when all three hold: minor limit off, identified, and not adult. Any
                // other combination falls through and shows the fragment.
                if (!TestToolsSp.getDeviceMinorLimit() && TestToolsSp.getDeviceIdentify() && !TestToolsSp.getDeviceAdult()) {
                    LogDevKitUtils.logAntiAddiction("trigger test tools Device MinorLimit = false...");
                    return;
                }
            } else {
                if (!TestToolsSp.getAccountMinorLimit() && TestToolsSp.getAccountIdentify() && !TestToolsSp.getAccountAdult()) {
                    LogDevKitUtils.logAntiAddiction("trigger test tools Account MinorLimit = false...");
                    return;
                }
            }
        }
        new OperationBuilder(new AntiAddictionFragment())
                .show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_anti_addiction";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // No argument is read, so any bundle is accepted.
        return true;
    }

    @Override
    protected void initView() {
        // confirmButton is set here and dereferenced in initListener, which relies on this step
        // having run first.
        confirmButton = findViewById("confirm_btn");
    }

    @Override
    protected void initData() {
        AntiAddictionTracker.trackShow();
    }

    @Override
    protected void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracking comes first and back() last, so the fragment closes only after
                // globalAntiAddiction returns.
                AntiAddictionTracker.trackConfirm();
                LGRealNameManagerImpl.getInstance().globalAntiAddiction();
                AntiAddictionFragment.this.back();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean onBackPressed() {
        return true;
    }

}
