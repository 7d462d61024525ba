/*
 * Loads a reward ad for one slot and reports the result through a LoadListener, with every
 * listener call posted to the main looper. load posts one task that stores the listener, fires
 * onLoaded, then calls the subclass's startLoad. The subclass later calls notifySuccess or
 * notifyFail from any thread, and each posts its own task that reads the stored listener. Because
 * the listener is set in the same task that starts loading, any notify call made by startLoad
 * finds it already assigned.
 */
package com.ss.union.game.sdk.ad.diy.reward.load;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.diy.model.AdSlot;
import com.ss.union.game.sdk.ad.diy.log.AdLog;
import com.ss.union.game.sdk.ad.diy.reward.show.AbsRewardAdShower;

public abstract class AbsRewardAdLoader {

    public interface LoadListener {
        void onLoaded(AdSlot adSlot);
        void onLoadSuccess(AdSlot adSlot, AbsRewardAdShower rewardAdShower);
        void onLoadFailed(AdSlot adSlot, int errCode, String errMsg);
    }

    private final AdSlot slot;
    /**
     * Written only inside load's main-thread task and read only inside posted tasks, so it is
     * touched on the main thread alone; a second load call replaces it.
     */
    private LoadListener listener;
    private Handler mainHandler;

    public AbsRewardAdLoader(AdSlot adSlot) {
        this.slot = adSlot;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Final, so subclasses cannot bypass the onLoaded callback or the order
     * listener-then-startLoad.
     */
    public final void load(LoadListener listener) {
        AdLog.log("AbsDIYRewardAdLoad start load ad");
        postToMain(new Runnable() {
            @Override
            public void run() {
                AbsRewardAdLoader.this.listener = listener;
                if(AbsRewardAdLoader.this.listener != null){
                    AbsRewardAdLoader.this.listener.onLoaded(slot);
                }
                startLoad(slot);
            }
        });
    }

    /**
     * Handler.post always queues the runnable on the main queue, even from the main thread, so
     * callbacks never run inline and keep the order they were posted in.
     */
    protected void postToMain(Runnable runnable){
        mainHandler.post(runnable);
    }

    protected void notifySuccess(final AbsRewardAdShower shower){
        AdLog.log("AbsDIYRewardAdLoad load ad success");
        postToMain(new Runnable() {
            @Override
            public void run() {
                if(AbsRewardAdLoader.this.listener != null){
                    AbsRewardAdLoader.this.listener.onLoadSuccess(slot, shower);
                }
            }
        });
    }

    /**
     * A null msg is logged as "null" by the string concatenation and is passed on to the listener
     * unchanged.
     */
    protected void notifyFail(final int code, final String msg){
        AdLog.log("AbsDIYRewardAdLoad start load fail code = " + code + " msg = " + msg);
        postToMain(new Runnable() {
            @Override
            public void run() {
                if(AbsRewardAdLoader.this.listener != null){
                    AbsRewardAdLoader.this.listener.onLoadFailed(slot, code, msg);
                }
            }
        });
    }

    /**
     * Runs on the main thread; after onLoaded the listener hears nothing more unless the
     * implementation calls notifySuccess or notifyFail.
     */
    protected abstract void startLoad(AdSlot adSlot);

}
