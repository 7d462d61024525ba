// Stand-in for the GroMore (msdk) SDK's GMUnifiedNativeAd (not the real SDK): loads one native express ad on request; a unit of a custom network loads through its adapter.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdUnits;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Without a custom unit, a load posts to the main thread a list of exactly one ad, or a failure
 * for an empty unit id; the SDK can return more than one.
 */
public class GMUnifiedNativeAd {
    private final Context context;
    private final String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotNative adSlot, final GMNativeAdLoadCallback callback) {
        GMCustomServiceConfig config = GMCustomAdUnits.find(adUnitId);
        if (config != null) {
            GMCustomNativeAdapter adapter = GMCustomAdUnits.createAdapter(config);
            adapter.loadAd(context, adSlot, config, callback);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onAdLoadedFail(new AdError(40006, "empty ad unit id"));
                    return;
                }
                List<GMNativeAd> ads = new ArrayList<>();
                ads.add(new GMNativeAd(context, adUnitId));
                callback.onAdLoaded(ads);
            }
        });
    }
}
