/*
 * Holds the activity that an optimised-ad show request is shown in.
 */
package com.ss.union.game.sdk.ad.opt.bean;

import android.app.Activity;

/**
 * 优选广告展示请求基类
 */
public class LGOptMediationAdRequestBase {
    public Activity activity;
}
