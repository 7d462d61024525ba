/*
 * Bridges a client-bidding feed request to KS. loadInThread reads the rit id and ad count from the
 * request bean and asks the KS load manager for config feed ads. It reports back through
 * callAdLoaded with one view per ad, or through callAdLoadFailed.
 */
package com.ss.union.game.sdk.ad.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads KS feed ads and wraps each one in its own KsNativeExpressAdView.
 */
public class KsNativeExpressAd extends ICBNativeExpressAd {
    /**
     * Set at each load and read inside the listener for logs and view ids; a later load overwrites
     * it.
     */
    private String ritId;

    @Override
    protected void loadInThread(final Context context, Object adRequestBean) {
        // The bean must be a CBNativeExpressAdRequestBean, otherwise the cast throws.
        final CBNativeExpressAdRequestBean requestBean = (CBNativeExpressAdRequestBean) adRequestBean;
        ritId = requestBean.ritId;
        KsLogger.log("KSNativeExpressAd", ritId, "start load adCount = " + requestBean.adCount);
        KsAdSDK.getLoadManager().loadConfigFeedAd(new KsScene(ritId, requestBean.adCount), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                KsLogger.log("KSNativeExpressAd", ritId, "onError code = " + code + " msg = " + msg);
                callAdLoadFailed(code, msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> ads) {
                // A null or empty result is turned into a load failure, so a success always
                // carries at least one view.
                if (ads == null || ads.isEmpty()) {
                    callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad");
                    return;
                }
                List<CBLGNativeExpressAdView> views = new ArrayList<>();
                for (int i = 0; i < ads.size(); i++) {
                    // Each view id is the rit id plus the ad's index. For example, rit 123 with
                    // three ads gives 123_0, 123_1 and 123_2.
                    views.add(new KsNativeExpressAdView(context, ritId + "_" + i, ads.get(i), requestBean));
                }
                callAdLoaded(views);
            }
        });
    }
}
