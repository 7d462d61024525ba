/*
 * Converts banner sizes from dp to px using the system display density.
 */
package com.ss.union.game.sdk.ad.opt.log;

import android.content.res.Resources;

/**
 * 横幅广告尺寸换算（dp 转 px）
 */
public class AdSizeUtils {

    public static int getBannerWidthPx(int widthDp) {
        // Rounds to the nearest pixel: 320 dp at density 2.75 gives 880 px.
        return Math.round(widthDp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * 按配置的宽高比计算高度
     */
    public static int getBannerHeightPx(int widthDp, int heightDp) {
        // Uses integer math, and widthDp must not be zero. For example, 320x50 dp with an 880 px
        // width gives 880*50/320 = 137 px.
        return getBannerWidthPx(widthDp) * heightDp / widthDp;
    }
}
