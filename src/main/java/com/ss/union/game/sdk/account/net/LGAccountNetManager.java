/*
 * Builds account POST requests for the SDK server and turns their replies into callbacks. Every
 * request starts from post, which adds app_id. Calls tied to the current session (info, unbind,
 * close) go through userPost, which also attaches the stored open_id and token. Login calls that
 * carry a loginType pass through trigger. Login and info replies are parsed by userRequest into a
 * new User that is marked logged in. Unbind and close ignore the reply body and only signal
 * success or failure. Callbacks may be null everywhere, and a null callback silently drops the
 * result.
 */
package com.ss.union.game.sdk.account.net;

import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.log.GameLogger;

import org.json.JSONObject;

/**
 * Account calls to the SDK server. loginType (login_trigger) is 1 login, 2 bind the current
 * visitor (its token is sent too) and 3 switch. Every login answers a User in "data".
 */
public class LGAccountNetManager {
    /**
     * Each endpoint string is computed once, when the class initialises, because the fields are
     * static final; LGUris.path is not called again per request.
     */
    private static final String URL_ACCOUNT_VISITOR_LOGIN = LGUris.path("/game_sdk/light_game/account/visitor_login");
    private static final String URL_ACCOUNT_AUTO_LOGIN = LGUris.path("/game_sdk/light_game/account/auto_login");
    private static final String URL_ACCOUNT_LOGIN = LGUris.path("/game_sdk/light_game/account/login");
    private static final String URL_ACCOUNT_PHONE_LOGIN = LGUris.path("/game_sdk/light_game/account/phone_login");
    private static final String URL_ACCOUNT_DOUYIN_LOGIN = LGUris.path("/game_sdk/light_game/account/douyin_login");
    private static final String URL_ACCOUNT_INFO = LGUris.path("/game_sdk/light_game/account/info");
    private static final String URL_ACCOUNT_UNBIND_DOUYIN = LGUris.path("/game_sdk/light_game/account/unbind_douyin");
    private static final String URL_ACCOUNT_CLOSE = LGUris.path("/game_sdk/light_game/account/close");

    /**
     * Sends only app_id, with no login_trigger, because it skips trigger.
     */
    public static void visitorLogin(LGAccountNetCallback callback) {
        userRequest(post(URL_ACCOUNT_VISITOR_LOGIN), callback);
    }

    /**
     * The token is sent exactly as given; unlike userPost, no open_id is added.
     */
    public static void autoLogin(String token, LGAccountNetCallback callback) {
        userRequest(post(URL_ACCOUNT_AUTO_LOGIN).param("token", token), callback);
    }

    /**
     * authCode is sent under the "code" field. With loginType 2, trigger also adds the stored
     * token.
     */
    public static void loginWithToken(String authCode, int loginType, LGAccountNetCallback callback) {
        userRequest(trigger(post(URL_ACCOUNT_DOUYIN_LOGIN).param("code", authCode), loginType), callback);
    }

    /**
     * Spaces are stripped, so "138 0000 0000" is sent as "13800000000"; a null phone throws
     * NullPointerException before any request is built. The code is sent unchanged.
     */
    public static void loginWithPhoneCode(String phone, String code, int loginType, LGAccountNetCallback callback) {
        userRequest(trigger(post(URL_ACCOUNT_PHONE_LOGIN).param("mobile", phone.replace(" ", ""))
                .param("code", code), loginType), callback);
    }

    /**
     * type.getName() goes out as login_type, while the int loginType becomes login_trigger; the
     * two fields are independent.
     */
    public static void loginWithLoginType(int loginType, LGAccountConstant.LoginType type, LGAccountNetCallback callback) {
        userRequest(trigger(post(URL_ACCOUNT_LOGIN).param("login_type", type.getName()), loginType), callback);
    }

    /**
     * Reuses userRequest, so a reply without a "data" object fails with code 10007 here too, and
     * the returned User always has mIsLogin set to true.
     */
    public static void queryAccountInfo(final IQueryAccountInfoCallback callback) {
        userRequest(userPost(URL_ACCOUNT_INFO), new LGAccountNetCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    /**
     * Stored account data is left untouched here, unlike closeAccount. Success is signalled
     * without reading the body; failure passes the response code and message.
     */
    public static void unbindDouyinAccount(final IUnbindAccountCallback callback) {
        userPost(URL_ACCOUNT_UNBIND_DOUYIN).api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
            @Override
            public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetSuccess(request, response);
                if (callback != null) {
                    callback.onSuccess();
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
     * The local user is cleared once the server has closed the account.
     */
    public static void closeAccount(final ICloseAccountCallback callback) {
        userPost(URL_ACCOUNT_CLOSE).api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
            @Override
            public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                // The base handler runs first, then local data is cleared, and only then is the
                // callback invoked, so the callback already sees no local user.
                super.onNetSuccess(request, response);
                LGAccountDataUtil.clearLocalUserData();
                if (callback != null) {
                    callback.onSuccess();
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
     * The app id is read on every call, not cached, so each request uses the current AppIdManager
     * value.
     */
    private static ACoreRequestPost post(String url) {
        return CoreNetClient.post(url).param("app_id", AppIdManager.lgAppID());
    }

    /**
     * open_id and token are read at call time from stored account data, so the values sent are
     * whatever is stored when the request is built.
     */
    private static ACoreRequestPost userPost(String url) {
        return post(url).param("open_id", LGAccountDataUtil.getCurrentUserOpenId())
                .param("token", LGAccountDataUtil.getLoginToken());
    }

    /**
     * Mutates the given request and returns that same object so it can stay inside the userRequest
     * call chain.
     */
    private static ACoreRequestPost trigger(ACoreRequestPost request, int loginType) {
        request.param("login_trigger", loginType);
        // Only trigger 2 adds the stored token; for example, loginWithPhoneCode(..., 2) sends
        // app_id, mobile, code, login_trigger=2 and token, while 1 or 3 omit token.
        if (loginType == 2) {
            request.param("token", LGAccountDataUtil.getLoginToken());
        }
        return request;
    }

    /**
     * Shared reply handler for every call that answers with a user: it maps the "data" object to a
     * User or routes errors through notifyFail.
     */
    private static void userRequest(ACoreRequestPost req, final LGAccountNetCallback callback) {
        req.api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
            @Override
            public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetSuccess(request, response);
                // optJSONObject returns null when "data" is missing or is not a JSON object, and
                // both cases take the failure branch below.
                JSONObject data = response.data.optJSONObject("data");
                if (data == null) {
                    // The return stops User creation, so onSuccess is never called for a reply
                    // without data.
                    notifyFail(callback, 10007, "网络请求失败，请重试(100017)");
                    return;
                }
                User user = new User();
                // The opt getters yield "" for missing strings and false for missing booleans, so
                // a partial data object still produces a User with those defaults.
                user.open_id = data.optString("open_id");
                user.token = data.optString("token");
                user.login_type = data.optString("login_type");
                user.mobile = data.optString("mobile");
                user.is_identify_validated = data.optBoolean("is_identify_validated");
                user.is_adult = data.optBoolean("is_adult");
                // Set unconditionally, whatever the fields above contain.
                user.mIsLogin = true;
                // A null callback drops success silently; failures, by contrast, are still logged
                // through notifyFail.
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }

            @Override
            public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetError(request, response);
                // Network errors pass the response code and message unchanged, and they are logged
                // as well.
                notifyFail(callback, response.code(), response.message());
            }
        });
    }

    private static void notifyFail(LGAccountNetCallback callback, int code, String msg) {
        // Logging happens before the null check, so a failure is recorded even when there is no
        // callback.
        GameLogger.log("account request fail code = " + code + " msg = " + msg);
        if (callback != null) {
            callback.onFail(code, msg);
        }
    }
}
