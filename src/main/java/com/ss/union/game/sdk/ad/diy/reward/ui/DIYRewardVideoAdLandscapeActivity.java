/*
 * Full-screen landscape host for a reward video ad. launch stores the listener in a static field
 * and starts this activity, carrying the ad as a serializable Intent extra. onCreate reads the ad
 * back. If the ad or its video URL is missing, it reports a show failure and finishes; otherwise
 * it builds a RewardVideoPresenter and passes each lifecycle callback on to it. The static
 * listener is cleared in onDestroy.
 */
package com.ss.union.game.sdk.ad.diy.reward.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.ad.diy.model.DiyAd;
import com.ss.union.game.sdk.ad.diy.log.AdLog;
import com.ss.union.game.sdk.ad.diy.report.AdEventReporter;
import com.ss.union.game.sdk.ad.diy.reward.show.AbsRewardAdShower;

public class DIYRewardVideoAdLandscapeActivity extends Activity {
    /**
     * Static because a listener cannot travel in the Intent; it is shared by every instance, so a
     * second launch replaces it, and any instance's onDestroy clears it. The presenter keeps the
     * reference it captured in onCreate.
     */
    private static AbsRewardAdShower.ShowListener listener;

    private AbsRewardVideoPresenter presenter;
    private DiyAd ad;

    public static void launch(Activity activity, DiyAd ad, AbsRewardAdShower.ShowListener listener){
        DIYRewardVideoAdLandscapeActivity.listener = listener;
        Intent intent = new Intent(activity, DIYRewardVideoAdLandscapeActivity.class);
        intent.putExtra("ad", ad);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while reading or casting the extra is caught and treated the same as a
        // missing ad.
        try {
            ad = (DiyAd) getIntent().getSerializableExtra("ad");
        }catch (Throwable t){
            AdLog.log("DIYRewardVideoAdLandscapeActivity get ad failure " + Log.getStackTraceString(t));
            ad = null;
        }
        if (ad == null) {
            AdLog.log("DIYRewardVideoAdLandscapeActivity show ad failure, mAd = null");
            if(listener != null) {
                // The ad argument is null because no ad could be read.
                listener.onShowFailed(null, null, AdEventReporter.ERR_CODE_NO_DIY, "empty ad data");
            }
            finish();
            return;
        }

        // A null or empty URL both count as missing.
        if (TextUtils.isEmpty(ad.getVideoUrl())) {
            AdLog.log("DIYRewardVideoAdLandscapeActivity show ad failure, mAd.VideoUrl = null");
            if(listener != null) {
                listener.onShowFailed(null, ad, AdEventReporter.ERR_CODE_NO_DIY, "video url is empty");
            }
            finish();
            return;
        }

        // On the failure paths above, presenter stays null, which is why every lifecycle method
        // checks it.
        presenter = new RewardVideoPresenter(this, ad, listener);
        presenter.init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(presenter != null){
            presenter.onStartView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(presenter != null){
            presenter.onResumeView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(presenter != null){
            presenter.onPauseView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(presenter != null){
            presenter.onStopView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null){
            presenter.onDestroyView();
        }
        // Runs after the presenter is torn down, so its final callbacks can still use the
        // presenter's own reference.
        listener = null;
    }

    /**
     * Not calling super suppresses the default behavior of finishing the activity.
     */
    @Override
    public void onBackPressed() {
        // back navigation is blocked while the ad is on screen
    }

}
