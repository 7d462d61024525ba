/*
 * Debug screen that shows the current server environment and lets a tester switch it, toggle mock
 * data, open the account and anti-addiction mock pages, clear local caches and view the SDK
 * version. Every click except the mock switch goes to one onClick that matches the view by
 * identity, and most actions report a test-tools event before acting. A domain change is stored at
 * once but only reaches the URLs after a restart, so the screen refreshes its text and shows a
 * toast.
 */
package com.ss.union.game.sdk.core.debug.test_tools.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.debug.sdkVersion.SdkVersionFragment;
import com.ss.union.game.sdk.core.debug.test_tools.LGTestToolsManager;
import com.ss.union.game.sdk.core.debug.test_tools.event.TestToolsEvents;

/**
 * Main test tools screen: environment switch, mock data switch, mock pages and cache clearing.
 */
public class TestToolsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Wraps a new instance in an OperationBuilder and shows it. No argument is passed, which is
     * why initArgument just returns true.
     */
    public static void openTestTools() {
        new OperationBuilder(new TestToolsFragment()).show();
    }

    private View closeButton;
    private TextView envText;
    private View onlineButton;
    private View sandboxButton;
    private View boeButton;
    private Switch mockSwitch;
    private View loginMockItem;
    private View antiAddictionMockItem;
    private View clearAccountButton;
    private View clearDeviceButton;
    private View clearAllButton;
    private View clearRealNameButton;
    private View sdkVersionButton;

    @Override
    protected String getLayoutId() {
        return "lg_fragment_test_tools";
    }

    @Override
    protected boolean initArgument(Bundle args) {
        return true;
    }

    @Override
    protected void initView() {
        closeButton = findViewById("lg_test_tools_close");
        envText = findViewById("lg_test_tools_env");
        onlineButton = findViewById("lg_test_tools_online");
        sandboxButton = findViewById("lg_test_tools_sandbox");
        boeButton = findViewById("lg_test_tools_boe");
        mockSwitch = findViewById("lg_test_tools_mock_switch");
        loginMockItem = findViewById("lg_test_tools_login_mock");
        antiAddictionMockItem = findViewById("lg_test_tools_anti_addiction_mock");
        clearAccountButton = findViewById("lg_test_tools_clear_account");
        clearDeviceButton = findViewById("lg_test_tools_clear_device");
        clearAllButton = findViewById("lg_test_tools_clear_all");
        clearRealNameButton = findViewById("lg_test_tools_clear_real_name");
        sdkVersionButton = findViewById("lg_test_tools_sdk_version");
    }

    @Override
    protected void initData() {
        TestToolsEvents.reportTestToolsShow();
        refreshEnv();
        // The switch starts from the stored mock-data setting, so reopening the screen shows the
        // last choice.
        mockSwitch.setChecked(LGTestToolsManager.getEnvironmentManager().mockDataEnable());
    }

    /**
     * Shows the environment name and its base URL on two lines. It is called on open and after
     * each domain switch, so the text shows the stored choice even though live URLs only change
     * after a restart.
     */
    private void refreshEnv() {
        envText.setText("当前环境：" + LGTestToolsManager.getEnvironmentManager().currentDomainEnv()
                + "\n" + LGTestToolsManager.getEnvironmentManager().getCurrentDomainUrl());
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(this);
        onlineButton.setOnClickListener(this);
        sandboxButton.setOnClickListener(this);
        boeButton.setOnClickListener(this);
        loginMockItem.setOnClickListener(this);
        antiAddictionMockItem.setOnClickListener(this);
        clearAccountButton.setOnClickListener(this);
        clearDeviceButton.setOnClickListener(this);
        clearAllButton.setOnClickListener(this);
        clearRealNameButton.setOnClickListener(this);
        sdkVersionButton.setOnClickListener(this);
        // The switch writes each new state straight to the environment manager and, unlike the
        // buttons, sends no event.
        mockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LGTestToolsManager.getEnvironmentManager().setMockDataEnable(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, so each branch fires only for the exact view found in
        // initView, and a click on any other view does nothing.
        if (v == closeButton) {
            close();
        } else if (v == onlineButton) {
            TestToolsEvents.reportOnlineClick();
            switchDomain(LGUris.CurrentDomainEnv.RELEASE);
        } else if (v == sandboxButton) {
            TestToolsEvents.reportSandboxClick();
            switchDomain(LGUris.CurrentDomainEnv.SANDBOX);
        } else if (v == boeButton) {
            TestToolsEvents.reportBoeClick();
            switchDomain(LGUris.CurrentDomainEnv.BOE);
        } else if (v == loginMockItem) {
            TestToolsEvents.reportLoginMockClick();
            navigation(AccountSimulateFragment.newInstance());
        } else if (v == antiAddictionMockItem) {
            TestToolsEvents.reportAntiAddictionMockClick();
            navigation(AntiAddictionSimulateFragment.newInstance());
        } else if (v == clearAccountButton) {
            TestToolsEvents.reportClearLocalAccount();
            LGTestToolsManager.getLocalCache().clearAccountInfo();
        } else if (v == clearDeviceButton) {
            TestToolsEvents.reportClearLocalDevice();
            LGTestToolsManager.getLocalCache().clearDeviceInfo();
        } else if (v == clearAllButton) {
            TestToolsEvents.reportClearAllSandbox();
            LGTestToolsManager.getLocalCache().clearAllSandBoxInfo();
        } else if (v == clearRealNameButton) {
            // Clearing the real-name status sends no event, unlike the three cache-clearing
            // buttons above.
            LGTestToolsManager.getNetInfo().clearRealName();
        } else if (v == sdkVersionButton) {
            SdkVersionFragment.showVersionDialog();
        }
    }

    /**
     * URLs are built when their classes load, so the new domain takes effect after a restart.
     */
    private void switchDomain(LGUris.CurrentDomainEnv env) {
        // Switching is enabled before switchDomain on every press, so each saved environment is
        // stored with switching turned on.
        LGTestToolsManager.getEnvironmentManager().setDomainSwitchEnable(true);
        LGTestToolsManager.getEnvironmentManager().switchDomain(env);
        ToastUtils.getInstance().toast("重启后生效");
        // refreshEnv reads the stored values again, so the text shows the new choice at once.
        refreshEnv();
    }

    /**
     * Nothing to load here, because every value shown is read in initData.
     */
    @Override
    protected void loadData() {

    }
}
