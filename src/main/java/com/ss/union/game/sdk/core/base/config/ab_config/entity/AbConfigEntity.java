/*
 * Mutable holder for one experiment's settings, filled from its JSON block by parse; the defaults
 * mean closed with no group.
 */
package com.ss.union.game.sdk.core.base.config.ab_config.entity;

import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import org.json.JSONObject;

public class AbConfigEntity {
    public ExperimentStatus status = ExperimentStatus.CLOSE;
    public Group group_name = null;
    public DiversionGroup diversion_group_name = null;
    public JSONObject activity_point;
    public JSONObject config;

    public void parse(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                // A missing "enable" keeps the current status, and any value other than 1 gives
                // CLOSE.
                status = ExperimentStatus.parse(jsonObject.optInt("enable", status.getValue()));
                group_name = Group.parse(jsonObject.optString("group_name",""));
                // The same group_name text feeds both enums, so "A" sets group_name to A and this
                // field to null, while "experiment_group_A" does the reverse.
                diversion_group_name = DiversionGroup.parse(jsonObject.optString("group_name",""));
                activity_point = jsonObject.optJSONObject("activity_point");
                // The config is read as text and parsed again. If it is absent, "" makes the
                // constructor throw, so config stays null while the earlier fields remain set.
                config =new JSONObject(jsonObject.optString("config"));
            }
        } catch (Exception e) {
            LogCoreUtils.log("AbConfigEntity.parse error = " + e);
        }
    }
}
