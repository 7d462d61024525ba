// Stand-in for the Baidu mobads SDK's BaiduNativeManager (not the real SDK): loads one native express ad on request.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each load posts to the main looper, then reports no ad for an empty place id, or else delivers
 * one response sized from the request parameters.
 */
public class BaiduNativeManager {
    private final Context context;
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId, boolean isCacheVideo) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setCacheVideoOnlyWifi(boolean onlyWifi) {
        // the stand-in caches no video
    }

    public void loadExpressAd(final RequestParameters parameters, final ExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.onNoAd(-1, "empty ad place id");
                    return;
                }
                List<ExpressResponse> list = new ArrayList<>();
                list.add(new ExpressResponse(context, adPlaceId, parameters.width, parameters.height));
                listener.onNativeLoad(list);
            }
        });
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
