/*
 * Wraps the real-name HTTP endpoints: a device status query, a device verification signed with a
 * timestamped MD5 token, a verification tied to the logged-in account, and a deletion request.
 * Each call posts through CoreNetClient and converts its own response. A missing "data" object
 * becomes failure 10007, a network error passes the response's code and message through, and
 * success reads the validation and adult flags. Only validateIdentify writes the result into local
 * account data, and both verification calls attach reward info from the game options when awards
 * are enabled.
 */
package com.ss.union.game.sdk.core.realName.net;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.MD5Utils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig.GameOption;
import com.ss.union.game.sdk.core.realName.callback.CheckDeviceRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.CheckDeviceRealNameInfo;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

import org.json.JSONObject;

public class RealNameApi {

    /**
     * Sends no parameters of its own; the parsed CheckDeviceRealNameInfo goes to the callback as
     * is, and with a null callback both outcomes are dropped.
     */
    public static void checkDeviceRealName(final CheckDeviceRealNameCallback callback) {
        CoreNetClient.post(CoreUrls.RealName.URL_CHECK_DEVICE_REAL_NAME)
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        // Each handler calls super first, so any base handling runs before this
                        // callback is reached.
                        super.onNetSuccess(request, response);
                        if (callback != null) {
                            JSONObject dataObject = response.data.optJSONObject("data");
                            if (dataObject != null) {
                                CheckDeviceRealNameInfo checkDeviceRealNameInfo = new CheckDeviceRealNameInfo();
                                checkDeviceRealNameInfo.parse(dataObject);
                                callback.onSuccess(checkDeviceRealNameInfo);
                            } else {
                                callback.onFail(10007, "网络请求失败，请重试(100017)");
                            }
                        }
                    }

                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        if (callback != null) {
                            callback.onFail(response.code(), response.message());
                        }
                    }
                });
    }

    public static void verifyRealName(final String identifyCode, final String identifyName, final LGRealNameCallback callback) {
        // Seconds, not milliseconds: 12345678 ms becomes 12345. This one value is both sent as the
        // timestamp parameter and hashed into the token, so the two always match.
        final long timestamp = System.currentTimeMillis() / 1000L;
        CoreNetClient
                .post(CoreUrls.RealName.URL_DEVICE_REAL_NAME)
                .param("app_id", AppIdManager.lgAppID())
                .param("identify_code", identifyCode)
                .param("identify_name", identifyName)
                .param("timestamp", timestamp + "")
                .param("token", buildToken(identifyCode, identifyName, timestamp))
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        if (callback != null) {
                            JSONObject dataObject = response.data.optJSONObject("data");
                            if (dataObject != null) {
                                // Missing keys read as false through optBoolean, so an incomplete
                                // payload reports not validated and not adult instead of failing;
                                // unlike validateIdentify, nothing is stored locally.
                                callback.onSuccess(dataObject.optBoolean("has_identify_validated"), dataObject.optBoolean("is_adult"), buildRewardInfo());
                            } else {
                                callback.onFail(10007, "网络请求失败，请重试(100017)");
                            }
                        }
                    }

                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        if (callback != null) {
                            callback.onFail(response.code(), response.message());
                        }
                    }
                });
    }

    /**
     * Identifies the user by open id and login token, so it needs a logged-in account; the token
     * sent here is the login token, not one from buildToken.
     */
    public static void validateIdentify(String identifyCode, String identifyName, final LGRealNameCallback callback) {
        CoreNetClient
                .post(CoreUrls.RealName.URL_IDENTIFY_VALIDATE)
                .param("app_id", AppIdManager.lgAppID())
                .param("identify_code", identifyCode)
                .param("identify_name", identifyName)
                .param("user_id", LGAccountDataUtil.getCurrentUserOpenId())
                .param("token", LGAccountDataUtil.getLoginToken())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        JSONObject data = response.data;
                        JSONObject dataObject = data.optJSONObject("data");
                        if (dataObject != null) {
                            boolean isRealNameValid = dataObject.optBoolean("has_identify_validated");
                            boolean isAdult = dataObject.optBoolean("is_adult");
                            // Local account data is refreshed before the callback, and even when
                            // the callback is null, so later reads through LGAccountDataUtil see
                            // the new flags.
                            LGAccountDataUtil.refreshRealNameInfoAndSave(isRealNameValid, isAdult);
                            if (callback != null) {
                                callback.onSuccess(isRealNameValid, isAdult, buildRewardInfo());
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(10007, "网络请求失败，请重试(100017)");
                            }
                        }
                    }

                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        if (callback != null) {
                            callback.onFail(response.code(), response.message());
                        }
                    }
                });
    }

    /**
     * Only shows a toast on success. Errors get no handling beyond the base callback, and no local
     * store or account flag is changed here.
     */
    public static void clearRealName() {
        CoreNetClient
                .post(CoreUrls.RealName.URL_CLEAR_REAL_NAME)
                .param("app_id", AppIdManager.lgAppID())
                .param("open_id", LGAccountDataUtil.getCurrentUserOpenId())
                .param("token", LGAccountDataUtil.getLoginToken())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        ToastUtils.getInstance().toast("删除成功");
                    }

                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                    }
                });
    }

    /**
     * Returns null when awards are disabled, so onSuccess then receives a null reward; otherwise
     * the fields copy the same GameOption values that createRealNameFragment uses for the dialog.
     */
    private static LGRealNameRewardInfo buildRewardInfo() {
        LGRealNameRewardInfo rewardInfo = null;
        if (GameOption.IdentifyAward.awardEnable()) {
            rewardInfo = new LGRealNameRewardInfo();
            rewardInfo.awardEnable = true;
            rewardInfo.awardName = GameOption.IdentifyAward.awardName();
            rewardInfo.awardIcon = GameOption.IdentifyAward.awardIcon();
            rewardInfo.awardBanner = GameOption.IdentifyAward.awardBanner();
            rewardInfo.awardNameForBanner = GameOption.IdentifyAward.awardNameForBanner();
            rewardInfo.awardCustomInfo = GameOption.IdentifyAward.awardCustomInfo();
        }
        return rewardInfo;
    }

    // token 为 MD5(前缀 + 姓名 + 证件号 + appId + did + 包名 + 时间戳 + 前缀)
    private static String buildToken(String identifyCode, String identifyName, long timestamp) {
        StringBuilder md5Str = new StringBuilder("light_game_sdk");
        md5Str.append(identifyName);
        md5Str.append(identifyCode);
        md5Str.append(AppIdManager.lgAppID());
        md5Str.append(AppLogManager.getInstance().getDid());
        md5Str.append(ConfigManager.PackageConfig.getPackageName());
        // A long appends as its decimal digits, for example 12345, the same text sent as the
        // timestamp parameter.
        md5Str.append(timestamp);
        md5Str.append("light_game_sdk");

        return MD5Utils.getMD5Str(md5Str.toString());
    }

}
