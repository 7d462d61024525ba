// Stand-in for the ByteDance account SDK's BaseApiResponse (not the real SDK): the error text of an account call.
package com.bytedance.sdk.account.api.call;

public class BaseApiResponse {
    public String errorMsg;
}
