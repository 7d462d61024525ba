/*
 * Posts an authorization code and the app id to the SDK server's real-name endpoint, then turns
 * the reply into a DyRealNameEntity for the callback. A reply with no data object and a network
 * error both end in onFail. With a null callback the request still runs, but no result is
 * delivered.
 */
package com.ss.union.game.sdk.core.base.third.request;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.third.callback.DyRealNameCallback;
import com.ss.union.game.sdk.core.base.third.entity.DyRealNameEntity;

import org.json.JSONObject;

/**
 * Sends a Douyin "real.name.auth" code to the SDK server, which reads the real name from Douyin.
 * With openId and token the account is verified, without them the device.
 */
public class DyAuthRequester {
    private static final String URL_DY_REAL_NAME = LGUris.path("/game_sdk/light_game/identify_validate/aweme");

    public static void requestRealName(String authCode, String openId, String token, final DyRealNameCallback callback) {
        ACoreRequestPost request = CoreNetClient.post(URL_DY_REAL_NAME)
                .param("app_id", AppIdManager.lgAppID())
                .param("code", authCode);
        // Open id and token are sent only as a pair. For example, with openId set but token empty,
        // neither is sent.
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(token)) {
            request.param("open_id", openId).param("token", token);
        }
        request.api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
            @Override
            public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                // The base callback runs first, on success and on error, before any result reaches
                // the caller.
                super.onNetSuccess(request, response);
                if (callback == null) {
                    return;
                }
                // The reply body must hold an object under data. A missing or non-object value
                // gives a fixed failure code instead of an entity.
                JSONObject data = response.data.optJSONObject("data");
                if (data == null) {
                    callback.onFail(10007, "网络请求失败，请重试(100017)");
                    return;
                }
                DyRealNameEntity entity = new DyRealNameEntity();
                entity.parse(data);
                callback.onSuccess(entity);
            }

            @Override
            public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetError(request, response);
                if (callback != null) {
                    // Errors pass on the response's own code and message unchanged.
                    callback.onFail(response.code(), response.message());
                }
            }
        });
    }
}
