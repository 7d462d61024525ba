/*
 * Keeps the sub-configs of the latest GameSDKOption in static volatile fields and exposes each
 * value through nested static getter classes grouped by area. updateGameOption replaces the
 * references one after another. The getters dereference the fields on every call, so readers see
 * new objects on their next call. The upgrade config is held separately in a plain public static
 * field.
 */
package com.ss.union.game.sdk.core.init.config;

import com.ss.union.game.sdk.core.init.bean.GameSDKOption;

/**
 * Holds the last game config from the server; the defaults of GameSDKOption apply until one
 * arrives.
 */
public class GameOptionConfig {

    public static class GameOption {
        /**
         * The fields start as default-constructed configs, so the getters return defaults before
         * any server data. volatile makes a reference written by updateGameOption visible to
         * reader threads.
         */
        private static volatile GameSDKOption.AntiAddictionConfig antiAddiction = new GameSDKOption.AntiAddictionConfig();
        private static volatile GameSDKOption.AwardConfig awardConfig = new GameSDKOption.AwardConfig();
        private static volatile GameSDKOption.OtherConfig otherConfig = new GameSDKOption.OtherConfig();

        /**
         * A null option keeps the current values.
         */
        public static void updateGameOption(GameSDKOption gameSDKOption) {
            if (gameSDKOption == null) {
                return;
            }
            // Each reference is taken from the option as is, so any later change to those objects
            // shows through the getters.
            antiAddiction = gameSDKOption.antiAddiction;
            awardConfig = gameSDKOption.awardConfig;
            otherConfig = gameSDKOption.otherConfig;
            AppUpgrade.mAppUpgradeConfig = gameSDKOption.upgradeConfig;
        }

        public static class AppUpgrade {
            /**
             * This field is neither volatile nor given a default. It stays null until the first
             * non-null updateGameOption call, which sets it to whatever upgradeConfig that option
             * holds.
             */
            public static GameSDKOption.UpgradeConfig mAppUpgradeConfig;
        }

        public static class AntiAddiction {
            public static class Account {
                /**
                 * The Account getters read accountConfig and the Device getters read deviceConfig.
                 * RealNameFragment picks between them by whether no-login mode is on.
                 */
                public static boolean isShowRealNameWindowAuto() {
                    return antiAddiction.accountConfig.show;
                }

                public static boolean isRealNameWindowCanClose() {
                    return antiAddiction.accountConfig.closable;
                }
            }

            public static class Device {
                public static boolean isShowRealNameWindowAuto() {
                    return antiAddiction.deviceConfig.show;
                }

                public static boolean isRealNameWindowCanClose() {
                    return antiAddiction.deviceConfig.closable;
                }
            }

            public static class IdentifyConfig {
                public static String getAwemeIdentifyDialogText() {
                    return antiAddiction.identifyConfig.awemeDialogText;
                }

                public static String getIdentifyStyle() {
                    return antiAddiction.identifyConfig.style;
                }
            }
        }

        public static class IdentifyAward {
            /**
             * Each award getter reads the current awardConfig at call time, so values read before
             * and after an update can differ.
             */
            public static boolean awardEnable() {
                return awardConfig.enabled;
            }

            public static String awardName() {
                return awardConfig.name;
            }

            public static String awardIcon() {
                return awardConfig.icon;
            }

            public static String awardBanner() {
                return awardConfig.banner;
            }

            public static String awardNameForBanner() {
                return awardConfig.nameForBanner;
            }

            public static String awardCustomInfo() {
                return awardConfig.customInfo;
            }
        }

        public static class OtherConfig {
            public static boolean isEnableCatch() {
                return otherConfig.enableCatch;
            }

            /**
             * Backs CrossDiversionToolsImpl.enableSkipCoupon.
             */
            public static boolean isEnableSkipCoupon() {
                return otherConfig.enableSkipCoupon;
            }
        }
    }
}
