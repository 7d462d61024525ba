// Stand-in for the ByteDance account SDK's SendCodeQueryObj (not the real SDK): the outcome of an SMS code request.
package com.bytedance.sdk.account.mobile.query;

public class SendCodeQueryObj {
    public int mResendTime;
    public int mError;
    public String mErrorMsg;
}
