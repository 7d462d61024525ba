package com.ss.union.game.sdk.common.net;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.core.base.config.AppIdManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The network layer: the lgsdk.server rewrite, the common params every request carries, and the
 * envelope rules that decide between onNetSuccess and onNetError.
 */
public class CoreNetClientTest extends SdkTestBase {

    /** A domain that does not resolve: a request reaches the stand-in only through the rewrite. */
    private static final String HOST = "https://lg-sdk.invalid";

    /** What a callback got: success or error, with the response. */
    private static final class Result<R extends ICoreNetRequest> extends ICoreNetCallback<JSONObject, R> {
        /**
         * Null until a callback runs; volatile so that the test thread polling in await sees a
         * value written on the callback's thread.
         */
        volatile Boolean success;
        volatile CoreNetResponse<JSONObject, R> response;

        @Override
        public void onNetSuccess(R request, CoreNetResponse<JSONObject, R> response) {
            this.response = response;
            success = true;
        }

        @Override
        public void onNetError(R request, CoreNetResponse<JSONObject, R> response) {
            this.response = response;
            success = false;
        }
    }

    /** What an api2 callback got, as "ok <data>" or "error <code> <message>". */
    private static final class Api2Result implements ICoreNetApi2Callback {
        /**
         * Stays null until either callback runs, which is what the await below waits for.
         */
        volatile String got;

        @Override
        public void onNetError(int code, String message) {
            got = "error " + code + " " + message;
        }

        @Override
        public void onNetSuccess(JSONObject data) {
            got = "ok " + data;
        }
    }

    @Test
    public void initRequestsReachTheServerWithCommonParamsAndTheDecodedAppIds() throws Exception {
        startSdk();
        Context c = RuntimeEnvironment.getApplication();
        // The raw lg_app_id resource, looked up by name. The GET must send it unchanged as "old".
        String secret = c.getString(c.getResources().getIdentifier("lg_app_id", "string", c.getPackageName()));
        // GET E1 and POST E2 of the init chain, both built on the fixed https domain; the init does not wait for E1
        await(() -> server.lastParams("/game_sdk/light_game_init_param") != null);
        Map<String, String> get = server.lastParams("/game_sdk/light_game_init_param");
        Map<String, String> post = server.lastParams("/game_sdk/light_game/init_config");
        assertNotNull(get);
        assertNotNull(post);
        assertEquals(secret, get.get("old"));
        assertEquals("10001", post.get("app_id"));
        // Both requests of the init chain must carry the same common params.
        for (Map<String, String> params : new Map[]{get, post}) {
            assertEquals(AppIdManager.sdkDemoAid(), params.get("aid"));
            assertEquals(AppLog.getDid(), params.get("device_id"));
            // Guards against AppLog.getDid() and the param both being empty, which would let the
            // equality above pass.
            assertFalse(params.get("device_id").isEmpty());
            // decoded from the game's lg_app_id by XORUtils, through AppIdManager
            assertEquals("10001", params.get("lg_sdk_platform_vid"));
            assertEquals("20001", params.get("lg_sdk_platform_aid"));
            assertEquals("DEVICE", params.get("lg_sdk_platform_running_env"));
        }
        assertEquals("dykey", AppIdManager.dyAppKey());
    }

    @Test
    public void envelopeDecidesSuccessOrError() throws Exception {
        // api: HTTP 200, JSON, status 0 -> success with the whole body
        Result<ACoreRequestPost> ok = new Result<>();
        CoreNetClient.post(HOST + "/game_sdk/config").param("appID", "10001").api(ok);
        // api: status 1 (an unknown app id) -> error with the server's status and message
        Result<ACoreRequestPost> refused = new Result<>();
        // An empty appID is what makes the server answer status 1.
        CoreNetClient.post(HOST + "/game_sdk/config").param("appID", "").api(refused);
        // api: HTTP 404 -> error
        Result<ACoreRequestGet> missing = new Result<>();
        CoreNetClient.get(HOST + "/game_sdk/no_such_path").api(missing);
        // api: HTTP 200 but not JSON -> error; json: HTTP 200 alone -> success, data {}
        Result<ACoreRequestGet> page = new Result<>();
        CoreNetClient.get(HOST + "/static/page.html").api(page);
        Result<ACoreRequestGet> pageJson = new Result<>();
        CoreNetClient.get(HOST + "/static/page.html").json(pageJson);
        // json: a non-zero status is not checked
        Result<ACoreRequestPost> refusedJson = new Result<>();
        CoreNetClient.post(HOST + "/game_sdk/config").param("appID", "").json(refusedJson);
        // upJson: the body goes as JSON instead of a form
        Result<ACoreRequestPost> upload = new Result<>();
        CoreNetClient.post(HOST + "/client/tools/behavior/logupload").upJson(new JSONObject("{\"package\":\"p\","
                + "\"data\":[{\"eventType\":\"ad\"},{\"eventType\":\"pay\"}]}")).api(upload);
        // api2: the body's data on success; (status, message) on error
        Api2Result api2Ok = new Api2Result();
        CoreNetClient.post(HOST + "/game_sdk/light_game/sensitive_word/verify").param("content", "hello").api2(api2Ok);
        Api2Result api2Refused = new Api2Result();
        CoreNetClient.post(HOST + "/game_sdk/diy/config").param("ad_type", "none").api2(api2Refused);
        // Every request is started before this single await, so they all run at the same time and
        // finish in any order.
        await(() -> ok.success != null && refused.success != null && missing.success != null && page.success != null
                && pageJson.success != null && refusedJson.success != null && api2Ok.got != null && api2Refused.got != null
                && upload.success != null);
        // no server at all -> error without an HTTP code
        String saved = System.getProperty("lgsdk.server");
        Result<ACoreRequestGet> down = new Result<>();
        // Nothing listens on loopback port 1, so the connection fails before any HTTP status
        // exists.
        System.setProperty("lgsdk.server", "http://127.0.0.1:1");
        try {
            CoreNetClient.get(HOST + "/game_sdk/config").api(down);
            await(() -> down.success != null);
        } finally {
            // Restored even if the await throws, so later tests still reach the server.
            System.setProperty("lgsdk.server", saved);
        }

        assertTrue(ok.success);
        assertEquals(0, ok.response.code());
        assertEquals("success", ok.response.message());
        assertNotNull(ok.response.data.optJSONObject("data").optJSONObject("anti_addiction_config"));
        // serverTimestampS is in seconds, so the clock is divided by 1000. The 60 s slack covers
        // the run time.
        assertTrue(Math.abs(ok.response.serverTimestampS - System.currentTimeMillis() / 1000) < 60);

        assertFalse(refused.success);
        assertEquals(1, refused.response.code());
        // The trailing space is part of the server's message and must match exactly.
        assertEquals("unknown app id ", refused.response.message());

        assertFalse(missing.success);
        assertEquals(404, missing.response.httpCode);
        // With no JSON status to read, code() gives the HTTP code.
        assertEquals(404, missing.response.code());

        assertFalse(page.success);
        // api rejects the non-JSON body but still reports the HTTP 200 as code().
        assertEquals(200, page.response.code());
        assertTrue(pageJson.success);
        // json mode keeps data as an empty object when the body is not JSON. The raw text stays in
        // httpBody.
        assertEquals(0, pageJson.response.data.length());
        assertTrue(pageJson.response.httpBody.contains("<h1>page</h1>"));

        assertTrue(refusedJson.success);
        assertEquals(1, refusedJson.response.data.optInt("status"));

        assertTrue(upload.success);
        assertEquals(2, upload.response.data.optJSONObject("data").optInt("received"));

        assertTrue(api2Ok.got, api2Ok.got.startsWith("ok {\"result\""));
        assertEquals("error 1 no diy ad for type 'none'", api2Refused.got);

        assertFalse(down.success);
        // Without a response both codes are -1. data is still non-null, so error handlers need no
        // null check on it.
        assertEquals(-1, down.response.httpCode);
        assertEquals(-1, down.response.code());
        assertNotNull(down.response.error);
        assertNotNull(down.response.data);
    }
}
