/*
 * Stores test-tool settings in the SPUtils store named TEST_TOOLS_SP_NAME: the items selected for
 * login, bind and switch, mocked failure codes and messages for each, mocked account and device
 * identity flags, a mock-data switch, a domain switch and a mock domain. Every public method is a
 * one-line wrapper over the private put/get helpers, which look up the store on each call, so this
 * class holds no state of its own. A getter returns whatever a setter last stored under the same
 * key, and otherwise the default named in that getter.
 */
package com.ss.union.game.sdk.core.base.utils;

import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

public class TestToolsSp {
    /**
     * Read by mockDataEnable with false as the default, so mock data stays off until
     * setMockDataEnable(true) is called.
     */
    private static final String KEY_SP_MOCK_DATA_ENABLE = "KEY_SP_MOCK_DATA_ENABLE";
    /**
     * TestTools登陆项目
     */
    private static final String KEY_SP_LOGIN_ITEM_NAME = "KEY_SP_LOGIN_ITEM_NAME";
    /**
     * TestTools绑定项目
     */
    private static final String KEY_SP_BIND_ITEM_NAME = "KEY_SP_BIND_ITEM_NAME";
    /**
     * TestTools切换项目
     */
    private static final String KEY_SP_SWITCH_ITEM_NAME = "KEY_SP_SWITCH_ITEM_NAME";
    /**
     * TestTools模拟登陆失败code
     */
    private static final String KEY_SP_LOGIN_FAILURE_CODE = "KEY_SP_LOGIN_FAILURE";
    /**
     * TestTools模拟登陆失败信息
     */
    private static final String KEY_SP_LOGIN_FAILURE_MESSAGE = "KEY_SP_LOGIN_FAILURE_MESSAGE";
    /**
     * TestTools模拟绑定失败code
     */
    private static final String KEY_SP_BIND_FAILURE_CODE = "KEY_SP_BIND_FAILURE_CODE";
    /**
     * TestTools模拟绑定失败信息
     */
    private static final String KEY_SP_BIND_FAILURE_MESSAGE = "KEY_SP_BIND_FAILURE_MESSAGE";
    /**
     * TestTools模拟切换失败code
     */
    private static final String KEY_SP_SWITCH_FAILURE_CODE = "KEY_SP_SWITCH_FAILURE_CODE";
    /**
     * TestTools模拟切换失败信息
     */
    private static final String KEY_SP_SWITCH_FAILURE_MESSAGE = "KEY_SP_SWITCH_FAILURE_MESSAGE";

    /**
     * TestTools模账号实名
     */
    private static final String KEY_SP_ACCOUNT_IDENTIFY = "KEY_SP_ACCOUNT_IDENTIFY";

    /**
     * TestTools模账号成人
     */
    private static final String KEY_SP_ACCOUNT_IS_ADULT = "KEY_SP_ACCOUNT_IS_ADULT";

    /**
     * TestTools模账号未成限注
     */
    private static final String KEY_SP_ACCOUNT_IS_MINOR_LIMIT = "KEY_SP_ACCOUNT_IS_MINOR_LIMIT";

    /**
     * TestTools模设备实名
     */
    private static final String KEY_SP_DEVICE_IDENTIFY = "KEY_SP_DEVICE_IDENTIFY";

    /**
     * TestTools模设备成人
     */
    private static final String KEY_SP_DEVICE_IS_ADULT = "KEY_SP_DEVICE_IS_ADULT";

    /**
     * TestTools模设备未成限注
     */
    private static final String KEY_SP_DEVICE_IS_MINOR_LIMIT = "KEY_SP_DEVICE_IS_MINOR_LIMIT";


    /**
     * 模拟域名的开关
     */
    private static final String KEY_SP_DOMAIN_SWITCH = "KEY_SP_DOMAIN_SWITCH";

    /**
     * The stored key text differs from the constant's name. putMockDomain and getMockDomain both
     * use this constant, so they stay in step.
     */
    private static final String KEY_SP_TEST_TOOLS_MOCK_DOMAIN = "KEY_SP_MOCK_DOMAIN";

    /**
     * 设置域名开关是否开启
     */
    public static void setDomainSwitchEnable(boolean enable) {
        putBool(KEY_SP_DOMAIN_SWITCH, enable);
    }

    /**
     * 域名开关是否开启
     */
    public static boolean domainSwitchEnable() {
        // Off by default: returns false until setDomainSwitchEnable(true) has been stored.
        return getBool(KEY_SP_DOMAIN_SWITCH, false);
    }


    /**
     * 保存tt登陆选中的项目
     */
    public static void saveLoginItemName(String name) {
        putString(KEY_SP_LOGIN_ITEM_NAME, name);
    }

    /**
     * 获取tt登陆选中的项目
     */
    public static String getLoginItemName() {
        // Returns an empty string when nothing was saved; the bind and switch item getters below
        // do the same.
        return getString(KEY_SP_LOGIN_ITEM_NAME, "");
    }

    /**
     * 保存tt绑定选中的项目
     */
    public static void saveBindItemName(String name) {
        putString(KEY_SP_BIND_ITEM_NAME, name);
    }

    /**
     * 获取tt绑定选中的项目
     */
    public static String getBindItemName() {
        return getString(KEY_SP_BIND_ITEM_NAME, "");
    }

    /**
     * 保存tt切换选中的项目
     */
    public static void saveSwitchItemName(String name) {
        putString(KEY_SP_SWITCH_ITEM_NAME, name);
    }

    /**
     * 获取tt切换选中的项目
     */
    public static String getSwitchItemName() {
        return getString(KEY_SP_SWITCH_ITEM_NAME, "");
    }

    /**
     * tt模拟登陆失败
     */
    public static void mockLoginFailureCode(int code) {
        // The value is stored unchecked; whether a code such as 0 means no failure is up to the
        // reader.
        putInt(KEY_SP_LOGIN_FAILURE_CODE, code);
    }

    /**
     * 获取tt模拟登陆失败code
     */
    public static int getLoginFailureCode() {
        // Uses the one-argument getInt, so an unset key gives SPUtils' own default rather than one
        // chosen here. getBindFailureCode and getSwitchFailureCode work the same way.
        return getInt(KEY_SP_LOGIN_FAILURE_CODE);
    }

    /**
     * tt模拟登陆失败
     */
    public static void mockLoginFailureMessage(String message) {
        putString(KEY_SP_LOGIN_FAILURE_MESSAGE, message);
    }

    /**
     * 获取tt模拟登陆失败信息
     */
    public static String getLoginFailureMessage() {
        return getString(KEY_SP_LOGIN_FAILURE_MESSAGE, "");
    }

    /**
     * tt模拟绑定失败code
     */
    public static void mockBindFailureCode(int code) {
        putInt(KEY_SP_BIND_FAILURE_CODE, code);
    }

    /**
     * 获取tt模拟绑定失败code
     */
    public static int getBindFailureCode() {
        return getInt(KEY_SP_BIND_FAILURE_CODE);
    }

    /**
     * tt模拟绑定失败信息
     */
    public static void mockBindFailureMessage(String message) {
        putString(KEY_SP_BIND_FAILURE_MESSAGE, message);
    }

    /**
     * 获取tt模拟绑定失败信息
     */
    public static String getBindFailureMessage() {
        return getString(KEY_SP_BIND_FAILURE_MESSAGE, "");
    }

    /**
     * tt模拟切换失败code
     */
    public static void mockSwitchFailureCode(int code) {
        putInt(KEY_SP_SWITCH_FAILURE_CODE, code);
    }

    /**
     * 获取tt模拟切换失败code
     */
    public static int getSwitchFailureCode() {
        return getInt(KEY_SP_SWITCH_FAILURE_CODE);
    }

    /**
     * tt模拟切换失败信息
     */
    public static void mockSwitchFailureMessage(String message) {
        putString(KEY_SP_SWITCH_FAILURE_MESSAGE, message);
    }

    /**
     * 获取tt模拟切换失败信息
     */
    public static String getSwitchFailureMessage() {
        return getString(KEY_SP_SWITCH_FAILURE_MESSAGE, "");
    }

    /**
     * tt模拟账号实名
     */
    public static void mockAccountIdentify(boolean identify) {
        putBool(KEY_SP_ACCOUNT_IDENTIFY, identify);
    }

    /**
     * 获取tt模拟账号实名
     */
    public static boolean getAccountIdentify() {
        // Default false: the account counts as not identified until mockAccountIdentify(true) is
        // stored.
        return getBool(KEY_SP_ACCOUNT_IDENTIFY, false);
    }


    /**
     * tt模拟账号成人
     */
    public static void mockAccountAdult(boolean adult) {
        putBool(KEY_SP_ACCOUNT_IS_ADULT, adult);
    }

    /**
     * 获取账号成人
     */
    public static boolean getAccountAdult() {
        return getBool(KEY_SP_ACCOUNT_IS_ADULT, false);
    }

    /**
     * tt模拟账号未成限注
     */
    public static void mockAccountMinorLimit(boolean minorLimit) {
        putBool(KEY_SP_ACCOUNT_IS_MINOR_LIMIT, minorLimit);
    }

    /**
     * 获取账号未成限注
     */
    public static boolean getAccountMinorLimit() {
        // Defaults to true, unlike the identify and adult flags, so a fresh store reports the
        // minor limit as on.
        return getBool(KEY_SP_ACCOUNT_IS_MINOR_LIMIT, true);
    }

    /**
     * tt模拟设备实名
     */
    public static void mockDeviceIdentify(boolean identify) {
        putBool(KEY_SP_DEVICE_IDENTIFY, identify);
    }

    /**
     * 获取tt模拟设备实名
     */
    public static boolean getDeviceIdentify() {
        return getBool(KEY_SP_DEVICE_IDENTIFY, false);
    }


    /**
     * tt模拟设备成人
     */
    public static void mockDeviceAdult(boolean adult) {
        putBool(KEY_SP_DEVICE_IS_ADULT, adult);
    }

    /**
     * 获取设备成人
     */
    public static boolean getDeviceAdult() {
        return getBool(KEY_SP_DEVICE_IS_ADULT, false);
    }

    /**
     * tt模拟设备未成限注
     */
    public static void mockDeviceMinorLimit(boolean minorLimit) {
        putBool(KEY_SP_DEVICE_IS_MINOR_LIMIT, minorLimit);
    }

    /**
     * 获取设备未成限注
     */
    public static boolean getDeviceMinorLimit() {
        // Defaults to true like its account counterpart, while the device identify and adult flags
        // default to false.
        return getBool(KEY_SP_DEVICE_IS_MINOR_LIMIT, true);
    }

    public static void setMockDataEnable(boolean enable) {
        putBool(KEY_SP_MOCK_DATA_ENABLE, enable);
    }

    public static boolean mockDataEnable() {
        return getBool(KEY_SP_MOCK_DATA_ENABLE, false);
    }

    /**
     * Writes whether or not debug mode is on; only the read in getMockDomain checks it.
     */
    public static void putMockDomain(String domain) {
        putString(KEY_SP_TEST_TOOLS_MOCK_DOMAIN, domain);
    }

    public static String getMockDomain() {
        // When ConfigManager.AppConfig.isDebug() is false this returns null even if a domain was
        // stored; in debug mode it returns null only when none was stored.
        if (!ConfigManager.AppConfig.isDebug()) {
            return null;
        }
        // Reads the same store and key that putMockDomain writes, with null instead of an empty
        // string as the default.
        return SPUtils.getInstance("TEST_TOOLS_SP_NAME").getString(KEY_SP_TEST_TOOLS_MOCK_DOMAIN, null);
    }


    /**
     * The put helpers differ only in value type, and Java picks the SPUtils put overload from that
     * type. Each key in this class is written and read with a single type.
     */
    private static void putBool(String key, boolean value) {
        getSpUtils().put(key, value);
    }

    private static boolean getBool(String key, boolean defaultValue) {
        return getSpUtils().getBoolean(key, defaultValue);
    }

    private static void putString(String key, String value) {
        getSpUtils().put(key, value);
    }

    private static String getString(String key, String defaultValue) {
        return getSpUtils().getString(key, defaultValue);
    }

    private static void putInt(String key, int value) {
        getSpUtils().put(key, value);
    }

    private static int getInt(String key) {
        return getSpUtils().getInt(key);
    }

    /**
     * Fetched on every call instead of cached; the name must match the one used directly in
     * getMockDomain.
     */
    private static SPUtils getSpUtils() {
        return SPUtils.getInstance("TEST_TOOLS_SP_NAME");
    }
}
