package com.ss.union.game.sdk.ad.diy.model;

import android.app.Activity;

/**
 * One reward ad request: its code, the host activity and the host package.
 */
public class AdSlot {
    /**
     * All fields are final, so a request cannot change after it is built.
     */
    public final String adCode;
    public final Activity activity;
    public final String packageName;

    public AdSlot(String adCode, Activity activity, String packageName) {
        this.adCode = adCode;
        this.activity = activity;
        this.packageName = packageName;
    }
}
