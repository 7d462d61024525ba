/*
 * Holds the load parameters shared across mediation ad requests; all fields are public and start
 * at Java's defaults of null, false or zero.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

import android.content.Context;

/**
 * 聚合广告加载参数基类
 */
public class LGMediationAdBaseConfigAdDTO {
    public Context context;
    /**
     * 广告位 id
     */
    public String codeID;
    /**
     * 下载类广告是否弹出二次确认框
     */
    public boolean isPopDownLoadWindow;
    /**
     * 期望的广告尺寸（px）
     */
    public ExpectedImageSize expectedImageSize;

    /**
     * width and height are stored as given, with no range check, so zero or negative values pass
     * through unchanged.
     */
    public static class ExpectedImageSize {
        public int width;
        public int height;

        public ExpectedImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
