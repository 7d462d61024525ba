/*
 * Holds the server's client-bidding configuration as static state. parseConfig turns one JSON
 * response into a timeout, a list of network configs and a list of slot mappings, which initAdns
 * and getAdnRits then read. Every public method is synchronized on the class, so a parse cannot
 * interleave with a lookup or with network init. Until a parse succeeds, the lists are empty and
 * the timeout is 2000 ms.
 */
package com.ss.union.game.sdk.ad.client_bidding.config;

import android.text.TextUtils;

import com.ss.union.game.sdk.ad.ad_mediation.config.PersonalAdsSettings;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [穿山甲] 广告平台竞价-广告配置解析器
 */
public class CBConfigManager {
    /**
     * Both lists hold the last parsed response only; parseConfig clears them before it reads a new
     * one.
     */
    private static final List<CBAdnConfigBean> adnConfigs = new ArrayList<>();
    private static final List<CBAdRitBean> ritConfigs = new ArrayList<>();
    /**
     * 默认广告拉取超时时间
     */
    private static long timeout = 2000L;

    /**
     * 解析服务器返回的广告平台竞价配置信息
     *
     * @param response 服务器返回的数据
     */
    public static synchronized void parseConfig(String response) {
        if (TextUtils.isEmpty(response)) {
            logMessage("parse json fail, json is empty");
            return;
        }

        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (Throwable t) {
            CBLog.logError("CBConfigManager", "parse json fail, json =", response, t);
        }
        // A malformed response is logged and, like empty input, leaves the previous lists and
        // timeout in place.
        if (json == null) {
            logMessage("parse adn config fail response is null");
            return;
        }
        // The old config is dropped only from this point. A valid object without adn_infos or
        // rit_infos therefore ends with empty lists.
        adnConfigs.clear();
        ritConfigs.clear();
        JSONObject sysObject = json.optJSONObject("sys");
        // 解析系统配置
        if (sysObject != null && sysObject.has("timeout")) {
            // The fallback is the current value, not 2000. A non-numeric timeout, or a response
            // without sys, keeps whatever an earlier response set.
            timeout = sysObject.optLong("timeout", timeout);
        } else {
            logMessage("parse out time config fail , use default time = " + timeout);
        }
        // 解析广告平台配置
        JSONArray adnInfoList = json.optJSONArray("adn_infos");
        if (adnInfoList == null || adnInfoList.length() <= 0) {
            logMessage("parse adnInfos fail , adnInfos list is empty");
        } else {
            for (int i = 0; i < adnInfoList.length(); i++) {
                JSONObject bean = adnInfoList.optJSONObject(i);
                // An entry that parse returns null for is logged and skipped, so one bad entry
                // does not drop the others.
                CBAdnConfigBean adnConfigBean = CBAdnConfigBean.parse(bean);
                if (adnConfigBean != null) {
                    adnConfigs.add(adnConfigBean);
                } else {
                    logMessage("parse adnInfos fail , " + bean);
                }
            }
        }
        // 解析广告位配置
        JSONArray ritInfoList = json.optJSONArray("rit_infos");
        if (ritInfoList == null || ritInfoList.length() <= 0) {
            logMessage("parse adnInfos fail , adnInfos list is empty");
        } else {
            for (int i = 0; i < ritInfoList.length(); i++) {
                JSONObject bean = ritInfoList.optJSONObject(i);
                CBAdRitBean ritBean = CBAdRitBean.parse(bean);
                if (ritBean != null) {
                    ritConfigs.add(ritBean);
                } else {
                    logMessage("parse adnInfos fail , " + bean);
                }
            }
        }
    }

    /**
     * 根据广告位id 获取广告平台广告位信息
     *
     * @param ritId 平台广告位ID
     * @return 广告平台广告位信息
     */
    public static synchronized List<CBAdRitBean.Rit> getAdnRits(String ritId) {
        if (ritConfigs != null) {
            for (CBAdRitBean adRitBean : ritConfigs) {
                // The first mapping whose ohayoo_rit_id matches wins, and its adn_rits field is
                // returned itself, not a copy. A null ritId or no match gives a new empty list.
                if (adRitBean != null && ritId != null && ritId.equals(adRitBean.ohayoo_rit_id)) {
                    return adRitBean.adn_rits;
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * 获取广告平台拉取超时时间
     */
    public static synchronized long getTimeout() {
        return timeout;
    }

    /**
     * 初始化竞价广告平台
     */
    public static synchronized void initAdns() {
        for (CBAdnConfigBean configBean : adnConfigs) {
            if (configBean != null && configBean.adn_type != null) {
                logMessage("start init adn " + configBean.adn_type.adnName);
                // 初始化adn，是否开启个性化广告根据业务进行配置，true：个业化广告；false：非个性化广告
                configBean.isOpenPersonalAds = !"0".equals(PersonalAdsSettings.getPersonalAdsSetting());
                // Entries with a null adn_type are skipped. For a network whose class failed to
                // load, init does nothing.
                configBean.adn_type.init(GlobalApplicationUtils.getContext(), configBean);
            }
        }
    }

    private static void logMessage(String msg) {
        CBLog.log("CBConfigManager", "", msg);
    }

}
