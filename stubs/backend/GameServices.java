// Stand-in for the SDK's backend server (not the real one): ad coupons, cross diversion, GM activation codes, punishments and sensitive words.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import backend.BackendServer.Fail;
import backend.BackendServer.Handler;
import backend.BackendServer.Request;

/**
 * Game services whose state lives on the server: coupons left per device and game, diversion popups
 * shown and rewards given per device, punishments carried out per role; GM activation codes are
 * all refused.
 */
final class GameServices {
    static final int WORD_PASS = 1;
    static final int WORD_SELF_SEEING = 2;
    static final int WORD_REJECT = 3;
    private static final int CODE_INVALID = 70101;
    private static final String DIVERSION_SALT = "light__game__sdk";

    private final BackendServer server;
    private final long startedS = System.currentTimeMillis() / 1000;
    private final Map<String, Integer> coupons = new HashMap<>();
    private final Map<String, Integer> popupsShown = new HashMap<>();
    private final Set<String> rewardsGiven = new HashSet<>();
    private final Map<String, String> lastRoles = new HashMap<>();
    private final Set<String> punishmentsDone = new HashSet<>();

    GameServices(BackendServer server) {
        this.server = server;
    }

    void register(Map<String, Handler> routes, String gl) {
        routes.put(gl + "/coupon/check", r -> new JSONObject().put("coupon_count", couponsLeft(r)));
        routes.put(gl + "/coupon/consume", this::consumeCoupon);
        routes.put(gl + "/cross_diversion/show_entrance", this::showEntrance);
        routes.put(gl + "/cross_diversion/need_reward", this::needReward);
        routes.put(gl + "/cross_diversion/reward", this::reward);
        routes.put(gl + "/gm/verify_code", this::verifyCode);
        routes.put(gl + "/punish/query_punishment", this::queryPunishment);
        routes.put(gl + "/punish/report_result", this::reportPunishment);
        routes.put(gl + "/sensitive_word/verify", this::verifyWords);
    }

    /** "coupon.count_per_device" for each device and game at first. */
    private int couponsLeft(Request r) {
        Integer left = coupons.get(r.device() + "/" + r.param("package"));
        return left != null ? left : server.section("coupon").optInt("count_per_device");
    }

    /** Sign = md5(device_id + nonce + package + "coupon.sign_secret"); status 1 when none is left. */
    private Object consumeCoupon(Request r) throws JSONException {
        int nonce = parseInt(r.param("nonce"));
        String sign = BackendServer.md5(r.device() + r.param("nonce") + r.param("package") + server.section("coupon").optString("sign_secret"));
        if (nonce < 1 || nonce > 1000 || !sign.equalsIgnoreCase(r.param("sign"))) {
            throw new Fail(1, "签名校验失败");
        }
        int left = couponsLeft(r);
        if (left <= 0) {
            throw new Fail(1, "广告券已用完");
        }
        coupons.put(r.device() + "/" + r.param("package"), left - 1);
        return new JSONObject().put("coupon_count", left - 1);
    }

    /** The "config" of the game config's cross_diversion_config (an object or a JSON string). */
    private JSONObject diversionConfig() throws JSONException {
        JSONObject diversion = server.section("game_config").optJSONObject("cross_diversion_config");
        Object config = diversion == null ? null : diversion.opt("config");
        if (config instanceof JSONObject) {
            return (JSONObject) config;
        }
        return config instanceof String ? new JSONObject((String) config) : new JSONObject();
    }

    /** Open while diversion is on and the device has seen fewer popups than the daily and total frequencies. */
    private Object showEntrance(Request r) throws JSONException {
        JSONObject diversion = server.section("game_config").optJSONObject("cross_diversion_config");
        JSONObject config = diversionConfig();
        Calendar now = server.today();
        String dayKey = r.device() + "/" + now.get(Calendar.YEAR) + "-" + now.get(Calendar.DAY_OF_YEAR);
        String totalKey = r.device() + "/total";
        int today = popupsShown.containsKey(dayKey) ? popupsShown.get(dayKey) : 0;
        int total = popupsShown.containsKey(totalKey) ? popupsShown.get(totalKey) : 0;
        boolean open = diversion != null && diversion.optInt("enable") == 1
                && today < config.optInt("daily_popup_frequency", 1) && total < config.optInt("total_popup_frequency", 1);
        if (open) {
            popupsShown.put(dayKey, today + 1);
            popupsShown.put(totalKey, total + 1);
        }
        return new JSONObject().put("enable", open ? 1 : 0);
    }

    /** The reward a device can have ("diversion.reward"), named by its "reward_callback_name". */
    private JSONObject pendingReward(String device) {
        JSONObject reward = server.section("diversion").optJSONObject("reward");
        if (reward == null || rewardsGiven.contains(device + "/" + reward.optString("reward_callback_name"))) {
            return null;
        }
        return reward;
    }

    /** The reward R as compact JSON text and zdyt = md5(did + package + nonce + R + salt + app id); empty once given. */
    private Object needReward(Request r) throws JSONException {
        JSONObject reward = pendingReward(r.device());
        if (reward == null) {
            return null;
        }
        String text = reward.toString();
        return new JSONObject().put("reward", text).put("zdyt", BackendServer.md5(r.device() + server.packageOf(r.device())
                + r.param("nonce") + text + DIVERSION_SALT + r.appId()));
    }

    /** Gives the pending reward of that name once; zdyt = md5(did + package + nonce + name + salt + app id). */
    private Object reward(Request r) throws JSONException {
        String name = r.param("reward_callback_name");
        JSONObject reward = pendingReward(r.device());
        if (reward == null || !reward.optString("reward_callback_name").equals(name)) {
            throw new Fail(1, "没有可发放的奖励");
        }
        rewardsGiven.add(r.device() + "/" + name);
        return new JSONObject().put("zdyt", BackendServer.md5(r.device() + server.packageOf(r.device())
                + r.param("nonce") + name + DIVERSION_SALT + r.appId()));
    }

    /** E12: a licence server stand-in: every code is refused with 70101. */
    private Object verifyCode(Request r) {
        throw new Fail(CODE_INVALID, "激活码无效");
    }

    /** Who is punished: the account of the token, else the device. */
    private String subject(Request r) {
        String openId = server.accounts.openIdOrEmpty(r);
        return openId.isEmpty() ? "device/" + r.device() : "account/" + openId;
    }

    /**
     * The "punishments" of the settings that are running now (from server start for
     * "duration_seconds"), that name this role or none, and that were not carried out for the role.
     */
    private Object queryPunishment(Request r) throws JSONException {
        String role = r.param("role_id");
        String subject = subject(r);
        lastRoles.put(subject, role);
        long nowS = System.currentTimeMillis() / 1000;
        JSONArray found = new JSONArray();
        JSONArray all = server.settings.optJSONArray("punishments");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            long end = startedS + p.optLong("duration_seconds");
            String forRole = p.optString("role_id");
            if (nowS < end && (forRole.isEmpty() || forRole.equals(role))
                    && !punishmentsDone.contains(subject + "/" + role + "/" + p.optInt("punish_record_id"))) {
                found.put(new JSONObject()
                        .put("punish_info_id", p.optInt("punish_info_id"))
                        .put("punish_info_name", p.optString("punish_info_name"))
                        .put("punish_record_id", p.optInt("punish_record_id"))
                        .put("extra", p.optString("extra"))
                        .put("punish_reason", p.optString("punish_reason"))
                        .put("started_at", startedS)
                        .put("ended_at", end)
                        .put("dialog_tips", p.optString("dialog_tips")));
            }
        }
        return new JSONObject().put("punishments", found);
    }

    /** Result 0 marks the record carried out for the role last queried; 10002 and 10004 leave it pending. */
    private Object reportPunishment(Request r) throws JSONException {
        int recordId = parseInt(r.param("punish_record_id"));
        int result = parseInt(r.param("punish_result"));
        JSONArray all = server.settings.optJSONArray("punishments");
        boolean known = false;
        for (int i = 0; all != null && i < all.length(); i++) {
            known |= all.getJSONObject(i).optInt("punish_record_id") == recordId;
        }
        if (!known || (result != 0 && result != 10002 && result != 10004)) {
            throw new Fail(1, "处罚记录不存在");
        }
        String subject = subject(r);
        if (result == 0) {
            String role = lastRoles.containsKey(subject) ? lastRoles.get(subject) : "";
            punishmentsDone.add(subject + "/" + role + "/" + recordId);
        }
        return null;
    }

    /** 3 when the content holds a "sensitive_words.reject" word, 2 a "self_seeing" one, else 1. */
    private Object verifyWords(Request r) throws JSONException {
        if (r.param("content").isEmpty()) {
            throw new Fail(1, "content为空");
        }
        return new JSONObject().put("result", sensitiveLevel(r.param("content")));
    }

    int sensitiveLevel(String content) {
        String text = content.toLowerCase();
        JSONObject words = server.section("sensitive_words");
        if (containsAny(text, words.optJSONArray("reject"))) {
            return WORD_REJECT;
        }
        return containsAny(text, words.optJSONArray("self_seeing")) ? WORD_SELF_SEEING : WORD_PASS;
    }

    private static boolean containsAny(String text, JSONArray words) {
        for (int i = 0; words != null && i < words.length(); i++) {
            String word = words.optString(i).toLowerCase();
            if (!word.isEmpty() && text.contains(word)) {
                return true;
            }
        }
        return false;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
