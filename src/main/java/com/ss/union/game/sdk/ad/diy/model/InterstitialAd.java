package com.ss.union.game.sdk.ad.diy.model;

import android.app.Activity;

/**
 * One interstitial ad request: its code, the host activity and the host package.
 */
public class InterstitialAd {
    public final String adCode;
    public final Activity activity;
    public final String packageName;

    /**
     * Fields are final, so a request cannot change after it is built; nothing here checks for
     * null.
     */
    public InterstitialAd(String adCode, Activity activity, String packageName) {
        this.adCode = adCode;
        this.activity = activity;
        this.packageName = packageName;
    }
}
