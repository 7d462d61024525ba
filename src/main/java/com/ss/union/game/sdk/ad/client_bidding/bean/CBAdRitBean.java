package com.ss.union.game.sdk.ad.client_bidding.bean;

import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdnType;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;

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

    /**
     * One network slot that bids for the ad slot: the network and its own slot id.
     */
    public static class Rit {
        public CBAdnType adn_type;
        public String adn_rit_id;
    }

    /**
     * Returns null for a null json; adn_rits is never null, and leaves out entries of an unknown
     * adn_type.
     */
    public static CBAdRitBean parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        CBAdRitBean bean = new CBAdRitBean();
        // optString gives "" rather than null when the key is missing.
        bean.ohayoo_rit_id = json.optString("ohayoo_rit_id");
        // Created before the array is read, so a missing or empty adn_rits still yields an empty
        // list.
        bean.adn_rits = new ArrayList<>();
        JSONArray rits = json.optJSONArray("adn_rits");
        if (rits != null) {
            for (int i = 0; i < rits.length(); i++) {
                // optJSONObject gives null for an entry that is not an object; the optInt call
                // below then throws, and the catch skips that entry.
                JSONObject ritJson = rits.optJSONObject(i);
                try {
                    Rit rit = new Rit();
                    rit.adn_type = CBAdnType.fromId(ritJson.optInt("adn_type"));
                    rit.adn_rit_id = ritJson.optString("adn_rit_id");
                    bean.adn_rits.add(rit);
                } catch (Exception e) {
                    // Only this entry is dropped; the loop goes on with the rest.
                    CBLog.logError("CBAdRitBean", "parse rit fail", String.valueOf(ritJson), e);
                }
            }
        }
        return bean;
    }
}
