package com.ss.union.game.sdk.ad.opt.bean;

import android.view.ViewGroup;

/**
 * 横幅广告展示请求：指定容器，或按 location 放在顶部(1)/底部(2)，否则放在 (x, y) 像素位置
 */
public class LGOptMediationAdRequestBanner extends LGOptMediationAdRequestBase {
    public ViewGroup mBannerParent;
    /**
     * These are plain mutable fields; nothing here checks location against 1 or 2.
     */
    public int location;
    public int x;
    public int y;
}
