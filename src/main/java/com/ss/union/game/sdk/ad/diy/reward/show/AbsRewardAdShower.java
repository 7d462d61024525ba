/*
 * Shows one loaded ad for a slot and relays its lifecycle events to a ShowListener on the main
 * thread. show posts a task that stores the listener and calls the subclass's doShow. The subclass
 * then calls the notify methods; each logs at once and posts a task. For shown, show-failure,
 * close, skip and reward events, that task first reports to AdEventReporter and then calls the
 * listener. Click and feedback are only forwarded. The slot passed to the listener is always this
 * shower's own slot field, whatever slot the subclass received.
 */
package com.ss.union.game.sdk.ad.diy.reward.show;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.diy.report.AdEventReporter;
import com.ss.union.game.sdk.ad.diy.model.AdSlot;
import com.ss.union.game.sdk.ad.diy.model.DiyAd;
import com.ss.union.game.sdk.ad.diy.log.AdLog;

public abstract class AbsRewardAdShower {

    public interface ShowListener {
        void onShown(AdSlot adSlot, DiyAd ad);
        void onShowFailed(AdSlot adSlot, DiyAd ad, int errCode, String errMsg);
        void onClick(AdSlot adSlot, DiyAd ad);
        void onClose(AdSlot adSlot, DiyAd ad);
        void onRewardVerify(AdSlot adSlot, DiyAd ad);
        void onSkip(AdSlot adSlot, DiyAd ad);
        void onFeedback(AdSlot adSlot, DiyAd ad, String feedbackMsg);
    }

    private final AdSlot slot;
    private final DiyAd ad;
    /**
     * Null until show's task runs; an event whose task runs while it is null still reaches
     * AdEventReporter where one is called, but reaches no listener.
     */
    private ShowListener listener;
    private Handler mainHandler;

    public AbsRewardAdShower(AdSlot adSlot, DiyAd ad) {
        this.slot = adSlot;
        this.ad = ad;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The listener is assigned before doShow in the same task, so events raised by doShow always
     * find it set.
     */
    public final void show(final ShowListener listener) {
        AdLog.log("AbsDIYRewardAdShow start show ad");
        postToMain(new Runnable() {
            @Override
            public void run() {
                AbsRewardAdShower.this.listener = listener;
                doShow(slot, ad);
            }
        });
    }

    protected void postToMain(Runnable r){
        mainHandler.post(r);
    }

    /**
     * Reports and forwards the ad argument rather than the field, so the object seen here may
     * differ from the one getAd returns.
     */
    protected void notifyShown(final DiyAd ad){
        AdLog.log("AbsDIYRewardAdShow ad show success");
        postToMain(new Runnable() {
            @Override
            public void run() {
                // Reporting comes before the null check, so the event is recorded even when no
                // listener was given.
                AdEventReporter.reportShowSuccess(ad);
                if(AbsRewardAdShower.this.listener != null){
                    AbsRewardAdShower.this.listener.onShown(slot, ad);
                }
            }
        });
    }

    /**
     * code and message are passed unchanged to both the reporter and the listener; a null message
     * is logged as "null".
     */
    protected void notifyShowFailed(final DiyAd ad, final int code, final String message){
        AdLog.log("AbsDIYRewardAdShow ad show fail code = " + code + " message = " + message);
        postToMain(new Runnable() {
            @Override
            public void run() {
                AdEventReporter.reportShowFailure(ad, code, message);
                if(AbsRewardAdShower.this.listener != null){
                    AbsRewardAdShower.this.listener.onShowFailed(slot, ad, code, message);
                }
            }
        });
    }

    /**
     * Unlike the other events, a click is not sent to AdEventReporter.
     */
    protected void notifyClick(final DiyAd ad){
        AdLog.log("AbsDIYRewardAdShow ad click");
        postToMain(new Runnable() {
            @Override
            public void run() {
                if(AbsRewardAdShower.this.listener != null){
                    AbsRewardAdShower.this.listener.onClick(slot, ad);
                }
            }
        });
    }

    protected void notifyClose(final DiyAd ad){
        AdLog.log("AbsDIYRewardAdShow ad close");
        postToMain(new Runnable() {
            @Override
            public void run() {
                AdEventReporter.reportClose(ad);
                if(AbsRewardAdShower.this.listener != null){
                    AbsRewardAdShower.this.listener.onClose(slot, ad);
                }
            }
        });
    }

    protected void notifySkip(final DiyAd ad){
        AdLog.log("AbsDIYRewardAdShow ad skip");
        postToMain(new Runnable() {
            @Override
            public void run() {
                AdEventReporter.reportSkip(ad);
                if(AbsRewardAdShower.this.listener != null){
                    AbsRewardAdShower.this.listener.onSkip(slot, ad);
                }
            }
        });
    }

    protected void notifyRewardVerify(final DiyAd ad){
        AdLog.log("AbsDIYRewardAdShow ad reward verify");
        postToMain(new Runnable() {
            @Override
            public void run() {
                AdEventReporter.reportRewarded(ad);
                if(AbsRewardAdShower.this.listener != null){
                    AbsRewardAdShower.this.listener.onRewardVerify(slot, ad);
                }
            }
        });
    }

    /**
     * Feedback is forwarded only, with no reporting.
     */
    protected void notifyFeedback(final DiyAd ad, final String msg){
        AdLog.log("AbsDIYRewardAdShow ad user select feedback " + msg);
        postToMain(new Runnable() {
            @Override
            public void run() {
                if(AbsRewardAdShower.this.listener != null){
                    AbsRewardAdShower.this.listener.onFeedback(slot, ad, msg);
                }
            }
        });
    }

    /**
     * Returns the ad given to the constructor.
     */
    public DiyAd getAd(){
        return ad;
    }

    /**
     * Called on the main thread from show's task, after the listener is stored.
     */
    protected abstract void doShow(AdSlot adSlot, DiyAd ad);

}
