/*
 * Carries the account library's GET and POST calls over CoreNetClient. Each request copies the
 * library's header list into the core request and reads the response with string(). It then wraps
 * the request URL, HTTP code, response headers and body into a TTResponse. toHeaderMap and
 * toHeaderList convert headers between the library's list form and the core map form.
 */
package com.ss.union.game.sdk.account.impl;

import android.content.Context;

import com.bytedance.sdk.account.INetWork;
import com.ss.android.TTHeader;
import com.ss.android.TTResponse;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkAdapter implements INetWork {


    @Override
    public TTResponse executeGet(int maxLength, String url, List<TTHeader> headers) throws Exception {
        ACoreRequestGet get = CoreNetClient.get(url);
        Map<String, String> headerMap = toHeaderMap(headers);
        // toHeaderMap returns null for a null or empty header list, and in that case no headers
        // are added.
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                get.header(entry.getKey(), entry.getValue());
            }
        }
        CoreNetResponse response = get.string();
        // The URL in the result is read back from the response's request, not taken from the url
        // argument.
        return new TTResponse(response.request.url(), response.httpCode, toHeaderList(response.headers), response.httpBody);
    }

    @Override
    public TTResponse executePost(int maxLength, String url, Map<String, String> params, List<TTHeader> headers) throws Exception {
        ACoreRequestPost post = CoreNetClient.post(url);
        // params is iterated without a null check, so callers must pass a non-null, possibly empty,
        // parameter map.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            post.param(entry.getKey(), entry.getValue());
        }
        Map<String, String> headerMap = toHeaderMap(headers);
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                post.header(entry.getKey(), entry.getValue());
            }
        }
        CoreNetResponse response = post.string();
        return new TTResponse(response.request.url(), response.httpCode, toHeaderList(response.headers), response.httpBody);
    }

    @Override
    public TTResponse postFile(int maxLength, String url, Map<String, String> params, String fileKey, String filePath, List<TTHeader> headers) throws Exception {
        return null;
    }

    @Override
    public int checkResponseException(Context context, Throwable throwable) {
        return 0;
    }

    /**
     * Never returns null: a null or empty map yields an empty list, and null entries are skipped.
     */
    private List<TTHeader> toHeaderList(Map<String, String> headers) {
        List<TTHeader> ttHeaders = new ArrayList<>();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry != null) {
                    ttHeaders.add(new TTHeader(entry.getKey(), entry.getValue()));
                }
            }
        }
        return ttHeaders;
    }

    /**
     * Returns null rather than an empty map for a null or empty list. Null headers are skipped,
     * and a repeated name keeps only its last value; for example, Cookie:a followed by Cookie:b
     * gives {Cookie=b}.
     */
    private Map<String, String> toHeaderMap(List<TTHeader> ttHeaders) {
        Map<String, String> headerMap = new HashMap<>();
        if (ttHeaders == null || ttHeaders.isEmpty()) {
            headerMap = null;
        } else {
            for (TTHeader header : ttHeaders) {
                if (header != null) {
                    headerMap.put(header.getName(), header.getValue());
                }
            }
        }
        return headerMap;
    }
}
