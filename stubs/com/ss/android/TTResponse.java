// Stand-in for the ByteDance account SDK's TTResponse (not the real SDK): one HTTP response handed back to the account library.
package com.ss.android;

import java.util.List;

public class TTResponse {
    private final String url;
    private final int status;
    private final List<TTHeader> headers;
    private final String body;

    public TTResponse(String url, int status, List<TTHeader> headers, String body) {
        this.url = url;
        this.status = status;
        this.headers = headers;
        this.body = body;
    }
}
