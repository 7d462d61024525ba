package com.ss.union.game.sdk.core.base.debug.sdkVersion;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;

/**
 * Debug dialog listing bundled SDK component versions as fixed text.
 */
public class SdkVersionFragment extends BaseFragment {

    public static void showVersionDialog() {
        // Opens through OperationBuilder; the fragment needs no arguments.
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
        // No arguments are read, so initialisation always proceeds.
        return true;
    }

    @Override
    protected void initView() {
        closeButton = findViewById("id_lg_fragment_sdk_version_close");
        contentText = findViewById("id_lg_fragment_sdk_version_content");
        // Scrolling movement lets the text view scroll when the list is longer than the dialog.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        // Each entry is a label and a literal version joined by newlines; the last has no trailing
        // newline. The entry showing "null" is literal text, not a missing value.
        StringBuilder sb = new StringBuilder();
        sb.append("LightGameSDK：").append("2.7.4.4").append("\n");
        sb.append("穿山甲M：").append("4.0.0.1").append("\n");
        sb.append("穿山甲：").append("5.0.2.5").append("\n");
        sb.append("深度转化：").append("6.14.3").append("\n");
        sb.append("安全GPSDK：").append("1.6.3").append("\n");
        sb.append("游戏保护CGSDK：").append("1.0.3").append("\n");
        sb.append("Push SDK：").append("3.4.8-rc.7-compileOnly-ug_sdk_bus-0.0.3-rc.4").append("\n");
        sb.append("APM SDK：").append("1.4.4").append("\n");
        sb.append("手机一键登录 SDK：").append("0.0.1.8-rc.8").append("\n");
        sb.append("抖音登录 SDK：").append("null").append("\n");
        sb.append("滑块验证 SDK：").append("1.1.1-alpha.0");
        contentText.setText(sb.toString());
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns to the previous dialog state through back().
                back();
            }
        });
    }

    @Override
    protected void loadData() {

    }
}
