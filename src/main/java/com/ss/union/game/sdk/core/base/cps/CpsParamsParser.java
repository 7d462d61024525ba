/*
 * Turns the CPS configuration JSON into public fields and lookup maps. The JSON constructor runs
 * six parse steps, each reading its own section and keeping the field defaults when that section
 * is absent. The no-argument constructor keeps those defaults: empty strings, empty maps and
 * hasPush false.
 */
package com.ss.union.game.sdk.core.base.cps;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CpsParamsParser {
    public JSONObject params;

    /**
     * Fields default to empty strings, and optString also returns an empty string for a missing
     * key, so absent keys read as empty strings too.
     */
    public String normalizedId = "";
    public String packRecordId = "";
    public String applogChannel = "";
    public String yidongAppId = "";
    public String yidongAppKey = "";
    public String liantongAppId = "";
    public String liantongAppKey = "";
    public String dianxinAppId = "";
    public String dianxinAppKey = "";
    public Map<String, String> adParams = new HashMap<>();
    public boolean hasPush = false;
    public Map<String, String> sdkCommonParams = new HashMap<>();
    public Map<String, String> cpSelfParams = new HashMap<>();

    private void parseInit() {
        JSONObject initParams = params.optJSONObject("init");

        if (initParams != null) {
            normalizedId = initParams.optString("normalizedId");
            packRecordId = initParams.optString("pack_record_id");
        }
    }

    private void parseAppLog() {
        // applog
        JSONObject applogParams = params.optJSONObject("applog");
        if (applogParams != null) {
            applogChannel = applogParams.optString("applogChannel");
        }
    }

    private void parseOneKeyLogin() {
        // oneKeyLoginId
        JSONObject oneKeyLoginId = params.optJSONObject("oneKeyLoginId");
        if (oneKeyLoginId != null) {
            yidongAppId = oneKeyLoginId.optString("yidongAppId");
            yidongAppKey = oneKeyLoginId.optString("yidongAppKey");

            liantongAppId = oneKeyLoginId.optString("liantongAppId");
            liantongAppKey = oneKeyLoginId.optString("liantongAppKey");

            dianxinAppId = oneKeyLoginId.optString("dianxinAppId");
            dianxinAppKey = oneKeyLoginId.optString("dianxinAppKey");
        }
    }

    private void parsePush() {
        // push
        JSONObject pushParams = params.optJSONObject("push");
        if (pushParams == null) {
            CpsLog.d("push参数为null，默认cps没有接push功能");
            hasPush = false;
            return;
        }

        CpsLog.d("push参数为： " + pushParams);

        // hasPush is true only when the push object has at least one key, so an empty object {}
        // counts as having no push.
        if (pushParams.length() > 0) {
            CpsLog.d("push.length() > 0,有push参数");
            hasPush = true;
        } else {
            CpsLog.d("push.length()< 0,没有push参数");
            hasPush = false;
        }

    }

    private void parseAd() {
        // ad
        JSONObject adParams = params.optJSONObject("ad");
        JSONArray adCodeIds = null;
        if (adParams != null) {
            adCodeIds = adParams.optJSONArray("adCodeIds");
        }
        if (adCodeIds == null) {
            return;
        }

        for (int i = 0; i < adCodeIds.length(); i++) {
            JSONObject adCodeId = adCodeIds.optJSONObject(i);
            // Entries that are not objects are skipped. A missing key maps from or to an empty
            // string, and a repeated originAdCodeId keeps the last entry.
            if (adCodeId == null) continue;

            String origin = adCodeId.optString("originAdCodeId");
            String codeId = adCodeId.optString("newAdCodeId");
            this.adParams.put(origin, codeId);
        }
    }

    private void parseCpSelf() {
        // cpSelfParams
        cpSelfParams = new HashMap<>();
        JSONArray cpSelfParams = params.optJSONArray("cpSelfParams");
        if (cpSelfParams == null) {
            return;
        }

        for (int i = 0; i < cpSelfParams.length(); i++) {
            JSONObject cpSelfParam = cpSelfParams.optJSONObject(i);

            String origin = cpSelfParam.optString("cpApkValue");
            String codeId = cpSelfParam.optString("cpNewValue");
            // A repeated cpApkValue keeps the last cpNewValue; for example, two entries for key k
            // with values a and then b leave k mapped to b.
            this.cpSelfParams.put(origin, codeId);
        }
    }


    /**
     * Used by Cps when no parameter-replacing config is loaded. params stays null, so the parse
     * methods must not run on this instance.
     */
    public CpsParamsParser() {
    }

    public CpsParamsParser(JSONObject params) {
        this.params = params;

        parseInit();
        parseAppLog();
        parseOneKeyLogin();
        parsePush();
        parseAd();
        parseCpSelf();
    }
}
