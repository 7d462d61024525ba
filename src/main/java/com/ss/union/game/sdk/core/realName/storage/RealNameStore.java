/*
 * Persists device-level real-name flags in the "lg_game_real_name" preferences file. A test-tool
 * override can replace the stored values when mock data is enabled.
 */
package com.ss.union.game.sdk.core.realName.storage;

import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.utils.TestToolsSp;

public class RealNameStore {

    private static SPUtils getSpUtils() {
        return SPUtils.getInstance("lg_game_real_name");
    }

    /**
     * Clears the whole file, removing both device flags, so outside mock mode they read false
     * again afterward.
     */
    public static void clearRealNameCache() {
        SPUtils realNameSp = getSpUtils();
        if (null != realNameSp) {
            realNameSp.clear();
        }
    }

    public static class DeviceFlagStore {
        private static final String deviceHasDoneKey = "sp_key_real_name_device_has_done";
        private static final String deviceIsAdultKey = "sp_key_real_name_device_is_adult";

        /**
         * With mock data on, the mock identify flag is returned outright; otherwise an absent key
         * reads as false.
         */
        public static boolean isDeviceVerified() {
            if (TestToolsSp.mockDataEnable()) {
                return TestToolsSp.getDeviceIdentify();
            }
            return getSpUtils().getBoolean(deviceHasDoneKey, false);
        }

        public static void setDeviceVerified(boolean isVerified) {
            getSpUtils().put(deviceHasDoneKey, isVerified);
        }

        public static boolean isDeviceAdult() {
            // The mock adult value is used only when mock data is on and the mock device is also
            // marked identified; in every other case the stored flag, default false, is returned.
            if (TestToolsSp.mockDataEnable() && TestToolsSp.getDeviceIdentify()) {
                return TestToolsSp.getDeviceAdult();
            }
            return getSpUtils().getBoolean(deviceIsAdultKey, false);
        }

        public static void setDeviceAdult(boolean isAdult) {
            getSpUtils().put(deviceIsAdultKey, isAdult);
        }
    }
}
