// Stand-in for the ByteDance account SDK's SendCodeCallback (not the real SDK): result of an SMS code request.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;

public abstract class SendCodeCallback {
    public abstract void onSuccess(MobileApiResponse<SendCodeQueryObj> response);

    public abstract void onError(MobileApiResponse<SendCodeQueryObj> response, int error);

    public abstract void onNeedSecureCaptcha(BaseApiResponse response);
}
