/*
 * Collects the punishment entries from the query response's JSON array, turning each element into
 * a PunishInfo in array order.
 */
package com.ss.union.game.sdk.core.base.punish.entity;

import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PunishInfoList {
    public List<PunishInfo> infoList = new ArrayList<PunishInfo>();
    
    /**
     * Appends to infoList rather than replacing it, and a null array leaves the list as it was. A
     * non-object element gives null from optJSONObject; PunishInfo.parse catches the resulting
     * exception, so a PunishInfo with default fields is still added.
     */
    public void parse(JSONArray jsonArray) {
        if (jsonArray == null) return;
        
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                PunishInfo info = new PunishInfo();
                info.parse(jsonObject);
                infoList.add(info);
            }
        } catch (Exception e) {
            LogUtils.log("checkPunishInfo() exception" + Log.getStackTraceString(e));
        }
    }
    
    @Override
    public String toString() {
        return "PunishInfoList{" +
                "infoList=" + infoList +
                '}';
    }
}
