/*
 * Turns an error report (type, module, code, detail) into a BehaviourCheckError by looking it up
 * in the rule table that loadConfig pulls from BehaviourCheckConfigLoader. getError walks the
 * table as type, then module, then code, and falls back to the module's "default" entry when the
 * code is missing. It caches each result by its input strings. loadConfig must run first, and
 * until it does every getError returns null. Instances also carry a mutable extras map and can
 * render a highlighted call-path text and a category label.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BehaviourCheckError implements BehaviourCheckConstants {

    public final String code;
    public final String module;
    public final String type;

    public String detail;
    public String solution;
    public final boolean block;

    public String doc;

    private static JSONObject remoteConfig;

    /**
     * Keyed by the concatenated inputs. Entries are never removed and loadConfig does not clear
     * them, so a cached error keeps the rule values it was built with.
     */
    private static Map<String, BehaviourCheckError> errorCache = new HashMap<>();


    /**
     * Because getError hands out the cached instance, values callers put here are seen by every
     * later lookup with the same inputs.
     */
    public Map<String, String> extras = new HashMap<>();

    public final boolean useDefaultRule;

    public final boolean uploadRequired;

    public static void loadConfig() {
        remoteConfig = BehaviourCheckConfigLoader.getRegularConfig();
    }


    public synchronized static BehaviourCheckError getError(String type, String module, String code, String detail) {

        return getError(type, module, code, detail, "", "");

    }

    public synchronized static BehaviourCheckError getError(String type, String module, String code, String detail, final String solution, String doc) {

        if (remoteConfig == null) {
            return null;
        }

        // Detail is part of the key, so the same code reported with two different messages creates
        // two cache entries.
        final String key = type + module + code + detail + solution + doc;
        BehaviourCheckError error = errorCache.get(key);
        if (error != null) {
            return error;
        }

        JSONObject typeObj = remoteConfig.optJSONObject(type);
        if (typeObj == null) {
            return null;
        }
        JSONObject moduleObj = typeObj.optJSONObject(module);
        if (moduleObj == null) {
            return null;
        }
        // For example, for type "api", module "" and code "-1004", the rule must sit at
        // remoteConfig["api"][""]["-1004"]; a missing type or module object has already ended the
        // lookup with null.
        JSONObject detailObj = moduleObj.optJSONObject(code);
        boolean useDefaultRule = detailObj == null;
        JSONObject defaultObj = moduleObj.optJSONObject(KEY_DEFAULT);
        boolean block;
        boolean uploadRequired;
        String detailStr, solutionStr, docStr;
        if (detailObj != null) {
            detailStr = detailObj.optString(KEY_ERROR);
            solutionStr = detailObj.optString(KEY_GUIDE);
            docStr = detailObj.optString(KEY_DOC);
            // An entry without "upload_type" counts as requiring upload.
            uploadRequired = "1".equals(detailObj.optString("upload_type", "1"));
            if (TextUtils.isEmpty(docStr)) {
                if (defaultObj != null) {
                    docStr = defaultObj.optString(KEY_DOC);
                }
            }

            // Blocking is the default for a configured code; only an explicit "0" turns it off.
            if (detailObj.has(KEY_BLOCK)
                    && "0".equals(detailObj.optString(KEY_BLOCK))) {
                block = false;
            } else {
                block = true;
            }


        } else {
            // With no entry for the code, the module must have a default entry, otherwise null is
            // returned.
            if (defaultObj == null) {
                return null;
            }


            // The caller's detail text is kept, and errors built from the default rule never block
            // and always require upload.
            detailStr = detail;
            solutionStr = defaultObj.optString(KEY_GUIDE);
            docStr = defaultObj.optString(KEY_DOC);
            block = false;
            uploadRequired = true;
        }

        // Non-empty caller values override the rule's guide and doc.
        if (!TextUtils.isEmpty(solution)) {
            solutionStr = solution;
        }

        if (!TextUtils.isEmpty(doc)) {
            docStr = doc;
        }

        error = new BehaviourCheckError(type, module, code, detailStr, solutionStr, block, docStr, useDefaultRule, uploadRequired);
        errorCache.put(key, error);
        return error;
    }

    /**
     * Builds an error from known fields, without the rule table and without caching.
     */
    public static BehaviourCheckError create(String type, String module, String code, String detail, String solution, String doc) {
        // The block, useDefaultRule and uploadRequired flags are all false here.
        return new BehaviourCheckError(type, module, code, detail, solution, false, doc, false, false);
    }

    private BehaviourCheckError(String type, String module, String code, String detail, String solution, boolean block, String doc, boolean useDefaultRule, boolean uploadRequired) {
        this.code = code;
        this.module = module;
        this.type = type;

        this.detail = detail;
        this.solution = solution;
        this.block = block;

        this.doc = doc;
        this.useDefaultRule = useDefaultRule;
        this.uploadRequired = uploadRequired;
    }

    @Override
    public String toString() {
        return "BehaviourCheckError{" +
                "type='" + type + '\'' +
                ", module='" + module + '\'' +
                ", code='" + code + '\'' +
                ", detail='" + detail + '\'' +
                ", solution='" + solution + '\'' +
                ", block=" + block +
                ", doc='" + doc + '\'' +
                '}';
    }

    /**
     * Returns null unless type is behavior and module matches EMPTY_PLACEHOLDER_1. The builder
     * starts with a seven-character prefix and only grows, so len is at least 7 and the span over
     * the last two characters is always in range.
     */
    public SpannableStringBuilder buildHighlightedText() {
        SpannableStringBuilder style = null;
        if (TYPE_BEHAVIOR.equals(type)
                && EMPTY_PLACEHOLDER_1.equals(module)) {
            //行为检测规则报错，末尾两个字符标红
            style = new SpannableStringBuilder("函数调用路径：");
            if (ValueOneConstants.VALUE_1.equals(code)) {
                style.append(EMPTY_PLACEHOLDER_2);
            }

            if (ValueOneTwoConstants.VALUE_2.equals(code)) {
                style.append(EMPTY_PLACEHOLDER_3);
            }

            ForegroundColorSpan pinkSpan = new ForegroundColorSpan(Color.RED);
            int len = style.length();
            style.setSpan(pinkSpan, len - 2, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return style;
    }


    /**
     * Maps the type to an index, then the index to a label. An unrecognised type yields "", and a
     * null type throws NullPointerException from the string switch.
     */
    public String getCategory() {
        int typeIndex;
        switch (type) {
            case TYPE_BEHAVIOR:
                typeIndex = 0;
                break;
            case TYPE_PARAM:
                typeIndex = 1;
                break;
            case TYPE_API:
                typeIndex = 2;
                break;
            case TYPE_STATIC:
                typeIndex = 3;
                break;
            case TYPE_PERMISSION:
                typeIndex = 4;
                break;
            default:
                typeIndex = -1;
                break;
        }
        switch (typeIndex) {
            case 0:
                return EMPTY_PLACEHOLDER_4;
            case 1:
                return EMPTY_PLACEHOLDER_5;
            case 2:
                return EMPTY_PLACEHOLDER_1;
            case 3:
                return EMPTY_PLACEHOLDER_2;
            case 4:
                return EMPTY_PLACEHOLDER_3;
        }
        return "";
    }
}
