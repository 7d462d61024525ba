/*
 * Builds the two punishment POST requests and turns their responses into callback calls. Both
 * requests attach open_id and token only when a user login is in effect, reading them by
 * reflection from the account module. The query also sends role_id and parses the punishments
 * array; the report sends the record id and the enum's numeric result. With a null callback, the
 * response is ignored.
 */
package com.ss.union.game.sdk.core.base.punish.request;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;
import com.ss.union.game.sdk.common.util.reflect.Reflect;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.punish.constant.PunishConstants;
import com.ss.union.game.sdk.core.base.punish.callback.LGCheckPunishCallback;
import com.ss.union.game.sdk.core.base.punish.callback.LGReportPunishCallback;
import com.ss.union.game.sdk.core.base.punish.entity.LGPunishResultEnum;
import com.ss.union.game.sdk.core.base.punish.entity.PunishInfoList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PunishRequest {

    public static void queryPunishment(String roleID, final LGCheckPunishCallback resultCallback) {

        ACoreRequestPost acoreRequestPost = CoreNetClient.post(PunishConstants.QUERY_PUNISHMENT_PATH);
        // A null or empty roleID is left out rather than sent as blank.
        if (!TextUtils.isEmpty(roleID)) {
            acoreRequestPost.param("role_id", roleID);
        }

        // In no-user-login mode, neither identity value is read or sent. Otherwise each is sent
        // only if non-empty, so a failed lookup just omits it.
        if (!ConfigManager.LoginConfig.isNoUserLogin()) {
            String openId = getOpenId();
            String token = getLoginToken();
            if (!TextUtils.isEmpty(openId)) {
                acoreRequestPost.param("open_id", openId);
            }
            if (!TextUtils.isEmpty(token)) {
                acoreRequestPost.param("token", token);
            }
        }

        acoreRequestPost.api2(new ICoreNetApi2Callback() {
            @Override
            public void onNetError(int code, String message) {
                if (resultCallback != null) {
                    resultCallback.onFail(code, message);
                }
            }

            @Override
            public void onNetSuccess(JSONObject data) {
                if (resultCallback != null) {
                    // A missing punishments key gives null, which PunishInfoList.parse accepts.
                    // The caller then gets an empty list rather than a failure.
                    JSONArray jsonArray = data.optJSONArray("punishments");
                    PunishInfoList punishInfoList = new PunishInfoList();
                    punishInfoList.parse(jsonArray);
                    resultCallback.onSuccess(punishInfoList);
                }
            }
        });
    }

    public static void reportResult(int punishRecordID, LGPunishResultEnum enumResult, final LGReportPunishCallback resultCallback) {

        ACoreRequestPost acoreRequestPost = CoreNetClient.post(PunishConstants.REPORT_RESULT_PATH);

        if (!ConfigManager.LoginConfig.isNoUserLogin()) {
            String openId = getOpenId();
            String token = getLoginToken();
            if (!TextUtils.isEmpty(openId)) {
                acoreRequestPost.param("open_id", openId);
            }
            if (!TextUtils.isEmpty(token)) {
                acoreRequestPost.param("token", token);
            }
        }

        // enumResult must be non-null because getPunishResult is called on it. For example,
        // LG_PUNISH_RESULT_TIMEOUT sends 10002.
        acoreRequestPost.param("punish_record_id", punishRecordID)
                .param("punish_result", enumResult.getPunishResult())
                .api2(new ICoreNetApi2Callback() {
                    @Override
                    public void onNetError(int code, String message) {
                        if (resultCallback != null) {
                            resultCallback.onFail(code, message);
                        }
                    }

                    @Override
                    public void onNetSuccess(JSONObject data) {
                        // Success carries no data, and the response body is not read.
                        if (resultCallback != null) {
                            resultCallback.onSuccess();
                        }
                    }
                });
    }

    // Reads the current user's open id from the account module by reflection.
    private static String getOpenId() {
        String openID = null;
        try {
            // The account class is looked up by name at run time, so this module needs no
            // compile-time link to it. If the lookup or call fails, the exception is printed and
            // null is returned, and the callers treat null as absent.
            openID = Reflect.onClass("com.ss.union.game.sdk.core.base.account.LGAccountDataUtil").call("getCurrentUserOpenId").get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return openID;
    }

    // Reads the login token from the account module by reflection.
    private static String getLoginToken() {
        String loginToken = null;
        try {
            // Uses the same lookup as getOpenId but calls getLoginToken. Any failure yields null.
            loginToken = Reflect.onClass("com.ss.union.game.sdk.core.base.account.LGAccountDataUtil").call("getLoginToken").get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginToken;
    }
}
