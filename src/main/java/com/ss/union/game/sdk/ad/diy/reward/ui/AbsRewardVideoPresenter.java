/*
 * Base for the presenter that runs the reward video screen. It holds the host activity, the ad and
 * the show listener given by that activity. Its notify methods call the listener directly on the
 * caller's thread, always with a null slot, and skip the call when the listener is null. The host
 * activity calls init once from onCreate and each view lifecycle method from the matching Activity
 * callback.
 */
package com.ss.union.game.sdk.ad.diy.reward.ui;

import android.app.Activity;
import android.view.View;

import com.ss.union.game.sdk.ad.diy.model.DiyAd;
import com.ss.union.game.sdk.ad.diy.reward.show.AbsRewardAdShower;
import com.ss.union.game.sdk.common.util.ResourceUtils;

abstract class AbsRewardVideoPresenter {

    protected Activity activity;
    protected DiyAd ad;
    protected AbsRewardAdShower.ShowListener listener;

    AbsRewardVideoPresenter(Activity activity, DiyAd ad, AbsRewardAdShower.ShowListener listener) {
        this.activity = activity;
        this.ad = ad;
        this.listener = listener;
    }

    /**
     * A null slot is passed because the presenter has none; RewardVideoAdShower's bridge listener
     * replaces it with the shower's own slot.
     */
    protected void notifyShown(){
        if(listener != null) {
            listener.onShown(null, ad);
        }
    }

    protected void notifyShowFailed(int code, String msg){
        if(listener != null) {
            listener.onShowFailed(null, ad, code, msg);
        }
    }

    protected void notifyClose(){
        if(listener != null) {
            listener.onClose(null, ad);
        }
    }

    protected void notifyClick(){
        if(listener != null) {
            listener.onClick(null, ad);
        }
    }

    protected void notifyRewardVerify(){
        if(listener != null) {
            listener.onRewardVerify(null, ad);
        }
    }

    protected void notifySkip(){
        if(listener != null) {
            listener.onSkip(null, ad);
        }
    }

    protected void notifyFeedback(String msg){
        if(listener != null) {
            listener.onFeedback(null, ad, msg);
        }
    }

    /**
     * Looks up the view id by resource name through ResourceUtils and returns null when there is
     * no activity; the result is cast to whatever type the caller assigns it to.
     */
    protected <T extends View> T findView(String rIdViewName){
        if(activity == null){
            return null;
        }
        return activity.findViewById(ResourceUtils.getIdByName(rIdViewName));
    }

    /**
     * Called only after the host activity has confirmed the ad is present and has a non-empty
     * video URL.
     */
    public abstract void init();

    public abstract void onStartView();

    public abstract void onResumeView();

    public abstract void onPauseView();

    public abstract void onStopView();

    public abstract void onDestroyView();

}
