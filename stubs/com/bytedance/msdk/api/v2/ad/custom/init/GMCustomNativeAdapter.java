// Stand-in for the GroMore (msdk) SDK's GMCustomNativeAdapter (not the real SDK): base of a custom network's native adapter; the ads it loads reach the game as GroMore native ads.
package com.bytedance.msdk.api.v2.ad.custom.init;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public abstract class GMCustomNativeAdapter {
    private GMNativeAdLoadCallback loadCallback;

    /** Loads for the custom slot; answers through callLoadSuccess or callLoadFail. */
    public abstract void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig);

    /** GroMore's load of a unit this adapter serves. */
    public final void loadAd(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig, GMNativeAdLoadCallback callback) {
        loadCallback = callback;
        load(context, adSlot, serviceConfig);
    }

    public final void callLoadSuccess(List<? extends GMCustomNativeAd> ads) {
        List<GMNativeAd> nativeAds = new ArrayList<>();
        for (GMCustomNativeAd ad : ads) {
            nativeAds.add(new GMNativeAd(ad));
        }
        loadCallback.onAdLoaded(nativeAds);
    }

    public final void callLoadFail(AdError error) {
        loadCallback.onAdLoadedFail(error);
    }
}
