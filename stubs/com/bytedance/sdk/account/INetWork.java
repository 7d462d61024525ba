// Stand-in for the ByteDance account SDK's INetWork (not the real SDK): the HTTP layer a host hands to the account library.
package com.bytedance.sdk.account;

import android.content.Context;

import com.ss.android.TTHeader;
import com.ss.android.TTResponse;

import java.util.List;
import java.util.Map;

public interface INetWork {
    TTResponse executeGet(int maxLength, String url, List<TTHeader> headers) throws Exception;

    TTResponse executePost(int maxLength, String url, Map<String, String> params, List<TTHeader> headers) throws Exception;

    TTResponse postFile(int maxLength, String url, Map<String, String> params, String fileKey, String filePath, List<TTHeader> headers) throws Exception;

    int checkResponseException(Context context, Throwable throwable);
}
