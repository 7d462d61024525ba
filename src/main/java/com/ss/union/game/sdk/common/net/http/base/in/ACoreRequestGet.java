/*
 * A GET request built fluently. urlParam and header fill maps inherited from CoreNetRequest, then
 * api, json or string hands the request to the shared transport. Having no body, it sends no
 * Content-Type and opens no output stream.
 */
package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import org.json.JSONObject;

import java.util.Map;

/**
 * A GET request; its parameters go into the query. Made by CoreNetClient.get.
 */
public class ACoreRequestGet extends CoreNetRequest {

    public ACoreRequestGet(String url, Map<String, String> commonParams) {
        super(url, commonParams);
    }

    /**
     * Returns this so calls chain. A repeated key replaces the earlier value but keeps its place
     * in the query, and it also overrides a common param of the same name.
     */
    public ACoreRequestGet urlParam(String key, String value) {
        urlParams.put(key, value);
        return this;
    }

    public ACoreRequestGet header(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public void api(ICoreNetCallback<JSONObject, ACoreRequestGet> callback) {
        api(this, callback);
    }

    public void json(ICoreNetCallback<JSONObject, ACoreRequestGet> callback) {
        json(this, callback);
    }

    public CoreNetResponse<String, ACoreRequestGet> string() throws Exception {
        return string(this);
    }

    @Override
    String method() {
        return "GET";
    }

    @Override
    byte[] body() {
        return null;
    }

    @Override
    String contentType() {
        return null;
    }
}
