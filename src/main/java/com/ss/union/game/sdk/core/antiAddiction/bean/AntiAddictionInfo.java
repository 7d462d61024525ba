/*
 * Holds one anti-addiction result: an id, remaining play time, holiday flag, minor-limit flag and
 * server time in seconds. The constructor sets restrictive defaults. parse overwrites them from
 * the response's "data" object, and when mock data is enabled it may take the minor-limit flag
 * from local test-tool settings instead.
 */
package com.ss.union.game.sdk.core.antiAddiction.bean;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.utils.TestToolsSp;

import org.json.JSONObject;

/**
 * 防沉迷结果类
 */
public class AntiAddictionInfo {
    /** 异常时剩余时长默认值*/
    public static final int DEFAULT_REMAINING_TIME = -1;
    public String id;
    /** 剩余游戏时长*/
    public int remainingTime;
    public boolean isHoliday;
    public boolean isInMinorLimit;
    /** 服务器时间（秒）*/
    public long serverTime;

    public AntiAddictionInfo() {
        id = "";
        remainingTime = DEFAULT_REMAINING_TIME;
        isHoliday = false;
        // Starts true, so the player is treated as minor-limited until a response says otherwise.
        isInMinorLimit = true;
        serverTime = System.currentTimeMillis() / 1000L;
    }

    public void parse(JSONObject json, long serverTime, String id) {
        // A null response, or one without "data", leaves every field unchanged, serverTime and id
        // included.
        if (json == null) return;
        JSONObject data = json.optJSONObject("data");
        if (data == null) return;
        this.serverTime = serverTime;
        this.id = id;
        // A missing key yields -1, the same value as DEFAULT_REMAINING_TIME.
        remainingTime = data.optInt("remaining_game_time", -1);
        isHoliday = data.optBoolean("is_legal_holiday", isHoliday);
        if (TestToolsSp.mockDataEnable()) {
            // The device settings apply when no user is logged in, the account settings otherwise.
            // The test-tool value wins only for an identified non-adult; any other case reads the
            // server flag, falling back to the current field.
            if (ConfigManager.LoginConfig.isNoUserLogin()) {
                if (TestToolsSp.getDeviceIdentify() && !TestToolsSp.getDeviceAdult()) {
                    isInMinorLimit = TestToolsSp.getDeviceMinorLimit();
                } else {
                    isInMinorLimit = data.optBoolean("is_prohibition_time_for_minors", isInMinorLimit);
                }
            } else {
                if (TestToolsSp.getAccountIdentify() && !TestToolsSp.getAccountAdult()) {
                    isInMinorLimit = TestToolsSp.getAccountMinorLimit();
                } else {
                    isInMinorLimit = data.optBoolean("is_prohibition_time_for_minors", isInMinorLimit);
                }
            }
        } else {
            isInMinorLimit = data.optBoolean("is_prohibition_time_for_minors", isInMinorLimit);
        }
    }
}
