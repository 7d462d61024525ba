/*
 * Endpoint URL constants grouped by feature. Each one is computed by LGUris.path when its
 * enclosing class is first initialized. The outer class and each nested class initialize
 * separately, on first access, so each group keeps the domain chosen at that moment for the rest
 * of the process. A later change to the debug flag or to the mock domain settings does not change
 * URLs that were already built.
 */
package com.ss.union.game.sdk.core.base.constant;

public final class CoreUrls {

    /**
     * Config endpoint. It is resolved when CoreUrls itself is first loaded, not when a nested
     * class is.
     */
    public static final String URL_CONFIG = LGUris.path("/game_sdk/config");

    /**
     * 启动初始化相关接口
     */
    public static final class Init {
        /**
         * 启动初始化参数
         */
        public static final String URL_INIT_UPDATE_APP_ID = LGUris.path("/game_sdk/light_game_init_param");
    }

    /**
     * 隐私合规相关接口
     */
    public static final class Privacy {
        /**
         * 请求隐私配置接口
         */
        public static final String URL_PRIVACY_POLICY_CONFIG = LGUris.path("/game_sdk/light_game/init_config");
    }


    /**
     * Real-name verification and anti-addiction endpoints.
     */
    public static final class RealName {
        /**
         * 实名认证
         */
        public static final String URL_IDENTIFY_VALIDATE = LGUris.path("/game_sdk/light_game/identify_validate");

        /**
         * 校验设备是否已经实名
         */
        public static final String URL_CHECK_DEVICE_REAL_NAME = LGUris.path("/game_sdk/light_game/identify_validate_info/device");

        /**
         * 设备实名认证
         */
        public static final String URL_DEVICE_REAL_NAME = LGUris.path("/game_sdk/light_game/identify_validate/device");

        /**
         * 清除实名认证信息
         */
        public static final String URL_CLEAR_REAL_NAME = LGUris.path("/game_sdk/light_game/identify_clean");

        /**
         * 获取防沉迷状态
         */
        public static final String URL_GET_ANTI_ADDICTION_INFO = LGUris.path("/game_sdk/light_game/anti_addiction_info");
    }

    /**
     * 设备信息相关接口
     */
    public static final class DeviceInfo {

        /**
         * 查询设备信息
         */
        public static final String URL_POST_QUERY_DEVICE_INFO = LGUris.path("/game_sdk/light_game/privacy/device/info");


        /**
         * 关闭设备信息
         */
        public static final String URL_POST_CLOSE_DEVICE_INFO = LGUris.path("/game_sdk/light_game/device/close");
    }


}
