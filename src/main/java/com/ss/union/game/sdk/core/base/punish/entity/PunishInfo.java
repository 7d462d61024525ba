/*
 * Holds one punishment entry from the query response, filled by parse from a JSON object. The keys
 * match the field names, except that extra goes to string_extra. Fields are public and read
 * directly: GPServiceImpl picks an entry by punish_info_id and shows its dialog_tips.
 */
package com.ss.union.game.sdk.core.base.punish.entity;

import org.json.JSONObject;

public class PunishInfo {
    private static final String KEY_PUNISH_INFO_ID = "punish_info_id";
    private static final String KEY_PUNISH_INFO_NAME = "punish_info_name";
    private static final String KEY_PUNISH_RECORD_ID = "punish_record_id";
    private static final String KEY_STRING_EXTRA = "extra";
    private static final String KEY_PUNISH_REASON = "punish_reason";
    private static final String KEY_STARTED_AT = "started_at";
    private static final String KEY_ENDED_AT = "ended_at";
    private static final String KEY_DIALOG_TIPS = "dialog_tips";
    
    public  int punish_info_id;
    public  String punish_info_name;
    public  int punish_record_id;
    public  String string_extra;
    public String punish_reason;
    public  long started_at;
    public  long ended_at;
    public String dialog_tips;
    
    /**
     * Each opt call falls back to the field's current value, so a missing key leaves that field
     * unchanged. On a new object, an absent punish_info_id stays 0 and an absent dialog_tips stays
     * null. Calling parse again on the same object overwrites only the keys present in the new
     * JSON.
     */
    public void parse(JSONObject jsonObject) {
        // A null jsonObject throws NullPointerException at the first optInt. The catch prints it
        // and leaves every field as it was.
        try {
            punish_info_id = jsonObject.optInt(KEY_PUNISH_INFO_ID, punish_info_id);
            punish_info_name = jsonObject.optString(KEY_PUNISH_INFO_NAME, punish_info_name);
            punish_record_id = jsonObject.optInt(KEY_PUNISH_RECORD_ID, punish_record_id);
            string_extra = jsonObject.optString(KEY_STRING_EXTRA, string_extra);
            punish_reason = jsonObject.optString(KEY_PUNISH_REASON, punish_reason);
            started_at = jsonObject.optLong(KEY_STARTED_AT, started_at);
            ended_at = jsonObject.optLong(KEY_ENDED_AT, ended_at);
            dialog_tips = jsonObject.optString(KEY_DIALOG_TIPS, dialog_tips);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public String toString() {
        return "PunishInfo{" +
                "punish_info_id=" + punish_info_id +
                ", punish_info_name='" + punish_info_name + '\'' +
                ", punish_record_id=" + punish_record_id +
                ", string_extra='" + string_extra + '\'' +
                ", punish_reason='" + punish_reason + '\'' +
                ", started_at=" + started_at +
                ", ended_at=" + ended_at +
                ", dialog_tips='" + dialog_tips + '\'' +
                '}';
    }
}
