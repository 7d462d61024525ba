// Stand-in for the GroMore (msdk) SDK's GMBannerAdLoadCallback (not the real SDK): load result of a banner.
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdLoadCallback {
    void onAdLoaded();

    void onAdFailedToLoad(AdError adError);
}
