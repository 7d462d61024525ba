/*
 * Holds the opt_ad_config object taken from the SDK config response and answers lookups from it.
 * These cover the A/B group, the reward ad units, and the banner size for each ad unit. Every
 * getter tolerates a missing config or a missing key and returns "" or 0. parse replaces the
 * stored object, and a reply without the key clears it.
 */
package com.ss.union.game.sdk.core.base.config;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优选广告配置信息类，解析 /game_sdk/config 下发的 opt_ad_config
 */
public class LGOptAdConfigManager {
    private static final String TAG = "LGOptAdConfigManager";
    /**
     * Null before the first parse, and also after a parse whose JSON has no opt_ad_config object.
     * A null jsonObject leaves the previous value in place.
     */
    private JSONObject optAdConfig;

    private static class Holder {
        /**
         * Created once, when getInstance first loads Holder during class initialization.
         */
        static LGOptAdConfigManager instance = new LGOptAdConfigManager();
    }

    public static LGOptAdConfigManager getInstance() {
        return Holder.instance;
    }

    private LGOptAdConfigManager() {
    }

    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            optAdConfig = jsonObject.optJSONObject("opt_ad_config");
            LogUtils.log(TAG, "parse optAdConfig:" + optAdConfig);
        } else {
            LogUtils.log(TAG, "LGOptAdConfigManager.parse jsonObject is null");
        }
    }

    public String getABTestGroup() {
        return optAdConfig == null ? "" : optAdConfig.optString("ab_test_group");
    }

    /**
     * 传入的激励广告位是否在配置中，空广告位视为通过
     */
    public boolean checkCPRewardRitIdIsInConfig(String ritId) {
        if (TextUtils.isEmpty(ritId)) {
            return true;
        }
        // Example: with fallback_reward_rit "f" and normal_reward_rits ["a","b"], the ritId "b"
        // passes. When no fallback is configured, getFallbackRitReward returns "", which cannot
        // equal a non-empty ritId.
        return ritId.equals(getFallbackRitReward()) || inArray("normal_reward_rits", ritId) || inArray("cp_reward_rits", ritId);
    }

    public String getAvailableNormalRitReward() {
        JSONArray rits = optAdConfig == null ? null : optAdConfig.optJSONArray("normal_reward_rits");
        // optString(0) gives "" for an empty array, so callers get "" both when the key is absent
        // and when the list is empty.
        return rits == null ? "" : rits.optString(0);
    }

    public String getFallbackRitReward() {
        return optAdConfig == null ? "" : optAdConfig.optString("fallback_reward_rit");
    }

    /**
     * @return banner 宽度（dp），未配置时为 0
     */
    public int getRitBannerWidth(String codeId) {
        JSONObject size = getBannerSize(codeId);
        return size == null ? 0 : size.optInt("width");
    }

    /**
     * @return banner 高度（dp），未配置时为 0
     */
    public int getRitBannerHeight(String codeId) {
        JSONObject size = getBannerSize(codeId);
        return size == null ? 0 : size.optInt("height");
    }

    private JSONObject getBannerSize(String codeId) {
        JSONObject sizes = optAdConfig == null ? null : optAdConfig.optJSONObject("banner_sizes");
        // A missing banner_sizes object, a null codeId, or an unlisted codeId all yield null,
        // which the width and height getters turn into 0.
        return sizes == null || codeId == null ? null : sizes.optJSONObject(codeId);
    }

    private boolean inArray(String key, String ritId) {
        JSONArray rits = optAdConfig == null ? null : optAdConfig.optJSONArray(key);
        for (int i = 0; rits != null && i < rits.length(); i++) {
            if (ritId.equals(rits.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
