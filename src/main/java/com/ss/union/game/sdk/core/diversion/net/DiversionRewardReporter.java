/*
 * Calls three cross-diversion server endpoints by POST through CoreNetClient: one decides whether
 * to open the diversion web page, one fetches a custom reward, and one reports that a reward was
 * granted. The two reward calls prepare the same values: a random nonce, the device id, the
 * package name and the app id. When a response arrives, they rebuild an MD5 digest from those
 * values and compare it with the response's "zdyt" field. Results reach the caller only through
 * the callback interfaces, not as return values. The entrance call has no callback; its only
 * effect is opening the page.
 */
package com.ss.union.game.sdk.core.diversion.net;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.StringEncryptUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.diversion.callback.LGCrossDiversionDIYRewardCallback;
import com.ss.union.game.sdk.core.diversion.callback.LGCrossDiversionRewardResultCallback;
import com.ss.union.game.sdk.core.diversion.impl.CrossDiversionToolsImpl;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DiversionRewardReporter {
    public static final String SHOW_ENTRANCE_PATH = LGUris.path("/game_sdk/light_game/cross_diversion/show_entrance");
    public static final String NEED_REWARD_PATH = LGUris.path("/game_sdk/light_game/cross_diversion/need_reward");
    public static final String REWARD_PATH = LGUris.path("/game_sdk/light_game/cross_diversion/reward");

    /**
     * 请求是否显示导流入口，开启时弹出导流页面
     */
    public static void requestEntrance() {
        // Sends the device id and the package name. A network error is only passed to the base
        // callback, so nothing is shown and nothing is retried.
        CoreNetClient.post(SHOW_ENTRANCE_PATH)
                .param("device_id", AppLogManager.getInstance().getDid())
                .param("package", ConfigManager.PackageConfig.getPackageName())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                    }

                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        // The page opens only when response.data holds a "data" object whose
                        // enable is 1. A missing enable defaults to 0, and any other value, such
                        // as 2, is ignored without a log line.
                        if (response.data != null) {
                            JSONObject data = response.data.optJSONObject("data");
                            if (data != null) {
                                int enable = data.optInt("enable", 0);
                                if (enable == 1) {
                                    CrossDiversionToolsImpl.getInstance().showWebViewWithPopUrl();
                                }
                            } else {
                                LogDevKitUtils.log("CrossDiversionNetManager response.data.optJSONObject(\"data\") == null ");
                            }

                        } else {
                            LogDevKitUtils.log("CrossDiversionNetManager response.data == null");
                        }
                    }
                });
    }


    /**
     * 自定义奖励接口
     */
    public static void requestDiyReward(LGCrossDiversionDIYRewardCallback diyCallback) {
        // The nonce is in 1..1000 because Math.random() is in [0, 1). For example, 0.4567 gives
        // 456.7 + 1 = 457.7, which truncates to 457, and values just under 1 give 1000. It is sent
        // with the request and mixed into the digest checked below.
        int nonce = (int) (Math.random() * 1000 + 1);
        // The device id, package name and app id are read once, before the request. This way the
        // digest in the callback uses the same values, even though only the device id and nonce
        // are sent as parameters.
        String deviceId = AppLogManager.getInstance().getDid();
        String packageName = ConfigManager.PackageConfig.getPackageName();
        String appId = AppIdManager.lgAppID();
        CoreNetClient.post(NEED_REWARD_PATH)
                .param("device_id", deviceId)
                .param("nonce", nonce)
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    // Every outcome of this request, including a network error, ends in exactly
                    // one callback call. The callback gets the reward object when the digest
                    // matches and null otherwise; a null diyCallback just skips the call.
                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        if (diyCallback != null) {
                            diyCallback.result(null);
                        }
                    }

                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        if (response.data != null) {
                            JSONObject data = response.data.optJSONObject("data");
                            if (data != null) {
                                try {
                                    // The reward arrives as a JSON string inside data. A missing
                                    // key gives an empty string, which JSONObject rejects with a
                                    // JSONException, leading to a null result.
                                    JSONObject reward = new JSONObject(data.optString("reward"));
                                    // The digest joins the device id, package name, nonce, reward,
                                    // a fixed literal and the app id with no separators. The
                                    // reward enters through its toString form, so the digest
                                    // covers the parsed object re-serialized, not the raw string
                                    // received.
                                    String encryptKey = data.optString("zdyt", "");
                                    //校验数据
                                    String paramsMd5 = StringEncryptUtils.encryptByMD5(deviceId + packageName + nonce + reward + "light__game__sdk" + appId);
                                    // Both strings must be non-empty and equal. An absent "zdyt"
                                    // field defaults to the empty string and therefore always
                                    // fails validation.
                                    if (!TextUtils.isEmpty(encryptKey) && !TextUtils.isEmpty(paramsMd5) && encryptKey.equals(paramsMd5)) {
                                        LogDevKitUtils.log("CrossDiversionNetManager validation success");
                                        if (diyCallback != null) {
                                            diyCallback.result(reward);
                                        }
                                    } else {
                                        LogDevKitUtils.log("CrossDiversionNetManager validation failed");
                                        if (diyCallback != null) {
                                            diyCallback.result(null);
                                        }
                                    }
                                } catch (JSONException e) {
                                    LogDevKitUtils.log("CrossDiversionNetManager parse reward error");
                                    if (diyCallback != null) {
                                        diyCallback.result(null);
                                    }
                                }
                            } else {
                                LogDevKitUtils.log("CrossDiversionNetManager response.data.optJSONObject(\"data\") == null ");
                                if (diyCallback != null) {
                                    diyCallback.result(null);
                                }
                            }

                        } else {
                            LogDevKitUtils.log("CrossDiversionNetManager response.data == null");
                            if (diyCallback != null) {
                                diyCallback.result(null);
                            }
                        }
                    }
                });
    }


    /**
     * 奖励发放结果上报
     */
    public static void reportReward(String rewardCallbackName, LGCrossDiversionRewardResultCallback resultCallback) {
        // Uses the same nonce and digest inputs as requestDiyReward, except that
        // rewardCallbackName replaces the reward JSON in the digest. It is also sent as a request
        // parameter.
        int nonce = (int) (Math.random() * 1000 + 1);
        String deviceId = AppLogManager.getInstance().getDid();
        String packageName = ConfigManager.PackageConfig.getPackageName();
        String appId = AppIdManager.lgAppID();
        CoreNetClient.post(REWARD_PATH)
                .param("device_id", deviceId)
                .param("reward_callback_name", rewardCallbackName)
                .param("nonce", nonce)
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    // As in the custom reward call, each path through this callback reports
                    // exactly once. The result is true only when status is 0 and the digest
                    // matches.
                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        //网络请求失败，回调失败
                        if (resultCallback != null) {
                            resultCallback.result(false);
                        }
                    }

                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        if (response.data != null) {
                            // A missing status field defaults to -1, so a response without it
                            // counts as a failure before any digest check.
                            int status = response.data.optInt("status", -1);
                            //status不为0,报告失败
                            if (status != 0) {
                                LogDevKitUtils.log("CrossDiversionNetManager status is not 0, report reward fail");
                                if (resultCallback != null) {
                                    resultCallback.result(false);
                                }
                                return;
                            }
                            //校验数据
                            JSONObject data = response.data.optJSONObject("data");
                            if (data != null) {
                                String encryptKey = data.optString("zdyt", "");
                                // The digest input is built in this order: device id, package
                                // name, the nonce (for example 457), rewardCallbackName, the fixed
                                // literal, then the app id, with no separators.
                                String paramsMd5 = StringEncryptUtils.encryptByMD5(deviceId + packageName + nonce + rewardCallbackName + "light__game__sdk" + appId);
                                if (!TextUtils.isEmpty(encryptKey) && !TextUtils.isEmpty(paramsMd5) && encryptKey.equals(paramsMd5)) {
                                    LogDevKitUtils.log("CrossDiversionNetManager report reward success");
                                    if (resultCallback != null) {
                                        resultCallback.result(true);
                                    }
                                } else {
                                    LogDevKitUtils.log("CrossDiversionNetManager validation failed, report reward fail");
                                    if (resultCallback != null) {
                                        resultCallback.result(false);
                                    }
                                }
                            } else {
                                LogDevKitUtils.log("CrossDiversionNetManager response.data.optJSONObject(\"data\") == null ");
                                if (resultCallback != null) {
                                    resultCallback.result(false);
                                }
                            }
                        } else {
                            LogDevKitUtils.log("CrossDiversionNetManager response.data == null");
                            if (resultCallback != null) {
                                resultCallback.result(false);
                            }
                        }
                    }
                });
    }
}
