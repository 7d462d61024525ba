/*
 * Parses one diversion config entry from JSON, with enable defaulting to 0 and groupName to empty.
 */
package com.ss.union.game.sdk.core.base.diversionV2;

import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import org.json.JSONObject;

public class DiversionConfigEntity {

    public int enable;

    public String groupName;

    public JSONObject config;

    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                enable = jsonObject.optInt("enable", 0);
                groupName = jsonObject.optString("group_name", "");
                // config arrives as JSON text; if it is absent or not an object, the constructor
                // throws and config keeps its old value while enable and groupName stay parsed.
                config = new JSONObject(jsonObject.optString("config"));
            } catch (Exception e) {
                LogCoreUtils.log("DiversionConfigEntity.parse error = " + e);
            }
        }
    }
}
