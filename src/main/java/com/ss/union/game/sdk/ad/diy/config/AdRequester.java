/*
 * Fetches the ad to show for a given type from a server config endpoint and returns it as a DiyAd.
 * loadConfig reports the load, posts the mapped type, and sends the network result either to
 * parseConfig or straight to deliverError. parseConfig checks the payload and passes usable fields
 * to deliverAdInfo, which fills a DiyAd seeded from buildDefaultAdInfo. Each failure goes through
 * deliverError, which reports it and then still calls onSuccess with the default ad, so callers
 * get onSuccess either way.
 */
package com.ss.union.game.sdk.ad.diy.config;

import android.text.TextUtils;

import com.ss.union.game.sdk.ad.diy.model.DiyAd;
import com.ss.union.game.sdk.ad.diy.report.AdEventReporter;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.base.constant.LGUris;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdRequester {

    /**
     * Resolved once when the class loads; every request posts to this same path.
     */
    private static final String configPath = LGUris.path("/game_sdk/diy/config");

    public interface RequestCallback {
        void onSuccess(DiyAd adInfo);

        void onFailure(int code, String message);
    }

    public static void loadConfig(final String adType, final RequestCallback callback) {
        // The load event is reported before the request, under the caller's type name rather than
        // the mapped one.
        AdEventReporter.reportLoad(adType);
        CoreNetClient.post(configPath).param("ad_type", mapAdType(adType)).api(new ICoreNetCallback() {
            @Override
            public void onNetSuccess(ICoreNetRequest request, CoreNetResponse response) {
                // The cast assumes the request is the POST built above; the typed handlers below
                // do the actual work.
                handleNetSuccess((ACoreRequestPost) request, response);
            }

            @Override
            public void onNetError(ICoreNetRequest request, CoreNetResponse response) {
                handleNetError((ACoreRequestPost) request, response);
            }

            public void handleNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetError(request, response);
                // A null response is reported with the generic default code; otherwise the
                // response's own code and message are reported, and the caller still gets the
                // default ad.
                if (response == null) {
                    deliverError(callback, adType, AdEventReporter.ERR_CODE_DEFAULT, "response is null");
                } else {
                    deliverError(callback, adType, response.code(), response.message());
                }
            }

            public void handleNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetSuccess(request, response);
                parseConfig(response, callback, adType);
            }
        });
    }

    /**
     * Accepts a payload only if response.data holds a non-empty "data" object whose package, video
     * and download URL are all non-empty. Name, icon, score, star and intro default to empty
     * strings and may stay empty. Each rejected case is reported through deliverError with its own
     * message.
     */
    private static void parseConfig(CoreNetResponse<JSONObject, ACoreRequestPost> response, RequestCallback callback, String adType) {
        if (response == null) {
            deliverError(callback, adType, AdEventReporter.ERR_CODE_DEFAULT, "response is null");
            return;
        }
        if (response.data != null) {
            JSONObject data = response.data.optJSONObject("data");
            if (data != null && data.length() > 0) {
                String pkgName = data.optString("diy_ad_package", "");
                String name = data.optString("diy_ad_name", "");
                String icon = data.optString("diy_ad_icon", "");
                String score = data.optString("diy_ad_score", "");
                String star = data.optString("diy_ad_star", "");
                String intro = data.optString("diy_ad_intro", "");
                String video = data.optString("diy_ad_video", "");
                String downloadUrl = data.optString("diy_ad_download_url", "");
                if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(video) || TextUtils.isEmpty(downloadUrl)) {
                    deliverError(callback, adType, AdEventReporter.ERR_CODE_DEFAULT, "response resource is error");
                } else {
                    deliverAdInfo(pkgName, name, icon, score, star, intro, video, downloadUrl, adType, callback);
                }
            } else {
                deliverError(callback, adType, AdEventReporter.ERR_CODE_DEFAULT, "response.data.data is null");
            }
        } else {
            deliverError(callback, adType, AdEventReporter.ERR_CODE_DEFAULT, "response.data is null");
        }
    }

    private static void deliverAdInfo(final String pkgName, final String name, final String icon, final String score, final String star, String intro, final String video, final String downloadUrl, final String adType, final RequestCallback callback) {
        // Starting from the default ad means fields the server does not send keep their default
        // values: width 1080, height 1920, autoPlay off and the feedback reasons.
        final DiyAd adInfo = buildDefaultAdInfo();
        adInfo.setPackageName(pkgName);
        adInfo.setName(name);
        adInfo.setIcon(icon);
        adInfo.setScore(score);
        adInfo.setIntro(intro);
        adInfo.setStar(star);
        adInfo.setVideo(video);
        adInfo.setDownloadUrl(downloadUrl);
        adInfo.setAdType(adType);
        // Success is reported before the callback runs, and the callback is called directly,
        // unlike the delayed post in deliverError.
        AdEventReporter.reportLoadSuccess(adInfo);
        if (callback != null) {
            callback.onSuccess(adInfo);
        }
    }

    // On failure, the built-in default ad is delivered after a short delay.
    private static void deliverError(RequestCallback callback, String adType, int code, String message) {
        // The report keeps the original code and message, which the callback never sees. The
        // caller gets only the default ad tagged with the requested type, posted through
        // MainThreadExecutor 500 ms later.
        AdEventReporter.reportLoadFailure(adType, code, message);
        final DiyAd defaultAd = buildDefaultAdInfo();
        defaultAd.setAdType(adType);
        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(defaultAd);
                }
            }
        }, 500L);
    }

    private static DiyAd buildDefaultAdInfo() {
        // Builds a new object on each call, so edits made for one request never reach another. All
        // of its values are fixed in code, including eight feedback reason strings.
        DiyAd info = new DiyAd();
        info.setTagline("");
        info.setPackageName("com.example.demogame");
        info.setDownloadUrl("https://download.example/download/basic/cur/5475a1a94c9196c5fd9e6ce3d1a6f4dde9ca5772");
        info.setIcon("");
        info.setName("示例游戏");
        info.setScore("9.8");
        info.setStar("5");
        info.setIntro("想开矿只有一个字：炸！！！");
        info.setPermissionUrl("");
        info.setPrivacyUrl("");
        info.setAppVersion("");
        info.setExtra("");
        info.setVideo("https://cdn.video.example/obj/vcloud/d64b206848faa637c23a3f504753b639-.mp4");
        info.setWidth(1080);
        info.setHeight(1920);
        info.setAutoPlay(false);
        ArrayList<String> reasonList = new ArrayList<>();
        reasonList.add("无法关闭");
        reasonList.add("内容无法正常展示（卡顿、黑白屏）");
        reasonList.add("不感兴趣");
        reasonList.add("虚假欺诈");
        reasonList.add("低俗色情");
        reasonList.add("违法违规");
        reasonList.add("疑似抄袭");
        reasonList.add("诱导点击");
        info.setFeedbackReasons(reasonList);
        return info;
    }

    private static String mapAdType(String adType) {
        // Maps the SDK's type names to the server's: "reward" becomes "rewarded",
        // "interstitialfull" becomes "interstitial" and "banner" stays as it is. Any other name,
        // null included, is sent as an empty string.
        if ("reward".equals(adType)) {
            return "rewarded";
        } else if ("interstitialfull".equals(adType)) {
            return "interstitial";
        } else if ("banner".equals(adType)) {
            return "banner";
        } else {
            return "";
        }
    }
}
