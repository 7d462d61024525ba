/*
 * Builds the SDK's real-name analytics events and sends them through PageStater. Window events go
 * to PageStater.V1 with a type, an event name, a data string and numeric values, and status codes
 * are first turned into report codes through a static table. Every other public method sends one
 * single-entry string map under one of three event names: the did-real-name check, the real-name
 * reward flow, or the real-name window. For the window event, the map key (show, style, click or
 * result) depends on which private helper is used. All methods are static, and the code table is
 * the only state.
 */
package com.ss.union.game.sdk.core.realName.event;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;

import java.util.HashMap;
import java.util.Map;

public class RealNameLogEvent {
    public static final String REAL_NAME_EVENT_TYPE_VALUE = "ohayoo_sdk_realname";

    private static final String WINDOW_SHOW = "window_show";
    private static final String WINDOW_CLOSE_OR_NOT = "window_close_or_not";
    private static final String CLICK_BUTTON = "click_button";
    private static final String VERIFY_REAL_NAME = "verify_real_name";

    private static final String REAL_NAME_WINDOW = "real_name_window";
    private static final String REAL_NAME_WINDOW_CLOSE_OR_NOT = "real_name_window_close_or_not";
    private static final String CLICK_SUBMIT_REAL_NAME = "click_submit_real_name";
    private static final String CLICK_CLOSE_REAL_NAME_WINDOW = "click_close_real_name_window";
    private static final String REAL_NAME_RESULT = "real_name_result";

    private static final String DID_REAL_NAME_EVENT = "ohayoo_sdk_didrealname";

    private static final String REAL_NAME_REWARD_EVENT = "ohayoo_sdk_realname_reward";

    /**
     * Filled once by the static block below and only read afterwards. Keys are real-name status
     * codes and values are the codes sent in reports.
     */
    private static Map<Integer, Integer> resultCodes = new HashMap<>();

    //将实名状态码映射为上报用的结果码
    static {
        resultCodes.put(100, 1);
        resultCodes.put(101, 2);
        resultCodes.put(102, 3);
        resultCodes.put(103, 4);
        resultCodes.put(104, 5);
        resultCodes.put(105, 6);
        // Codes 105, 106 and 107 all map to 6, so a report cannot tell these three apart.
        resultCodes.put(106, 6);
        resultCodes.put(107, 6);
        resultCodes.put(108, 7);
        resultCodes.put(109, 8);
    }

    /**
     * Reads whether the real-name window may be closed from the account option or the device
     * anti-addiction option, depending on whether a user login is configured, and reports "close"
     * or "cannot_close". The last argument encodes the mode: 2 for an account login, 1 otherwise.
     */
    public static void onWindowCloseOrNotConfig() {
        boolean accountLogin = !ConfigManager.LoginConfig.isNoUserLogin();
        boolean isClosable = accountLogin
                ? GameOptionConfig.GameOption.AntiAddiction.Account.isRealNameWindowCanClose()
                : GameOptionConfig.GameOption.AntiAddiction.Device.isRealNameWindowCanClose();
        String data = isClosable ? "close" : "cannot_close";
        reportWindowEvent(WINDOW_CLOSE_OR_NOT, REAL_NAME_WINDOW_CLOSE_OR_NOT,
                data, accountLogin ? 2 : 1);
    }

    public static void closeRealNameWindow(int code) {
        // Only codes 100 to 109 are in the table. For any other code, get returns null, and
        // unboxing that into the long parameter throws NullPointerException. For example, code 104
        // is sent as 5.
        reportWindowEvent(CLICK_BUTTON, CLICK_CLOSE_REAL_NAME_WINDOW, "", resultCodes.get(code));
    }

    public static void realNameAuthResult(boolean success, int code, int duration) {
        String data = success ? "success" : "fail";

        reportWindowEventWithCode(VERIFY_REAL_NAME, REAL_NAME_RESULT, data, duration, resultCodes.get(code));
    }

    /**
     * Always sends 0 in the result slot; callers that need a result value use
     * reportWindowEventWithCode.
     */
    private static void reportWindowEvent(String type, String event, String data, long duration) {
        PageStater.V1.onEvent(type, event, data, 0, duration);
    }

    private static void reportWindowEventWithCode(String type, String event, String data, int result, long duration) {
        PageStater.V1.onEvent(type, event, data, result, duration);
    }

    /**
     * Derives a window style label from the options. With the award enabled, the label is
     * "single_pic_style" when no banner is configured and "banner_style" otherwise. Without the
     * award, an identify style of "default1" gives "default_style_1" and anything else gives
     * "default_style_2". These labels match the ones sent by the realNameWindowStyle methods.
     */
    private static String getAwardStyle() {
        String style;
        if (GameOptionConfig.GameOption.IdentifyAward.awardEnable()) {
            style = TextUtils.isEmpty(GameOptionConfig.GameOption.IdentifyAward.awardBanner()) ? "single_pic_style" : "banner_style";
        } else if (TextUtils.equals("default1", GameOptionConfig.GameOption.AntiAddiction.IdentifyConfig.getIdentifyStyle())) {
            style = "default_style_1";
        } else {
            style = "default_style_2";
        }
        return style;
    }

    /**
     * 游客模块已经实名过请求返回
     * @param isAdult
     */
    public static void reportDeviceRealNameRequestSuccess(boolean isAdult) {
        if (isAdult) {
            reportDidRealNameEvent("didrealname_result", "didrealname_success_adult");
        } else {
            reportDidRealNameEvent("didrealname_result", "didrealname_success_minor");
        }
    }

    /**
     * 游客模块已经实名过-请求失败
     *
     */
    public static void reportDeviceRealNameRequestFail() {
        reportDidRealNameEvent("didrealname_result", "didrealname_fail");
    }

    public static void reportDeviceRealNameDay(int day) {
        // The day count is sent as decimal text, so 7 becomes "7".
        reportDidRealNameEvent("didrealname_day", String.valueOf(day));
    }

    /**
     * Each did-real-name report is a one-entry map, such as {"didrealname_result":
     * "didrealname_fail"}, sent under the event ohayoo_sdk_didrealname.
     */
    private static void reportDidRealNameEvent(String eventName, String eventValue) {
        Map<String, String> data = new HashMap<>();
        data.put(eventName, eventValue);
        PageStater.onEvent(DID_REAL_NAME_EVENT, data);
    }

    //领取实名奖励

    /**
     * 用户请求领取实名奖励
     */
    public static void reportRealNameAwardRequest(String openIdMD5) {
        // The value sent is the argument itself, not a fixed label as in the other reward reports.
        reportRewardEvent("realname_reward_request", openIdMD5);
    }

    /**
     * 该用户已领取过实名奖励
     */
    public static void reportHasRealName() {
        // The history check sends "1" here and "0" from reportNoRealName under the same key.
        reportRewardEvent("realname_reward_historycheck", "1");
    }

    /**
     * 该用户未领取过实名奖励
     */
    public static void reportNoRealName() {
        reportRewardEvent("realname_reward_historycheck", "0");
    }

    /**
     * 用户在登录界面看到实名奖励icon
     */
    public static void reportRealNameAwardIconShowFromLoginWindow() {
        reportRewardEvent("realname_reward_show", "realname_reward_login_icon");
    }

    /**
     * 用户在登录界面看到实名奖励banner
     */
    public static void reportRealNameAwardBannerShowFromLoginWindow() {
        reportRewardEvent("realname_reward_show", "realname_reward_login_banner");
    }

    /**
     * 用户在免登时看到实名奖励icon
     */
    public static void reportRealNameAwardIconShowFromSilentWindow() {
        reportRewardEvent("realname_reward_show", "realname_reward_autotourist_icon");
    }

    /**
     * 用户在免登时看到实名奖励banner
     */
    public static void reportRealNameAwardBannerShowFromSilentWindow() {
        reportRewardEvent("realname_reward_show", "realname_reward_autotourist_banner");
    }

    /**
     * 无账号体系下看到实名奖励icon
     */
    public static void reportRealNameAwardIconShowFromNoAccount() {
        reportRewardEvent("realname_reward_show", "realname_reward_noaccount_icon");
    }

    /**
     * 无账号体系下看到实名奖励banner
     */
    public static void reportRealNameAwardBannerShowFromNoAccount() {
        reportRewardEvent("realname_reward_show", "realname_reward_noaccount_banner");
    }

    /**
     * 点击提交按钮
     */
    public static void reportRealNameSubmit() {
        reportRewardEvent("realname_reward_click", "realname_reward_submit");
    }

    /**
     * 确认实名成功
     */
    public static void reportRealNameAwardResultSuccess() {
        reportRewardEvent("realname_reward_result", "realname_reward_success");
    }

    /**
     * 确认实名失败
     */
    public static void reportRealNameAwardResultFail() {
        reportRewardEvent("realname_reward_result", "realname_reward_fail");
    }

    /**
     * Uses the same one-entry map shape as reportDidRealNameEvent, but under the event
     * ohayoo_sdk_realname_reward.
     */
    private static void reportRewardEvent(String eventName, String eventValue) {
        Map<String, String> data = new HashMap<>();
        data.put(eventName, eventValue);
        PageStater.onEvent(REAL_NAME_REWARD_EVENT, data);
    }

    //实名弹窗展示

    /**
     * 被动拉起设备实名窗口
     */
    public static void deviceRealNameWindowShowBeiDong() {
        reportRealNameShowEvent("realname_window_beidong");
    }

    /**
     * 被动拉起设备抖音授权实名窗口
     */
    public static void deviceRealNameDouYinWindowShowBeiDong() {
        reportRealNameShowEvent("realname_window_douyin_auth");
    }

    /**
     * 用户切换成功抖音实名互通
     */
    public static void deviceRealNameConnectionDouYin() {
        reportRealNameShowEvent("realname_window_intercommunication_douyin");
    }

    /**
     * 用户切换成功Ohayoo实名互通
     */
    public static void deviceRealNameConnectionOhayoo() {
        reportRealNameShowEvent("realname_window_intercommunication_ohayoo");
    }

    /**
     * 账号登录成功被动实名认证且绑定了非游客账号
     */
    public static void accountNonGuestRealNameWindowShowBeiDong() {
        reportRealNameShowEvent("realname_window_login_nontourist");
    }

    /**
     * 账号登录成功被动实名认证且绑定了游客账号
     */
    public static void accountGuestRealNameWindowShowBeiDong() {
        reportRealNameShowEvent("realname_window_login_tourist");
    }

    /**
     * 绑定了非游客账号，被动拉起抖音授权实名窗口
     */
    public static void accountNonGuestRealNameDouYinWindowShowBeiDong() {
        reportRealNameShowEvent("realname_window_login_douyin_auth_nontourist");
    }

    /**
     * 绑定了游客账号，被动拉起抖音授权实名窗口
     */
    public static void accountGuestRealNameDouYinWindowShowBeiDong() {
        reportRealNameShowEvent("realname_window_login_douyin_auth_tourist");
    }

    /**
     * 绑定了游客账号，用户切换成功抖音实名互通
     */
    public static void accountGuestRealNameConnectionDouYin() {
        reportRealNameShowEvent("realname_window_login_tourist_intercommunication_douyin");
    }

    /**
     * 绑定了游客账号，用户切换成功Ohayoo实名互通
     */
    public static void accountGuestRealNameConnectionOhayoo() {
        reportRealNameShowEvent("realname_window_login_tourist_intercommunication_ohayoo");
    }

    /**
     * The four window helpers send to REAL_NAME_EVENT_TYPE_VALUE and differ only in the map key:
     * realname_show, realname_style, realname_click or realname_result.
     */
    private static void reportRealNameShowEvent(String eventValue) {
        Map<String, String> data = new HashMap<>();
        data.put("realname_show", eventValue);
        PageStater.onEvent(REAL_NAME_EVENT_TYPE_VALUE, data);
    }

    /**
     * 展示实名弹窗时，样式为默认第一套
     */
    public static void realNameWindowStyleDefaultStyle1() {
        reportRealNameStyleEvent("default_style_1");
    }

    /**
     * 展示实名弹窗时，样式为默认第二套
     */
    public static void realNameWindowStyleDefaultStyle2() {
        reportRealNameStyleEvent("default_style_2");
    }

    /**
     * 展示实名弹窗时，样式为单图
     */
    public static void realNameWindowStyleSinglePic() {
        reportRealNameStyleEvent("single_pic_style");
    }

    /**
     * 展示实名弹窗时，样式为banner
     */
    public static void realNameWindowStyleBanner() {
        reportRealNameStyleEvent("banner_style");
    }

    private static void reportRealNameStyleEvent(String eventValue) {
        Map<String, String> data = new HashMap<>();
        data.put("realname_style", eventValue);
        PageStater.onEvent(REAL_NAME_EVENT_TYPE_VALUE, data);
    }

    /**
     * 点击输入姓名
     */
    public static void realNameWindowNameInputClick() {
        reportRealNameClickEvent("realname_name_input");
    }

    /**
     * 点击输入身份证
     */
    public static void realNameWindowIDNumberInputClick() {
        reportRealNameClickEvent("realname_ID_number_input");
    }

    /**
     * 点击提交按钮
     */
    public static void realNameWindowSubmitClick() {
        reportRealNameClickEvent("realname_submit");
    }

    private static void reportRealNameClickEvent(String eventValue) {
        Map<String, String> data = new HashMap<>();
        data.put("realname_click", eventValue);
        PageStater.onEvent(REAL_NAME_EVENT_TYPE_VALUE, data);
    }

    /**
     * 实名成功，按是否成年区分
     */
    public static void realNameSuccess(boolean isAdult) {
        if (isAdult) {
            reportRealNameResultEvent("realname_success_adult");
        } else {
            reportRealNameResultEvent("realname_success_minor");
        }
    }

    /**
     * 实名失败，参数中附带错误码
     */
    public static void realNameFailure(int code) {
        // The raw status code is appended without going through the code table, so code 103 is
        // sent as "realname_fail_103", not as its mapped value 4.
        reportRealNameResultEvent("realname_fail_" + code);
    }

    private static void reportRealNameResultEvent(String eventValue) {
        Map<String, String> data = new HashMap<>();
        data.put("realname_result", eventValue);
        PageStater.onEvent(REAL_NAME_EVENT_TYPE_VALUE, data);
    }

}
