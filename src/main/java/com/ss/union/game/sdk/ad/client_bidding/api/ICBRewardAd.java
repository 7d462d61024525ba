/*
 * Base of a bidding network's rewarded video: the subclass reports each playback event through a
 * protected call* method. That method logs its name through logCallback, then forwards the event
 * to the listener, or drops it while no listener is set.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

/**
 * Rewarded video ad of a bidding network.
 */
public abstract class ICBRewardAd extends ICBAd<ICBRewardAd.Listener> {

    public interface Listener extends ICBAd.LoadListener {
        void onRewardedAdShow();

        void onRewardedAdClick();

        void onRewardedAdClosed();

        void onVideoComplete();

        void onSkippedVideo();

        void onRewardVerify(RewardBean rewardBean);
    }

    /**
     * Reward result handed to onRewardVerify: whether the reward was verified, plus the amount and
     * name to grant.
     */
    public static class RewardBean {
        public boolean rewardVerify;
        public int rewardAmount;
        public String rewardName;
    }

    protected void callRewardedAdShow() {
        logCallback("callRewardedAdShow");
        if (listener != null) {
            listener.onRewardedAdShow();
        }
    }

    protected void callRewardedAdClick() {
        logCallback("callRewardedAdClick");
        if (listener != null) {
            listener.onRewardedAdClick();
        }
    }

    protected void callRewardedAdClosed() {
        logCallback("callRewardedAdClosed");
        if (listener != null) {
            listener.onRewardedAdClosed();
        }
    }

    protected void callVideoComplete() {
        logCallback("callVideoComplete");
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    protected void callSkippedVideo() {
        logCallback("callSkippedVideo");
        if (listener != null) {
            listener.onSkippedVideo();
        }
    }

    /**
     * The bean goes to the listener as given, so a null bean reaches onRewardVerify unchanged.
     */
    protected void callRewardVerify(RewardBean rewardBean) {
        logCallback("callRewardVerify");
        if (listener != null) {
            listener.onRewardVerify(rewardBean);
        }
    }
}
