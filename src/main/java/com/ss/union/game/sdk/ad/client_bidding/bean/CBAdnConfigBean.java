package com.ss.union.game.sdk.ad.client_bidding.bean;

import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdnType;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;

import org.json.JSONObject;

/**
 * One entry of bidding_conf.adn_infos: which network and its app id.
 */
public class CBAdnConfigBean {
    public CBAdnType adn_type;
    public String adn_app_id;
    /**
     * Set from the personal-ads setting just before the network is initialised.
     */
    public boolean isOpenPersonalAds;

    /**
     * Returns null for a null json or an unknown adn_type.
     */
    public static CBAdnConfigBean parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Any exception in parsing, including from fromId, falls through to the null return.
        try {
            CBAdnConfigBean bean = new CBAdnConfigBean();
            bean.adn_type = CBAdnType.fromId(json.optInt("adn_type"));
            // A missing adn_app_id becomes "", not null.
            bean.adn_app_id = json.optString("adn_app_id");
            return bean;
        } catch (Exception e) {
            CBLog.logError("CBAdnConfigBean", "parse fail", String.valueOf(json), e);
        }
        return null;
    }
}
