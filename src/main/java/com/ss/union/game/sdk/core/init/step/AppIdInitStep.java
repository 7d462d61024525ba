/*
 * Flow step that asks the server for the current app id in place of the stored secret app id and
 * syncs it into AppIdManager. finish is called right after the request is dispatched, so the flow
 * moves on without waiting and the reply is handled whenever it arrives. Analytics events bracket
 * the exchange: one when requesting, one carrying the new id on success, and one carrying the
 * error stack on failure, tagged with a per-request UUID.
 */
package com.ss.union.game.sdk.core.init.step;

import android.util.Log;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 请求并同步最新的 appId
 */
public class AppIdInitStep extends FlowItem {
    @Override
    public void doIt() {
        requestAppId();
        // Runs before the reply arrives, so steps after this one may still see the old app id.
        finish();
    }


    private void requestAppId() {
        PageStater.V1.onEvent("request_appid", AppIdManager.secretAppId());
        // Random per call; sent as a URL param and also passed into the error event, so a failed
        // request can be matched to its event.
        final String uuid = UUID.randomUUID().toString();
        CoreNetClient.get(CoreUrls.Init.URL_INIT_UPDATE_APP_ID)
                .urlParam("old", AppIdManager.secretAppId())
                .urlParam("uuid", uuid)
                .urlParam("timestamp", System.currentTimeMillis() + "")
                .api(new ICoreNetCallback<JSONObject, ACoreRequestGet>() {
                    @Override
                    public void onNetError(ACoreRequestGet request, CoreNetResponse<JSONObject, ACoreRequestGet> response) {
                        handleNetError(request, response);
                    }


                    @Override
                    public void onNetSuccess(ACoreRequestGet request, CoreNetResponse<JSONObject, ACoreRequestGet> response) {
                        handleNetSuccess(request, response);
                    }

                    public void handleNetError(ACoreRequestGet request, CoreNetResponse<JSONObject, ACoreRequestGet> response) {
                        super.onNetError(request, response);
                        Map<String, Object> mapData = new HashMap<>();
                        // The full stack trace of response.error is logged under the key
                        // error_mgs.
                        String errorMsg = Log.getStackTraceString(response.error);
                        mapData.put("error_mgs", errorMsg);
                        PageStater.V1.onEvent("request_appid_error", uuid, null, 0, 0L, "", mapData);
                    }

                    public void handleNetSuccess(ACoreRequestGet request, CoreNetResponse<JSONObject, ACoreRequestGet> response) {
                        super.onNetSuccess(request, response);
                        if (response != null && response.data != null) {
                            String message = response.data.optString("message");
                            // optString returns an empty string when the key is absent, so a reply
                            // without a message is treated like any other non-success reply and
                            // changes nothing.
                            if ("success".equals(message)) {
                                String appId = response.data.optString("data");
                                AppIdManager.syncAppId(appId);
                                PageStater.V1.onEvent("get_appid", appId);
                            }
                        }
                    }
                });
    }

    @Override
    public String toString() {
        return "AppIdInit";
    }
}
