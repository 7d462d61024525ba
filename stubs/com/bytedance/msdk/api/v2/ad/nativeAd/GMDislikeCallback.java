// Stand-in for the GroMore (msdk) SDK's GMDislikeCallback (not the real SDK): the user's dislike choice on a native ad.
package com.bytedance.msdk.api.v2.ad.nativeAd;

public interface GMDislikeCallback {
    void onSelected(int position, String value);

    void onCancel();
}
