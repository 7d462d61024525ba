package com.ss.union.game.sdk.ad.client_bidding.adapter;

import com.bytedance.msdk.api.AdError;
import com.ss.union.game.sdk.ad.bd.BDBiddingResultUtils;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBAd;
import com.ss.union.game.sdk.ad.client_bidding.config.CBConfigManager;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdnType;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The auction of one GroMore load among the networks of a custom slot. Each network joins, then
 * answers with the ads it loaded or a failure; once all answered, or CBConfigManager.getTimeout()
 * has passed, the ready ad with the highest eCPM wins (a tie goes to the network listed first).
 * Every loaded ad is told its result; an ad that loads after the time is up loses as timed out.
 */
abstract class CBBidding<T> {
    /**
     * Loss reasons, as BDBiddingResultUtils.getFailReason reads them.
     */
    private static final int LOSS_TIMEOUT = 100;
    private static final int LOSS_LOWER_PRICE = 203;

    private final String ritId;
    private final List<CBAdnType> networks = new ArrayList<>();
    /**
     * The ads each network loaded in time, by its place in the slot's list.
     */
    private final TreeMap<Integer, List<T>> loaded = new TreeMap<>();
    /**
     * Loads and failures alike; answers that come before start() are taken off the latch count.
     */
    private int answered;
    /**
     * Null until start(), so answers that come first only raise answered.
     */
    private CountDownLatch pending;
    /**
     * Set once in decide(); after that a load never enters loaded and is told it lost by timeout.
     */
    private boolean closed;
    /**
     * These stay 0 when no ad wins, so the result map and late losers then carry 0.
     */
    private double winEcpm;
    private int winAdnId;

    CBBidding(String ritId) {
        this.ritId = ritId;
    }

    /**
     * Sent to GroMore when no ready ad was loaded in time.
     */
    static AdError noAdError() {
        return new AdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad");
    }

    /**
     * A network joins the auction; returns its place, which its answer names.
     */
    synchronized int join(CBAdnType network) {
        networks.add(network);
        // Places count from 0 in join order, so the TreeMap walks the networks in the slot's list
        // order.
        return networks.size() - 1;
    }

    synchronized void onLoaded(int place, List<? extends T> ads) {
        if (closed) {
            logMessage(networks.get(place).adnName + " answered after the timeout");
            // Late ads get a result map with the same winner and eCPM as the losers in decide.
            Map<String, Object> result = BDBiddingResultUtils.createResultMap(winAdnId, winEcpm);
            for (T ad : ads) {
                sendBidResult(ad, false, winEcpm, LOSS_TIMEOUT, result);
            }
            return;
        }
        // Copied, so later changes to the network's list don't reach the auction; an empty list
        // still counts as an answer.
        loaded.put(place, new ArrayList<T>(ads));
        answer();
    }

    synchronized void onFailed(int place, int code, String msg) {
        // A failure counts as an answer, so a failed network doesn't hold the auction until the
        // timeout.
        logMessage(networks.get(place).adnName + " load fail code = " + code + " msg = " + msg);
        answer();
    }

    private void answer() {
        answered++;
        // Without a latch yet, the answer is only counted; start() subtracts it.
        if (pending != null) {
            pending.countDown();
        }
    }

    /**
     * Called once every network joined: waits on the pool for the answers, decides, and hands the
     * winner to onResult on the main thread.
     */
    void start() {
        synchronized (this) {
            // Example: 3 networks, 1 already answered, latch of 2; with every answer in, or no
            // network at all, the count is 0 and the wait returns at once.
            pending = new CountDownLatch(networks.size() - answered);
        }
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // Ends on the last answer or at the timeout; an interrupt also ends it, and
                    // the auction is decided with what arrived.
                    pending.await(CBConfigManager.getTimeout(), TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    logMessage("wait interrupted");
                }
                decide();
            }
        });
    }

    private void decide() {
        T winner = null;
        synchronized (this) {
            // From here on, failures still raise answered but nothing waits on them.
            closed = true;
            for (Map.Entry<Integer, List<T>> entry : loaded.entrySet()) {
                for (T ad : entry.getValue()) {
                    double ecpm = getECPM(ad);
                    // Strict greater keeps the earlier ad on equal eCPM; ads that aren't ready
                    // can't win but are still told they lost.
                    if (isReady(ad) && (winner == null || ecpm > winEcpm)) {
                        winner = ad;
                        winEcpm = ecpm;
                        winAdnId = networks.get(entry.getKey()).adnId;
                    }
                }
            }
            logMessage("answered " + answered + " of " + networks.size() + ", win ecpm = " + (winner == null ? "none" : winEcpm));
            Map<String, Object> result = BDBiddingResultUtils.createResultMap(winAdnId, winEcpm);
            for (List<T> ads : loaded.values()) {
                for (T ad : ads) {
                    // Every loaded ad hears its result; all losers get LOSS_LOWER_PRICE and the
                    // winner reason 0.
                    sendBidResult(ad, ad == winner, winEcpm, ad == winner ? 0 : LOSS_LOWER_PRICE, result);
                }
            }
        }
        // Copied into finals so onResult runs on the main thread outside this lock.
        final T won = winner;
        final double ecpm = winEcpm;
        CBThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                onResult(won, ecpm);
            }
        });
    }

    private void logMessage(String msg) {
        CBLog.log("CBBidding", ritId, msg);
    }

    protected abstract double getECPM(T ad);

    protected abstract boolean isReady(T ad);

    /**
     * extras is one map shared by every ad of this auction.
     */
    protected abstract void sendBidResult(T ad, boolean isWin, double winEcpm, int lossReason, Map<String, Object> extras);

    /**
     * On the main thread: the winning ad and its eCPM, or null when no ad was ready in time.
     */
    protected abstract void onResult(T winner, double ecpm);

    /**
     * The auction of full-screen ads (reward, full-screen video, interstitial).
     */
    abstract static class OfAds<A extends ICBAd<?>> extends CBBidding<A> {

        OfAds(String ritId) {
            super(ritId);
        }

        @Override
        protected double getECPM(A ad) {
            return ad.getECPM();
        }

        @Override
        protected boolean isReady(A ad) {
            return ad.isReadyStatus();
        }

        @Override
        protected void sendBidResult(A ad, boolean isWin, double winEcpm, int lossReason, Map<String, Object> extras) {
            ad.receiveBidResult(isWin, winEcpm, lossReason, extras);
        }
    }
}
