/*
 * Drives the cross-promotion entry points. It reads the diversion config from
 * CrossDiversionConfigManager on every call to decide whether the popup request or the floating
 * icon applies, and it opens DiversionActivity with either the popup url or the main page url. One
 * instance is built lazily through a holder class. That instance registers its
 * DiversionDownloadListener with DownloadManager at construction and hands out the same listener
 * afterwards.
 */
package com.ss.union.game.sdk.core.diversion.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.download.DownloadManager;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.config.CrossDiversionConfigManager;
import com.ss.union.game.sdk.core.diversion.download.DiversionDownloadListener;
import com.ss.union.game.sdk.core.diversion.fragment.DiversionActivity;
import com.ss.union.game.sdk.core.diversion.net.DiversionRewardReporter;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

/**
 * 跨端导流：弹窗页面、悬浮入口和免广告券开关
 */
public class CrossDiversionToolsImpl {
    private final DiversionDownloadListener downloadListener = new DiversionDownloadListener();

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * guarantees a single construction across threads.
     */
    private static class SingletonHolder {
        private static final CrossDiversionToolsImpl INSTANCE = new CrossDiversionToolsImpl();
    }

    public static CrossDiversionToolsImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CrossDiversionToolsImpl() {
        // Registration happens only in the constructor, so download completions reach the listener
        // only once getInstance has been called at least once.
        DownloadManager.getInstance().registerDownloadCompletedListener(downloadListener);
    }

    /**
     * 免广告券开关（服务端 OtherConfig.enable_skip_coupon）
     */
    public static boolean enableSkipCoupon() {
        return GameOptionConfig.GameOption.OtherConfig.isEnableSkipCoupon();
    }

    public DiversionDownloadListener getDownloadListener() {
        return downloadListener;
    }

    /**
     * 活动开启且有弹窗页面时，向服务端确认是否弹出
     */
    public void showPopUp() {
        // Both checks must pass. enable must equal exactly 1, so any other value such as 0 or 2
        // counts as off. popUpUrl must be non-empty, or showWebViewWithPopUrl would have nothing
        // to load.
        if (CrossDiversionConfigManager.getInstance().getDiversionConfig().enable == 1
                && !TextUtils.isEmpty(CrossDiversionConfigManager.getInstance().getInfo().popUpUrl)) {
            DiversionRewardReporter.requestEntrance();
        } else {
            LogDevKitUtils.log("CrossDiversionToolsImpl showPopUp: diversion disabled or no popup url");
        }
    }

    /**
     * Unlike showPopUp, no url is checked here, so showIconWebView can still log and return when
     * mainPage is empty.
     */
    public boolean isShowIcon() {
        return CrossDiversionConfigManager.getInstance().getDiversionConfig().enable == 1
                && CrossDiversionConfigManager.getInstance().getInfo().entranceEnable;
    }

    public void showWebViewWithPopUrl() {
        showWebView(CrossDiversionConfigManager.getInstance().getInfo().popUpUrl);
    }

    public void showIconWebView() {
        showWebView(CrossDiversionConfigManager.getInstance().getInfo().mainPage);
    }

    private void showWebView(String url) {
        if (TextUtils.isEmpty(url)) {
            LogDevKitUtils.log("CrossDiversionToolsImpl url is empty");
            return;
        }
        // The top activity is preferred as the launching context; when there is none, the
        // application context is used instead.
        Activity activity = ActivityUtils.getTopActivity();
        Context context = activity != null ? activity : GlobalApplicationUtils.getContext();
        Intent intent = new Intent(context, DiversionActivity.class);
        intent.putExtra(DiversionActivity.KEY_URL, url);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context, which is the case exactly when no top activity was found.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
