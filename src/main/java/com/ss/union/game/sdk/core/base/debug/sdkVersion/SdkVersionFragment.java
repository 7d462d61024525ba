/*
 * Debug dialog that lists the SDK and bundled component versions in one scrollable text view, with
 * a close button that leaves the dialog. showVersionDialog creates the fragment and shows it
 * through OperationBuilder. Views are looked up in initView, the text is built in initData and the
 * close handler is attached in initListener, so initData and initListener rely on initView having
 * run first.
 */
package com.ss.union.game.sdk.core.base.debug.sdkVersion;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;

public class SdkVersionFragment extends BaseFragment {

    public static void showVersionDialog() {
        new OperationBuilder(new SdkVersionFragment()).show();
    }

    View closeButton;
    TextView contentText;

    @Override
    protected String getLayoutId() {
        return "lg_fragment_sdk_version";
    }

    @Override
    protected boolean initArgument(Bundle args) {
        // Returns true whatever args holds; the fragment reads no arguments.
        return true;
    }

    @Override
    protected void initView() {
        closeButton = findViewById("id_lg_fragment_sdk_version_close");
        contentText = findViewById("id_lg_fragment_sdk_version_content");
        // Lets the text view scroll by itself when the version list is taller than the view.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        // Each entry is a label and a version from SDKVersion joined by newlines; the last has no trailing
        // newline. The entry showing "null" is literal text, not a missing value.
        StringBuilder sb = new StringBuilder();
        sb.append("LightGameSDK：").append(SDKVersion.LG_SDK_VERSION_NAME).append("\n");
        sb.append("穿山甲M：").append(SDKVersion.SDK_VERSION_AD_MEDIATION).append("\n");
        sb.append("穿山甲：").append(SDKVersion.SDK_VERSION_AD_PANGOLIN).append("\n");
        sb.append("深度转化：").append(SDKVersion.SDK_VERSION_APPLOG).append("\n");
        sb.append("安全GPSDK：").append(SDKVersion.SDK_VERSION_GAME_PROTECT).append("\n");
        sb.append("游戏保护CGSDK：").append(SDKVersion.SDK_VERSION_CGSDK).append("\n");
        sb.append("Push SDK：").append(SDKVersion.SDK_VERSION_PUSH).append("\n");
        sb.append("APM SDK：").append(SDKVersion.SDK_VERSION_APM).append("\n");
        sb.append("手机一键登录 SDK：").append(SDKVersion.SDK_VERSION_ONE_KEY_LOGIN).append("\n");
        sb.append("抖音登录 SDK：").append(SDKVersion.SDK_VERSION_TIKTOK_LOGIN).append("\n");
        sb.append("滑块验证 SDK：").append(SDKVersion.SDK_VERSION_BD_TURNING);
        contentText.setText(sb.toString());
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the dialog through back() from BaseFragment.
                back();
            }
        });
    }

    @Override
    protected void loadData() {

    }
}
