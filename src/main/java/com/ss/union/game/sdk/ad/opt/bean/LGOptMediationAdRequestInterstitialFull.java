package com.ss.union.game.sdk.ad.opt.bean;

/**
 * 插全屏广告展示请求
 */
public class LGOptMediationAdRequestInterstitialFull extends LGOptMediationAdRequestBase {
}
