/*
 * Supplies the behaviour-check rule table as a JSONObject. It prefers the copy cached in
 * SharedPreferences and falls back to the bundled LGBDError.json asset. Each getRegularConfig call
 * also triggers fetchDailyConfig, which at most once per calendar day requests fresh rules from
 * the server and stores the response's "data" object in the same preferences file. The call that
 * starts a fetch still returns the old rules, so fetched rules only take effect on a later call.
 * Null is returned when neither the cache nor the asset yields parseable JSON.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.AssetsUtils;
import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BehaviourCheckConfigLoader {

    private static final String REGULAR_URL = "https://api.behaviour-check.example/client/tools/behavior/detectionRegular";
    private static final String SP_NAME_CHECK = "SP_NAME_BEHAVIOUR_CHECK";
    private static final String SP_KEY_REGULAR = "SP_KEY_BEHAVIOUR_CHECK_REGULAR";
    private static final String SP_KEY_LAST_FETCH = "SP_KEY_LAST_FETCH_TIME";

    /**
     * 获取规则
     *
     * 1.从SP拿缓存中本地数据，若缓存没有直接从asset中取值
     * 2.判断当天是否已经拉取过，如果没拉取,发起一次网络请求到后台拉取
     */
    public static JSONObject getRegularConfig() {
        // 1
        JSONObject regularConfig = loadCachedConfig();
        // Missing and unparseable cached text both arrive here as null, so the asset default
        // covers both a first launch and a corrupt cache.
        if(regularConfig == null){
            regularConfig = loadAssetConfig();
        }

        // 2
        fetchDailyConfig();

        // The network fetch is asynchronous, so this is the config that was read before the fetch
        // started.
        return regularConfig;
    }

    /**
     * 存入本地
     */
    private static void saveRegularConfig(String data) {
        SPUtils.getInstance(SP_NAME_CHECK).put(SP_KEY_REGULAR, data);
    }

    /**
     * 从本地缓存中直接取出数据
     */
    private static JSONObject loadCachedConfig() {
        String config = SPUtils.getInstance(SP_NAME_CHECK).getString(SP_KEY_REGULAR);
        if(TextUtils.isEmpty(config)){
            return null;
        }

        try {
            // A parse failure falls through to return null rather than throwing, which lets the
            // caller use the asset instead.
            return new JSONObject(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从asset中加载默认规则
     */
    private static JSONObject loadAssetConfig() {
        try {
            String str =  AssetsUtils.readFromAssets(GlobalApplicationUtils.getContext(), "LGBDError.json");
            return new JSONObject(str);
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从后台拉取当日的规则
     */
    private static void fetchDailyConfig() {
        long lastFetchTime = SPUtils.getInstance(SP_NAME_CHECK).getLong(SP_KEY_LAST_FETCH);
        long currentTime = System.currentTimeMillis();
        if (DateUtils.isSameDay(lastFetchTime, currentTime)) {
            return;
        }
        // The timestamp is stored before the request goes out, so a failed or lost request is not
        // retried until the next day.
        SPUtils.getInstance(SP_NAME_CHECK).put(SP_KEY_LAST_FETCH, currentTime);


        CoreNetClient.get(REGULAR_URL).json(new ICoreNetCallback<JSONObject, ACoreRequestGet>() {
            @Override
            public void onNetSuccess(ACoreRequestGet request, CoreNetResponse<JSONObject, ACoreRequestGet> response) {
                super.onNetSuccess(request, response);
                // Only the inner "data" object is cached; if it is absent, the previous cache is
                // kept unchanged.
                JSONObject jsonObject = response.data.optJSONObject("data");
                if(jsonObject != null) {
                    saveRegularConfig(jsonObject.toString());
                }
            }
        });
    }
}
