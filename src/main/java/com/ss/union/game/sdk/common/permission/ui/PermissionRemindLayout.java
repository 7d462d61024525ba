/*
 * Builds a banner anchored to the top: a vertical LinearLayout at full width and wrap height,
 * holding one white 14sp TextView on semi-transparent black, padded by UIUtils.dip2Px(12). setTips
 * sets its text. The FrameLayout params with Gravity.TOP only take effect when the banner is added
 * to a FrameLayout parent.
 */
package com.ss.union.game.sdk.common.permission.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.UIUtils;

/**
 * Tip banner at the top of the screen, built in code so it needs no resource.
 */
public class PermissionRemindLayout extends LinearLayout {
    private final TextView tipsView;

    public PermissionRemindLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        int padding = UIUtils.dip2Px(12);
        tipsView = new TextView(context);
        tipsView.setTextColor(Color.WHITE);
        tipsView.setTextSize(14);
        tipsView.setBackgroundColor(Color.parseColor("#CC000000"));
        tipsView.setPadding(padding, padding, padding, padding);
        addView(tipsView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }
}
