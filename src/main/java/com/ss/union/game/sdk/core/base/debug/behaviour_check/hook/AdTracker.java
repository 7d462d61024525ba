/*
 * Keeps per-ad-type rules that turn observed ad calls into behaviour-check records. Each load
 * creates an AdEvent carrying the ad name and a set of integer flags. BannerAdHook and
 * FullScreenAdHook pass that same event to every later record call for the ad, so flags accumulate
 * per load. The splash, reward and full-screen trackers share one rule set. A show within 500 ms
 * of the previous accepted show adds an error record, as does a second click on the same event.
 * API failures go to the reporter with the tracker's scene.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.hook;

import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckScene;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourFlags;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorCheckManager;

public class AdTracker {
    /**
     * Flag storage comes from BehaviourFlags through addFlag and hasFlag; the event itself adds
     * only the name.
     */
    public static class AdEvent extends BehaviourFlags {
        public final String adName;

        public AdEvent(String adName) {
            this.adName = adName;
        }

        /**
         * Factory used by the hooks; equivalent to the constructor.
         */
        static AdEvent create(String adName) {
            return new AdEvent(adName);
        }
    }

    // 开屏广告追踪
    static class SplashAdTracker {

        /**
         * Static, so it is shared by every splash event: the throttle compares against the last
         * accepted show of any splash ad.
         */
        static long lastShowTime = 0L;

        static BehaviourCheckScene adType = BehaviourCheckScene.SPLASH_AD;

        static void recordShow(AdEvent event) {
            event.addFlag(1);

            long currentTime = System.currentTimeMillis();
            // Example: shows arrive at 1000, 1300 and 1600 ms. The second comes 300 ms after the
            // first, so an error is recorded and lastShowTime stays 1000. The third comes 600 ms
            // after 1000, so there is no error and lastShowTime becomes 1600. The first show ever
            // passes because lastShowTime starts at 0.
            if (currentTime - lastShowTime < 500) {
                BehaviourCheckError error = BehaviourCheckError.getError("behavior", "广告", "1", "");
                BehaviorCheckManager.getInstance().addRecord(adType, error);
            } else {
                lastShowTime = currentTime;
            }
        }

        static void recordShowError(AdEvent event, int code, String msg) {
            // API errors skip the flag rules and go straight to the reporter with this tracker's
            // scene.
            BehaviourCheckReporter.handleAdApiError(event, adType, code, msg);
        }

        static void recordClick(AdEvent event) {
            // Flag 4 marks that this event has already been clicked once. The first call only sets
            // it, and each later call on the same event adds an error record.
            if (event.hasFlag(4)) {
                BehaviourCheckError error = BehaviourCheckError.getError("behavior", "广告", "2", "");
                BehaviorCheckManager.getInstance().addRecord(adType, error);
            } else {
                event.addFlag(4);
            }
        }

        static void recordClickError(AdEvent event, int code, String msg) {
            BehaviourCheckReporter.handleAdApiError(event, adType, code, msg);
        }

        static void recordClose(AdEvent event) {
            event.addFlag(2);
        }

        static void recordSkip(AdEvent event) {
            event.addFlag(8);
        }

    }

    // 激励视频广告追踪
    static class RewardVideoTracker {
        /**
         * Same static throttle as the splash tracker, but with its own timestamp, so reward and
         * splash shows do not interfere.
         */
        static long lastShowTime = 0L;

        static BehaviourCheckScene adType = BehaviourCheckScene.REWARD_VIDEO_AD;

        static void recordShow(AdEvent event) {
            event.addFlag(1);

            long currentTime = System.currentTimeMillis();
            if (currentTime - lastShowTime < 500) {
                BehaviourCheckError error = BehaviourCheckError.getError("behavior", "广告", "1", "");
                BehaviorCheckManager.getInstance().addRecord(adType, error);
            } else {
                lastShowTime = currentTime;
            }
        }

        static void recordShowError(AdEvent event, int code, String msg) {
            BehaviourCheckReporter.handleAdApiError(event, adType, code, msg);
        }

        static void recordClick(AdEvent event) {
            if (event.hasFlag(4)) {
                BehaviourCheckError error = BehaviourCheckError.getError("behavior", "广告", "2", "");
                BehaviorCheckManager.getInstance().addRecord(adType, error);
            } else {
                event.addFlag(4);
            }
        }

        static void recordClickError(AdEvent event, int code, String msg) {
            BehaviourCheckReporter.handleAdApiError(event, adType, code, msg);
        }

        static void recordClose(AdEvent event) {
            event.addFlag(2);
        }

        static void recordSkip(AdEvent event) {
            event.addFlag(8);
        }

    }

    // 全屏视频广告追踪
    static class FullScreenAdTracker {
        /**
         * Own timestamp again; each ad type is throttled independently.
         */
        static long lastShowTime = 0L;

        static BehaviourCheckScene adType = BehaviourCheckScene.FULL_SCREEN_AD;

        static void recordShow(AdEvent event) {
            event.addFlag(1);

            long currentTime = System.currentTimeMillis();
            if (currentTime - lastShowTime < 500) {
                BehaviourCheckError error = BehaviourCheckError.getError("behavior", "广告", "1", "");
                BehaviorCheckManager.getInstance().addRecord(adType, error);
            } else {
                lastShowTime = currentTime;
            }
        }

        static void recordShowError(AdEvent event, int code, String msg) {
            BehaviourCheckReporter.handleAdApiError(event, adType, code, msg);
        }

        static void recordClick(AdEvent event) {
            if (event.hasFlag(4)) {
                BehaviourCheckError error = BehaviourCheckError.getError("behavior", "广告", "2", "");
                BehaviorCheckManager.getInstance().addRecord(adType, error);
            } else {
                event.addFlag(4);
            }
        }

        static void recordClickError(AdEvent event, int code, String msg) {
            BehaviourCheckReporter.handleAdApiError(event, adType, code, msg);
        }

        static void recordClose(AdEvent event) {
            event.addFlag(2);
        }

        static void recordSkip(AdEvent event) {
            event.addFlag(8);
        }

    }

    // 横幅广告追踪
    static class BannerAdTracker {
        /**
         * Banner keeps no show timestamp, so repeated banner loads are never throttled.
         */
        static BehaviourCheckScene adType = BehaviourCheckScene.BANNER_AD;

        static void recordShow(AdEvent event) {
        }

        static void recordShowError(AdEvent event, int code, String msg) {
            BehaviourCheckReporter.handleAdApiError(event, adType, code, msg);
        }

        static void recordClick(AdEvent event) {
        }

        static void recordClickError(AdEvent event, int code, String msg) {
            BehaviourCheckReporter.handleAdApiError(event, adType, code, msg);
        }

        static void recordClose(AdEvent event) {
        }

        static void recordRemove(AdEvent event) {
        }

    }

}
