/*
 * Posts the given text to the sensitive-word verify endpoint and passes the answer to the
 * callback: a network error becomes onFail with the same code and message, and a success passes
 * the result number from the returned data to onSuccess.
 */
package com.ss.union.game.sdk.core.sensitive;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;
import com.ss.union.game.sdk.core.base.constant.LGUris;

import org.json.JSONObject;

/**
 * 敏感词校验：服务端返回 data.result
 */
public class SensitiveWordChecker {
    public static final String URL_VERIFY = LGUris.path("/game_sdk/light_game/sensitive_word/verify");

    public static void verify(String content, final SensitiveWordCallback callback) {
        CoreNetClient.post(URL_VERIFY)
                .param("content", content)
                .api2(new ICoreNetApi2Callback() {
                    @Override
                    public void onNetError(int code, String message) {
                        callback.onFail(code, message);
                    }

                    @Override
                    public void onNetSuccess(JSONObject data) {
                        // optInt gives 0 when result is missing or not a number.
                        callback.onSuccess(data.optInt("result"));
                    }
                });
    }
}
