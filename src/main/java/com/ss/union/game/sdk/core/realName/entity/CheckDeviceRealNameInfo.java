/*
 * Holds the result of a device real-name check and fills it from a JSON object. The fields cover
 * whether identity was validated, whether the user is an adult, a link tip and whether to show it,
 * and the real-name source. parse writes into the public fields in place, so a key missing from
 * the JSON leaves that boolean or the source at its current value.
 */
package com.ss.union.game.sdk.core.realName.entity;

import org.json.JSONObject;

public class CheckDeviceRealNameInfo {

    private static final String KEY_IS_ADULT = "is_adult";
    private static final String KEY_IS_LINK_TIPS = "show_link_tips";
    private static final String KEY_LINK_TIPS = "link_tips";
    private static final String KEY_IDENTIFY_SOURCE = "identify_source";
    private static final String KEY_IDENTIFY_VALIDATED = "has_identify_validated";
    public static int OHAYOO_REAL_NAME_CONNECTION = 1;
    public static int DOU_YIN_REAL_NAME_CONNECTION = 3;
    public boolean is_adult;
    public boolean is_identify_validated;
    public String link_tips;
    public boolean show_link_tips;
    /**
     * Starts as 1, the Ohayoo source; 3 marks the Douyin source.
     */
    public int identify_source = OHAYOO_REAL_NAME_CONNECTION;

    public void parse(JSONObject jsonObject) {
        try {
            is_identify_validated = jsonObject.optBoolean(KEY_IDENTIFY_VALIDATED, is_identify_validated);
            is_adult = jsonObject.optBoolean(KEY_IS_ADULT, is_adult);
            // Unlike the other fields, a missing key resets the tip to an empty string instead of
            // keeping the old text.
            link_tips = jsonObject.optString(KEY_LINK_TIPS, "");
            show_link_tips = jsonObject.optBoolean(KEY_IS_LINK_TIPS, show_link_tips);
            identify_source = jsonObject.optInt(KEY_IDENTIFY_SOURCE, identify_source);
        } catch (Exception e) {
            // A null jsonObject throws NullPointerException on its first call; it is printed here
            // and all fields keep their earlier values.
            e.printStackTrace();
        }
    }

}
