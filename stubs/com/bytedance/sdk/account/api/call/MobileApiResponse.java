// Stand-in for the ByteDance account SDK's MobileApiResponse (not the real SDK): the result object of a phone account call.
package com.bytedance.sdk.account.api.call;

public class MobileApiResponse<T> extends BaseApiResponse {
    public T mobileObj;
}
