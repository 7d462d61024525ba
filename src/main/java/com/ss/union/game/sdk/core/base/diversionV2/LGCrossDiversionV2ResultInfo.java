/*
 * Parses the cross-diversion activity payload from JSON into public fields. The opt lookups make
 * absent keys fall back to 0, empty strings or false. The authorization token comes from a nested
 * user_info object. toString gives a readable summary of most fields.
 */
package com.ss.union.game.sdk.core.base.diversionV2;

import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import org.json.JSONObject;

public class LGCrossDiversionV2ResultInfo {

    /**
     * A null argument leaves every field unchanged; any exception is logged, and fields set before
     * it keep their new values.
     */
    public void parse(JSONObject data){
        if(data != null){
            try{
                activityId = data.optInt("activity_id", 0);
                activityName = data.optString("activity_name", "");
                bigIcon = data.optString("big_icon", "");
                bubbleIcon = data.optString("bubble_icon", "");
                bubbleIcon2 = data.optString("bubble_icon2", "");
                smallIcon = data.optString("small_icon", "");
                popUpUrl = data.optString("popup_url", "");
                // optLong without a fallback yields 0 when the key is missing or not numeric.
                startTime = data.optLong("activity_start_time");
                endTime = data.optLong("activity_end_time");

                // Without user_info, authorization keeps its previous value, which is null on a
                // new instance. The other fields, by contrast, reset to their defaults on every
                // parse.
                JSONObject userInfo = data.optJSONObject("user_info");
                if(userInfo != null){
                    authorization = userInfo.optString("authorization", "");
                }

                mainPage = data.optString("main_page", "");
                endPage = data.optString("end_page", "");

                dailyPopupFrequency = data.optInt("daily_popup_frequency", 0);
                totalPopupFrequency = data.optInt("total_popup_frequency", 0);
                activityStatus =  data.optString("status", "");
                entranceEnable = data.optBoolean("entrance_enable", false);
                activityType =  data.optString("activity_type", "");
                versionId =  data.optString("version_id", "");
                // Defaults to 0, the documented no-mission value.
                hasMission =  data.optInt("has_mission", 0);
            }catch (Exception e){
                LogCoreUtils.log("LGCrossDiversionV2ResultInfo.parse error = "+e);
            }
        }
    }

    /**
     * 活动Id
     */
    public int activityId;
    /**
     * 活动名称
     */
    public String activityName;
    /**
     * 大图标链接
     */
    public String bigIcon;
    /**
     * 气泡图标链接1
     */
    public String bubbleIcon;
    /**
     * 气泡图标链接2
     */
    public String bubbleIcon2;
    /**
     * 小图标链接
     */
    public String smallIcon;
    /**
     * 弹窗链接
     */
    public String popUpUrl;
    /**
     * 活动开始时间
     */
    public long startTime;
    /**
     * 活动结束时间
     */
    public long endTime;
    /**
     * 用户信息
     */
    public String authorization;
    /**
     * 活动入口结点主页
     */
    public String mainPage;
    /**
     * 活动结束页面
     */
    public String endPage;
    /**
     * 每日弹窗次数
     */
    public int dailyPopupFrequency;
    /**
     * 总弹窗次数
     */
    public int totalPopupFrequency;
    /**
     * 活动状态
     */
    public String activityStatus;
    /**
     * 活动入口是否开启
     */
    public boolean entranceEnable;
    /**
     * 活动类型
     */
    public String activityType;
    /**
     * 活动版本号
     */
    public String versionId;
    /**
     * 是否存在任务 0不存在 1存在
     */
    public int hasMission;

    /**
     * authorization, endPage, activityType, versionId and hasMission are not included in the
     * output.
     */
    @Override
    public String toString() {
        return "LGCrossDiversionV2ResultInfo{" +
                "activityId=" + activityId +
                ", activityName='" + activityName + '\'' +
                ", bigIcon='" + bigIcon + '\'' +
                ", bubbleIcon='" + bubbleIcon + '\'' +
                ", bubbleIcon2='" + bubbleIcon2 + '\'' +
                ", smallIcon='" + smallIcon + '\'' +
                ", popUpUrl='" + popUpUrl + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", mainPage='" + mainPage + '\'' +
                ", dailyPopupFrequency=" + dailyPopupFrequency +
                ", totalPopupFrequency=" + totalPopupFrequency +
                ", activityStatus='" + activityStatus + '\'' +
                ", entranceEnable=" + entranceEnable +
                '}';
    }
}
