/*
 * Turns download callbacks for ads into reporting events tied to the ad slot that started them.
 * onDownloadStart takes a slot id and an ad type from JSON nested in the download model's extra
 * data and caches them by download URL. The finish, install, failure and cancel callbacks look up
 * that URL and pass the cached pair to AdEventReporter. Callbacks whose URL was never cached at
 * start, including those for non-ad downloads, are only logged. A URL's start therefore has to
 * come first for its later events to be reported.
 */
package com.ss.union.game.sdk.ad.download;

import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDownloadListener implements DownloadCompletedListener {
    /**
     * Used when the meta JSON has no "rit", which gives the id "0".
     */
    private static final Long DEFAULT_RIT = 0L;
    /**
     * Used when the slot type is missing or unknown; its text "-1" becomes the ad type.
     */
    private static final Long DEFAULT_AD_SLOT_TYPE = -1L;
    /**
     * Maps a download URL to the slot id and type cached at its first start; every callback of
     * this listener shares it.
     */
    private final Map<String, AdInfo> adInfoMap = new HashMap<>();

    @Override
    public void onDownloadStart(DownloadModel model, DownloadController controller, DownloadEventConfig config) {
        // A null model or a non-ad download is only logged.
        boolean isAd = model != null && model.isAd();
        AdLogger.log("onDownloadStart isAd = " + isAd);
        if (isAd) {
            String url = model.getDownloadUrl();
            String ritId;
            String adType;
            // The first start for a URL parses the model; a later start for the same URL reuses
            // the cached values instead of parsing again.
            if (!TextUtils.isEmpty(url) && !adInfoMap.containsKey(url)) {
                ritId = getRitId(model);
                adType = getAdType(model);
                AdInfo adInfo = new AdInfo();
                adInfo.ritId = ritId;
                adInfo.adType = adType;
                adInfoMap.put(url, adInfo);
            } else {
                // Reached for an empty URL too, which has no entry, so nothing is reported.
                AdInfo adInfo = adInfoMap.get(url);
                if (adInfo == null) {
                    return;
                }
                ritId = adInfo.ritId;
                adType = adInfo.adType;
            }
            AdLogger.log("onDownloadStart url = " + url);
            AdLogger.log("onDownloadStart ritId = " + ritId);
            AdLogger.log("onDownloadStart adType = " + adType);
            AdEventReporter.onDownloadStart(ritId, adType);
        }
    }

    @Override
    public void onDownloadFinished(DownloadInfo downloadInfo, String s) {
        // A null DownloadInfo gives an empty URL, which never matches an entry because start never
        // caches an empty URL.
        String url = "";
        if (downloadInfo != null) {
            url = downloadInfo.getUrl();
        }
        AdLogger.log("onDownloadFinished url = " + url);
        AdInfo adInfo = adInfoMap.get(url);
        if (adInfo != null) {
            AdLogger.log("onDownloadFinished ritId = " + adInfo.ritId);
            AdLogger.log("onDownloadFinished adType = " + adInfo.adType);
            AdEventReporter.onDownloadFinished(adInfo.ritId, adInfo.adType);
        }
    }

    @Override
    public void onInstalled(DownloadInfo downloadInfo, String s) {
        String url = "";
        if (downloadInfo != null) {
            url = downloadInfo.getUrl();
        }
        AdLogger.log("onInstalled url = " + url);
        AdInfo adInfo = adInfoMap.get(url);
        if (adInfo != null) {
            AdLogger.log("onInstalled ritId = " + adInfo.ritId);
            AdLogger.log("onInstalled adType = " + adInfo.adType);
            AdEventReporter.onInstalled(adInfo.ritId, adInfo.adType);
        }
    }

    @Override
    public void onDownloadFailed(DownloadInfo downloadInfo, BaseException e, String s) {
        // Without an exception, the code and message are sent as empty strings.
        String code = "";
        String message = "";
        if (e != null) {
            code = String.valueOf(e.getErrorCode());
            message = String.valueOf(e.getErrorMessage());
        }
        String url = "";
        if (downloadInfo != null) {
            url = downloadInfo.getUrl();
        }
        AdLogger.log("onDownloadFailed url = " + url);
        AdInfo adInfo = adInfoMap.get(url);
        if (adInfo != null) {
            AdLogger.log("onDownloadFailed ritId = " + adInfo.ritId);
            AdLogger.log("onDownloadFailed ritId = " + adInfo.adType);
            AdLogger.log("onDownloadFailed code = " + code + "----message = " + message);
            AdEventReporter.onDownloadFailed(adInfo.ritId, adInfo.adType, code, message);
        }
    }

    @Override
    public void onCanceled(DownloadInfo downloadInfo) {
        String url = "";
        if (downloadInfo != null) {
            url = downloadInfo.getUrl();
        }
        AdInfo adInfo = adInfoMap.get(url);
        AdLogger.log("onCanceled url = " + url);
        if (adInfo != null) {
            AdLogger.log("onCanceled ritId = " + adInfo.ritId);
            AdLogger.log("onCanceled adType = " + adInfo.adType);
            AdEventReporter.onDownloadCanceled(adInfo.ritId, adInfo.adType);
        }
    }

    private String getRitId(DownloadModel model) {
        JSONObject metaJson = getMaterialMetaJson(model);
        if (metaJson != null) {
            // A missing or non-numeric "rit" gives 0, so the id is "0"; no meta JSON at all gives
            // "".
            return String.valueOf(metaJson.optLong("rit", DEFAULT_RIT));
        }
        return "";
    }

    private String getAdType(DownloadModel model) {
        JSONObject metaJson = getMaterialMetaJson(model);
        if (metaJson != null) {
            // e.g. 7 maps to "reward", while a missing key or an unlisted number such as 4 gives
            // "-1".
            long slotType = metaJson.optLong("ad_slot_type", DEFAULT_AD_SLOT_TYPE);
            return slotTypeToName(slotType);
        }
        return "";
    }

    private String slotTypeToName(long slotType) {
        if (slotType == 7) {
            return "reward";
        } else if (slotType == 8) {
            return "fullScreen";
        } else if (slotType == 10) {
            return "interstitialfull";
        } else if (slotType == 3) {
            return "splash";
        } else if (slotType == 1) {
            return "banner";
        } else if (slotType == 5) {
            return "native";
        }
        return String.valueOf(DEFAULT_AD_SLOT_TYPE);
    }

    /**
     * Follows extra, then "open_ad_sdk_download_extra", then "material_meta", then its "ext"
     * string, and parses that string as JSON. Returns null when any level is missing, ext is empty
     * or the text is not valid JSON.
     */
    private JSONObject getMaterialMetaJson(DownloadModel model) {
        JSONObject ret = null;
        if (model != null) {
            JSONObject extra = model.getExtra();
            if (extra != null) {
                JSONObject sdkDownloadExtra = extra.optJSONObject("open_ad_sdk_download_extra");
                if (sdkDownloadExtra != null) {
                    JSONObject materialMeta = sdkDownloadExtra.optJSONObject("material_meta");
                    if (materialMeta != null) {
                        String ext = materialMeta.optString("ext");
                        if (!TextUtils.isEmpty(ext)) {
                            try {
                                ret = new JSONObject(ext);
                            } catch (JSONException ignored) {
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * The cached slot id and ad type for one download URL.
     */
    private static class AdInfo {
        public String ritId;
        public String adType;
    }
}
