/*
 * Holds the real-name result. parse uses each field's current value as the fallback, so a missing
 * key leaves that field false or 0.
 */
package com.ss.union.game.sdk.core.base.third.entity;

import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import org.json.JSONObject;

public class DyRealNameEntity {
    public boolean has_identify_validated;
    public boolean is_adult;
    public int age_range;

    public void parse(JSONObject jsonObject) {
        try {
            has_identify_validated = jsonObject.optBoolean("has_identify_validated", has_identify_validated);
            is_adult = jsonObject.optBoolean("is_adult", is_adult);
            age_range = jsonObject.optInt("age_range", age_range);
        } catch (Exception e) {
            LogCoreUtils.logDyAuthorization( "exception = "+e);
        }
    }
}
