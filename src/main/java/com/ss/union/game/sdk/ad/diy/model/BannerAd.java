package com.ss.union.game.sdk.ad.diy.model;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One banner ad request: the host activity, the container the banner goes into and its size, in
 * dp (width, height) and in pixels (widthPx, heightPx).
 */
public class BannerAd {
    public final String adCode;
    public final Activity activity;
    public final String packageName;
    public final ViewGroup adContainer;
    /**
     * width and height are in dp; widthPx and heightPx are in pixels and give the container's
     * layout size.
     */
    public final int width;
    public final int height;
    public final int widthPx;
    public final int heightPx;
    public final int direction;

    /**
     * Nothing is checked here; a null activity or container is caught only when the banner is
     * shown.
     */
    public BannerAd(String adCode, Activity activity, String packageName, ViewGroup adContainer, int width, int height, int widthPx, int heightPx, int direction) {
        this.adCode = adCode;
        this.activity = activity;
        this.packageName = packageName;
        this.adContainer = adContainer;
        this.width = width;
        this.height = height;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.direction = direction;
    }
}
