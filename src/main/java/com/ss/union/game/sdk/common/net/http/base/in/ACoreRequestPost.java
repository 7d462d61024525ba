/*
 * A POST request whose body is built only at send time. A JSON object set through upJson takes the
 * place of the form params; otherwise the params are URL-encoded as a form. Headers and the common
 * query params travel as for GET, and api, api2, json and string pass this request to the shared
 * transport.
 */
package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A POST request; params are sent as a form, or a JSON body after upJson. Made by
 * CoreNetClient.post.
 */
public class ACoreRequestPost extends CoreNetRequest {
    private final Map<String, String> params = new LinkedHashMap<>();
    private JSONObject jsonBody;

    public ACoreRequestPost(String url, Map<String, String> commonParams) {
        super(url, commonParams);
    }

    public ACoreRequestPost param(String key, Object value) {
        // String.valueOf turns a null value into the text null, so the key is still sent; encode
        // skips only null strings.
        params.put(key, String.valueOf(value));
        return this;
    }

    public ACoreRequestPost header(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public ACoreRequestPost upJson(JSONObject body) {
        jsonBody = body;
        return this;
    }

    public void api(ICoreNetCallback<JSONObject, ACoreRequestPost> callback) {
        api(this, callback);
    }

    public void api2(ICoreNetApi2Callback callback) {
        api2(this, callback);
    }

    public void json(ICoreNetCallback<JSONObject, ACoreRequestPost> callback) {
        json(this, callback);
    }

    public CoreNetResponse<String, ACoreRequestPost> string() throws Exception {
        return string(this);
    }

    @Override
    String method() {
        return "POST";
    }

    @Override
    byte[] body() throws IOException {
        // Calling upJson(null) switches the request back to a form body and form content type.
        if (jsonBody != null) {
            return jsonBody.toString().getBytes("UTF-8");
        }
        return encode(params).getBytes("UTF-8");
    }

    @Override
    String contentType() {
        return jsonBody != null ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8";
    }
}
