/*
 * Persists anti-addiction results in one shared-preferences store, split into parallel Device and
 * Account sections that use different keys but the same logic. update writes an AntiAddictionInfo,
 * info rebuilds one with the constructor's defaults for absent keys, and the getters read single
 * values. triggerAnti stores a marker keyed by id and formatted server date. After that,
 * remainTime reports 0 until the stored id or date changes. Both sections share the store, so a
 * clear from either one empties both.
 */
package com.ss.union.game.sdk.core.antiAddiction.config;

import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.base.utils.TestToolsSp;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

public class AntiAddictionConfig {
    /**
     * Every read and write in both sections goes through this single named store.
     */
    private static SPUtils getSharedPrefs() {
        return SPUtils.getInstance("lg_game_anti_addiction");
    }

    public static class Device {
        private static final String deviceIdKey = "sp_key_anti_addiction_device_id";
        private static final String deviceRemainTimeKey = "sp_key_anti_addiction_device_remain_time";
        private static final String deviceIsHolidayKey = "sp_key_anti_addiction_device_is_holiday";
        private static final String deviceIsInMinorLimitKey = "sp_key_anti_addiction_device_is_in_minor_limit";
        private static final String deviceServerTimeKey = "sp_key_anti_addiction_device_server_time";

        /**
         * 更新
         *
         * @param info 防沉迷结果
         */
        public static void update(AntiAddictionInfo info) {
            // A null info writes nothing and keeps the previous record.
            if (info == null) return;
            SPUtils sp = getSharedPrefs();
            sp.put(deviceIdKey, info.id);
            sp.put(deviceRemainTimeKey, info.remainingTime);
            sp.put(deviceIsHolidayKey, info.isHoliday);
            sp.put(deviceIsInMinorLimitKey, info.isInMinorLimit);
            sp.put(deviceServerTimeKey, info.serverTime);
        }

        /**
         * 服务器时间（秒），无记录时取本地时间
         */
        public static long serverTime() {
            // A missing or non-positive stored time falls back to the local clock in seconds. For
            // example, a stored 0 returns System.currentTimeMillis() / 1000.
            long timeout = getSharedPrefs().getLong(deviceServerTimeKey, -1L);
            return (timeout <= 0) ? (System.currentTimeMillis() / 1000L) : timeout;
        }

        /**
         * 剩余时长
         *
         * @return 获取剩余时长，0为无可游玩时长
         */
        public static int remainTime() {
            // This is -1 when nothing is stored; the clamp below turns that into 0.
            int remainTime = getSharedPrefs().getInt(deviceRemainTimeKey, -1);
            // 今日已触发防沉迷
            if (hasTriggered()) {
                LogDevKitUtils.logAntiAddiction("hasTriggerAnti remainTime set 0");
                return 0;
            }
            // Negative values, including DEFAULT_REMAINING_TIME, mean no playable time and map to
            // 0.
            return (remainTime < 0) ? 0 : remainTime;
        }

        /**
         * 触发防沉迷，清空缓存后恢复当前记录，并记录今日已触发
         */
        public static void triggerAnti() {
            // 1.读取当前记录
            AntiAddictionInfo info = info();

            // 2.清空缓存
            AntiAddictionConfig.getSharedPrefs().clear(true);

            // 3.恢复记录值
            update(info);

            // 4.今日触发防沉迷记录
            String key = getSharedPrefs().getString(deviceIdKey, "") + "_" + DateUtils.format2(serverTime() * 1000L);
            // The record is read before clear(true) because clearing removes every key in the
            // store, Account entries and older markers included. update then writes back only this
            // section's record. The marker key is built from the restored id and server time, so
            // it equals the key hasTriggered builds.
            getSharedPrefs().put(key, true);
        }

        /** 判断今日是否已触发过防沉迷。触发过判定为0时长*/
        private static boolean hasTriggered() {
            // This is the same id-plus-date key that triggerAnti writes. A different id, or a
            // server time on another date, gives a key with no marker, so the result is false.
            String key = getSharedPrefs().getString(deviceIdKey, "") + "_" + DateUtils.format2(serverTime() * 1000L);
            return getSharedPrefs().getBoolean(key, false);
        }

        /**
         * 记录是否是节假日
         */
        public static boolean isHoliday() {
            return getSharedPrefs().getBoolean(deviceIsHolidayKey, false);
        }

        /**
         * 是否是未成年限制。true：作未成年处理
         */
        public static boolean isInMinorLimit() {
            // With mock data on, an identified non-adult device takes its value from the test
            // tools instead of the store.
            if (TestToolsSp.mockDataEnable() && TestToolsSp.getDeviceIdentify() && !TestToolsSp.getDeviceAdult()) {
                return TestToolsSp.getDeviceMinorLimit();
            }
            // Defaults to true, so an absent record is treated as minor-limited.
            return getSharedPrefs().getBoolean(deviceIsInMinorLimitKey, true);
        }

        /**
         * 获取结果
         *
         * @return 防沉迷结果
         */
        public static AntiAddictionInfo info() {
            // Starts from constructor defaults, so absent keys give an empty id, -1 remaining
            // time, no holiday, minor limit true and the local time.
            AntiAddictionInfo info = new AntiAddictionInfo();
            SPUtils sp = getSharedPrefs();
            info.id = sp.getString(deviceIdKey, info.id);
            info.remainingTime = sp.getInt(deviceRemainTimeKey, info.remainingTime);
            info.isHoliday = sp.getBoolean(deviceIsHolidayKey, info.isHoliday);
            if (TestToolsSp.mockDataEnable() && TestToolsSp.getDeviceIdentify() && !TestToolsSp.getDeviceAdult()) {
                info.isInMinorLimit = TestToolsSp.getDeviceMinorLimit();
            } else {
                info.isInMinorLimit = sp.getBoolean(deviceIsInMinorLimitKey, info.isInMinorLimit);
            }
            info.serverTime = sp.getLong(deviceServerTimeKey, info.serverTime);
            return info;
        }
    }


    /**
     * Same layout and logic as Device, but stored under account keys and checked against the
     * account test-tool settings.
     */
    public static class Account {
        private static final String accountIdKey = "sp_key_anti_addiction_account_id";
        private static final String accountRemainTimeKey = "sp_key_anti_addiction_account_remain_time";
        private static final String accountIsHolidayKey = "sp_key_anti_addiction_account_is_holiday";
        private static final String accountIsInMinorLimitKey = "sp_key_anti_addiction_account_is_in_minor_limit";
        private static final String accountServerTimeKey = "sp_key_anti_addiction_account_server_time";

        /**
         * 更新
         *
         * @param info 防沉迷结果
         */
        public static void update(AntiAddictionInfo info) {
            if (info == null) return;
            SPUtils sp = getSharedPrefs();
            sp.put(accountIdKey, info.id);
            sp.put(accountRemainTimeKey, info.remainingTime);
            sp.put(accountIsHolidayKey, info.isHoliday);
            sp.put(accountIsInMinorLimitKey, info.isInMinorLimit);
            sp.put(accountServerTimeKey, info.serverTime);
        }

        public static long serverTime() {
            // A missing or non-positive value falls back to local seconds, as in Device.
            long timeout = getSharedPrefs().getLong(accountServerTimeKey, -1L);
            return (timeout <= 0) ? (System.currentTimeMillis() / 1000L) : timeout;
        }

        /**
         * 剩余时长
         *
         * @return 获取剩余时长，0为无可游玩时长
         */
        public static int remainTime() {
            int remainTime = getSharedPrefs().getInt(accountRemainTimeKey, -1);
            // 今日已触发防沉迷
            if (hasTriggered()) {
                LogDevKitUtils.logAntiAddiction("hasTriggerAnti remainTime set 0");
                return 0;
            }
            return (remainTime < 0) ? 0 : remainTime;
        }

        /**
         * 触发防沉迷，清空缓存后恢复当前记录，并记录今日已触发
         */
        public static void triggerAnti() {
            // 1.读取当前记录
            AntiAddictionInfo info = info();

            // 2.清空缓存
            AntiAddictionConfig.getSharedPrefs().clear(true);

            // 3.恢复记录值
            update(info);

            // 4.今日触发防沉迷记录
            String key = getSharedPrefs().getString(accountIdKey, "") + "_" + DateUtils.format2(serverTime() * 1000L);
            // As in Device.triggerAnti, the clear also wipes the Device record. Only the account
            // record and the new account marker are written back.
            getSharedPrefs().put(key, true);
        }

        /** 判断今日是否已触发过防沉迷。触发过判定为0时长*/
        private static boolean hasTriggered() {
            String key = getSharedPrefs().getString(accountIdKey, "") + "_" + DateUtils.format2(serverTime() * 1000L);
            return getSharedPrefs().getBoolean(key, false);
        }

        /**
         * 记录是否是节假日
         */
        public static boolean isHoliday() {
            return getSharedPrefs().getBoolean(accountIsHolidayKey, false);
        }

        /**
         * 是否是未成年限制
         */
        public static boolean isInMinorLimit() {
            // With mock data on, an identified non-adult account takes its value from the test
            // tools.
            if (TestToolsSp.mockDataEnable() && TestToolsSp.getAccountIdentify() && !TestToolsSp.getAccountAdult()) {
                return TestToolsSp.getAccountMinorLimit();
            }
            return getSharedPrefs().getBoolean(accountIsInMinorLimitKey, true);
        }

        /**
         * 获取防沉迷结果
         *
         * @return 获取结果
         */
        public static AntiAddictionInfo info() {
            // Absent keys keep the constructor defaults, as in Device.info.
            AntiAddictionInfo info = new AntiAddictionInfo();
            SPUtils sp = getSharedPrefs();
            info.id = sp.getString(accountIdKey, info.id);
            info.remainingTime = sp.getInt(accountRemainTimeKey, info.remainingTime);
            info.isHoliday = sp.getBoolean(accountIsHolidayKey, info.isHoliday);
            if (TestToolsSp.mockDataEnable() && TestToolsSp.getAccountIdentify() && !TestToolsSp.getAccountAdult()) {
                info.isInMinorLimit = TestToolsSp.getAccountMinorLimit();
            } else {
                info.isInMinorLimit = sp.getBoolean(accountIsInMinorLimitKey, info.isInMinorLimit);
            }
            info.serverTime = sp.getLong(accountServerTimeKey, info.serverTime);
            return info;
        }
    }
}
