package com.ss.union.game.sdk.ad.client_bidding.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One entry of bidding_conf.rit_infos: an ad slot and the network slots that bid for it.
 */
public class CBAdRitBean {
    public String ohayoo_rit_id;
    public List<Rit> adn_rits;

    public static class Rit {
    }

    /**
     * Returns null for a null json; adn_rits is never null.
     */
    public static CBAdRitBean parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        CBAdRitBean bean = new CBAdRitBean();
        bean.ohayoo_rit_id = json.optString("ohayoo_rit_id");
        bean.adn_rits = new ArrayList<>();
        JSONArray rits = json.optJSONArray("adn_rits");
        if (rits != null) {
            for (int i = 0; i < rits.length(); i++) {
                bean.adn_rits.add(new Rit());
            }
        }
        return bean;
    }
}
