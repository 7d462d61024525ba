// Stand-in for the GroMore (msdk) SDK's GMInterstitialFullAdLoadCallback (not the real SDK): load result of an interstitial.
package com.bytedance.msdk.api.v2.ad.interstitial;

import com.bytedance.msdk.api.AdError;

public interface GMInterstitialFullAdLoadCallback {
    void onInterstitialFullAdLoad();

    void onInterstitialFullCached();

    void onInterstitialFullLoadFail(AdError adError);
}
