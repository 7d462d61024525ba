// Stand-in for the SDK's backend server (not the real one): accounts, login tokens, real-name records and anti-addiction play time.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import backend.BackendServer.Fail;
import backend.BackendServer.Handler;
import backend.BackendServer.Request;

/**
 * Accounts are kept per app and per login identity: the device's visitor, a phone number, the
 * device's one-key or cloud phone, or a Douyin user. Each login issues a token; tokens expire after
 * "account.token_ttl_days". Real names are kept per account and per device.
 */
final class Accounts {
    private static final int SOURCE_OWN = 1;
    private static final int SOURCE_DOUYIN = 3;
    private static final long DAY_MS = 24L * 3600 * 1000;

    private static final class RealName {
        final IdNumber id;
        final int source;
        final String appId;

        RealName(IdNumber id, int source, String appId) {
            this.id = id;
            this.source = source;
            this.appId = appId;
        }
    }

    private static final class Account {
        final String openId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String appId;
        String identity;
        String loginType;
        String mobile = "";
        String nickname = "";
        RealName realName;
    }

    private static final class Token {
        final Account account;
        final long issuedMs = System.currentTimeMillis();

        Token(Account account) {
            this.account = account;
        }
    }

    /** Play time of an account or a device in the current trial period. */
    private static final class Play {
        long periodStartMs;
        long lastQueryMs;
        int playedMinutes;
        int lastRemaining;
    }

    private final BackendServer server;
    private final Map<String, Account> byIdentity = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, RealName> deviceRealNames = new HashMap<>();
    private final Map<String, Play> plays = new HashMap<>();
    private final Set<String> usedDouyinCodes = new HashSet<>();

    Accounts(BackendServer server) {
        this.server = server;
    }

    void register(Map<String, Handler> routes, String gl) {
        routes.put(gl + "/account/visitor_login", this::visitorLogin);
        routes.put(gl + "/account/auto_login", r -> user(token(r, false), r.param("token")));
        routes.put(gl + "/account/login", this::login);
        routes.put(gl + "/account/phone_login", this::phoneLogin);
        routes.put(gl + "/account/douyin_login", this::douyinLogin);
        routes.put(gl + "/account/info", r -> user(token(r, true), r.param("token")));
        routes.put(gl + "/account/unbind_douyin", this::unbindDouyin);
        routes.put(gl + "/account/close", this::close);
        routes.put(gl + "/account/nickname", this::nickname);
        routes.put(gl + "/identify_validate_info/device", this::deviceRealNameInfo);
        routes.put(gl + "/identify_validate/device", this::deviceRealName);
        routes.put(gl + "/identify_validate", this::accountRealName);
        routes.put(gl + "/identify_validate/aweme", this::douyinRealName);
        routes.put(gl + "/identify_clean", this::cleanRealName);
        routes.put(gl + "/anti_addiction_info", this::antiAddictionInfo);
    }

    /** The account of the request's token (and open_id, when {@code withOpenId}): 10000 none, 10001 unknown, 10010 expired, 10012 other app or user. */
    Account token(Request r, boolean withOpenId) {
        String value = r.param("token");
        if (value.isEmpty()) {
            throw new Fail(10000, "token为空，请重新登录");
        }
        Token token = tokens.get(value);
        if (token == null) {
            throw new Fail(10001, "登录已失效，请重新登录");
        }
        long ttlMs = server.section("account").optInt("token_ttl_days", 30) * DAY_MS;
        if (System.currentTimeMillis() - token.issuedMs > ttlMs) {
            throw new Fail(10010, "登录已过期，请重新登录");
        }
        String openId = r.param(r.params.containsKey("user_id") ? "user_id" : "open_id");
        String appId = r.params.containsKey("app_id") ? r.param("app_id") : r.appId();
        if (!token.account.appId.equals(appId) || (withOpenId && !token.account.openId.equals(openId))) {
            throw new Fail(10012, "appId与openId不匹配");
        }
        return token.account;
    }

    /** The open_id of a valid token, or "" when the request has none. */
    String openIdOrEmpty(Request r) {
        return r.param("token").isEmpty() ? "" : token(r, true).openId;
    }

    private JSONObject user(Account account, String token) throws JSONException {
        boolean validated = account.realName != null;
        return new JSONObject()
                .put("open_id", account.openId)
                .put("token", token)
                .put("login_type", account.loginType)
                .put("mobile", account.mobile)
                .put("is_identify_validated", validated)
                .put("is_adult", validated && isAdult(account.realName));
    }

    private String issue(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(account));
        return token;
    }

    /** The device's visitor; with "account.visitor_real_name_first" an unverified device gets 50000. */
    private Object visitorLogin(Request r) throws JSONException {
        server.checkApp(r.param("app_id"));
        RealName deviceName = deviceRealNames.get(r.device());
        if (deviceName == null && server.section("account").optBoolean("visitor_real_name_first")) {
            throw new Fail(50000, "请先完成实名认证");
        }
        String identity = r.param("app_id") + "/guest/" + r.device();
        Account account = byIdentity.get(identity);
        if (account == null) {
            account = create(r, identity, "guest", "");
            account.realName = deviceName;
        }
        return user(account, issue(account));
    }

    /**
     * One-key login: the stand-in has no carrier session, so the number is the device's.
     * Cloud-phone login: the number ("area-number") of the account SDK's session cookie.
     */
    private Object login(Request r) throws JSONException {
        String type = r.param("login_type");
        if (!"phone".equals(type) && !"cloud_phone".equals(type)) {
            throw new Fail(1, "不支持的登录方式 " + type);
        }
        if ("cloud_phone".equals(type)) {
            String mobile = r.cookies.get("passport_mobile");
            if (mobile == null || mobile.isEmpty()) {
                throw new Fail(1, "手机号未登录，请重新登录");
            }
            return login(r, r.param("app_id") + "/cloud_phone/" + mobile, type, mask(mobile.substring(mobile.indexOf('-') + 1)));
        }
        return login(r, r.param("app_id") + "/" + type + "/" + r.device(), type, "");
    }

    /** Virtual phone login: the number and its code must be in "account.virtual_phones". */
    private Object phoneLogin(Request r) throws JSONException {
        String mobile = r.param("mobile");
        JSONObject phones = server.section("account").optJSONObject("virtual_phones");
        if (phones == null || !phones.has(mobile) || !phones.optString(mobile).equals(r.param("code"))) {
            throw new Fail(1, "验证码错误");
        }
        return login(r, r.param("app_id") + "/phone/" + mobile, "phone", mask(mobile));
    }

    private static String mask(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /** Douyin login: a fresh auth code of the Douyin stand-in logs in its user ("douyin_user.uid"). */
    private Object douyinLogin(Request r) throws JSONException {
        useDouyinCode(r.param("code"));
        return login(r, r.param("app_id") + "/douyin/" + server.section("douyin_user").optString("uid"), "douyin", "");
    }

    private void useDouyinCode(String code) {
        if (!code.startsWith("dy_") || !usedDouyinCodes.add(code)) {
            throw new Fail(1, "抖音授权码无效");
        }
    }

    /** login_trigger 2 turns the visitor of the sent token into this identity; 1 and 3 log it in. */
    private Object login(Request r, String identity, String loginType, String mobile) throws JSONException {
        server.checkApp(r.param("app_id"));
        Account account = byIdentity.get(identity);
        if ("2".equals(r.param("login_trigger"))) {
            Account visitor = token(r, false);
            if (!"guest".equals(visitor.loginType)) {
                throw new Fail(1, "当前账号不是游客，无需绑定");
            }
            if (account != null) {
                throw new Fail(1, "该账号已绑定其他游戏账号");
            }
            byIdentity.remove(visitor.identity);
            visitor.identity = identity;
            visitor.loginType = loginType;
            visitor.mobile = mobile;
            byIdentity.put(identity, visitor);
            account = visitor;
        } else if (account == null) {
            account = create(r, identity, loginType, mobile);
        }
        return user(account, issue(account));
    }

    private Account create(Request r, String identity, String loginType, String mobile) {
        Account account = new Account();
        account.appId = r.param("app_id");
        account.identity = identity;
        account.loginType = loginType;
        account.mobile = mobile;
        byIdentity.put(identity, account);
        return account;
    }

    /** A Douyin account loses its Douyin login and is reachable by its tokens only, as a visitor. */
    private Object unbindDouyin(Request r) {
        Account account = token(r, true);
        if (!"douyin".equals(account.loginType)) {
            throw new Fail(1, "未绑定抖音账号");
        }
        byIdentity.remove(account.identity);
        account.identity = account.appId + "/unbound/" + account.openId;
        account.loginType = "guest";
        return null;
    }

    /** The account and its tokens are gone. */
    private Object close(Request r) {
        Account account = token(r, true);
        byIdentity.remove(account.identity);
        for (Iterator<Token> it = tokens.values().iterator(); it.hasNext(); ) {
            if (it.next().account == account) {
                it.remove();
            }
        }
        plays.remove("account/" + account.openId);
        return null;
    }

    /** 1 to 12 characters, none of the rejected words. */
    private Object nickname(Request r) throws JSONException {
        Account account = token(r, true);
        String nickname = r.param("nickname");
        if (nickname.isEmpty() || nickname.length() > 12) {
            throw new Fail(1, "昵称长度应为1-12个字符");
        }
        if (server.services.sensitiveLevel(nickname) != GameServices.WORD_PASS) {
            throw new Fail(1, "昵称包含敏感词，请重新输入");
        }
        account.nickname = nickname;
        return new JSONObject().put("nickname", nickname);
    }

    private boolean isAdult(RealName realName) {
        return realName.id.age(server.today()) >= 18;
    }

    /** The checked ID, or 40001 when the name or the number is not valid. */
    private IdNumber check(String name, String number) {
        IdNumber id = IdNumber.parse(number, server.today());
        if (id == null || !IdNumber.isValidName(name)) {
            throw new Fail(40001, "身份信息校验失败，请检查姓名和身份证号");
        }
        return id;
    }

    private JSONObject result(RealName realName) throws JSONException {
        return new JSONObject().put("has_identify_validated", true).put("is_adult", isAdult(realName));
    }

    /** The device's record; a record made in another game shows the settings' link tips. */
    private Object deviceRealNameInfo(Request r) throws JSONException {
        RealName realName = deviceRealNames.get(r.device());
        String tips = server.section("real_name").optString("link_tips");
        boolean linked = realName != null && !realName.appId.equals(r.appId()) && !tips.isEmpty();
        return new JSONObject()
                .put("has_identify_validated", realName != null)
                .put("is_adult", realName != null && isAdult(realName))
                .put("show_link_tips", linked)
                .put("link_tips", linked ? tips : "")
                .put("identify_source", realName == null ? SOURCE_OWN : realName.source);
    }

    /** Device: token = md5("light_game_sdk" + name + number + app_id + did + package + timestamp + "light_game_sdk"). */
    private Object deviceRealName(Request r) throws JSONException {
        String name = r.param("identify_name");
        String number = r.param("identify_code");
        String sign = BackendServer.md5("light_game_sdk" + name + number + r.param("app_id") + r.device()
                + server.packageOf(r.device()) + r.param("timestamp") + "light_game_sdk");
        if (!sign.equals(r.param("token"))) {
            throw new Fail(40002, "签名校验失败");
        }
        RealName realName = new RealName(check(name, number), SOURCE_OWN, r.param("app_id"));
        deviceRealNames.put(r.device(), realName);
        return result(realName);
    }

    /** Account. */
    private Object accountRealName(Request r) throws JSONException {
        Account account = token(r, true);
        IdNumber id = check(r.param("identify_name"), r.param("identify_code"));
        account.realName = new RealName(id, SOURCE_OWN, account.appId);
        return result(account.realName);
    }

    /** The Douyin user's real name ("douyin_user"), for the account when open_id and token come, else the device. */
    private Object douyinRealName(Request r) throws JSONException {
        useDouyinCode(r.param("code"));
        JSONObject douyin = server.section("douyin_user");
        RealName realName = new RealName(check(douyin.optString("identify_name"), douyin.optString("identify_code")),
                SOURCE_DOUYIN, r.param("app_id"));
        if (r.param("token").isEmpty()) {
            deviceRealNames.put(r.device(), realName);
        } else {
            token(r, true).realName = realName;
        }
        int age = realName.id.age(server.today());
        return result(realName).put("age_range", age < 8 ? 1 : age < 16 ? 2 : age < 18 ? 3 : 4);
    }

    /** The account's and the device's real names are cleared. */
    private Object cleanRealName(Request r) {
        Account account = token(r, true);
        account.realName = null;
        deviceRealNames.remove(r.device());
        return null;
    }

    /**
     * E4. Verified adults: no limit. Verified minors: only on "minor_weekdays" (1 Monday .. 7 Sunday)
     * and "holidays" (yyyy-MM-dd), from "minor_start_hour" to "minor_end_hour". Others: a trial of
     * "trial_minutes" per "trial_period_days"; the time since the last query counts as played, at
     * most the minutes that query allowed.
     */
    private Object antiAddictionInfo(Request r) throws JSONException {
        RealName realName;
        String key;
        if ("ACCOUNT".equals(r.param("type"))) {
            Account account = token(r, true);
            realName = account.realName;
            key = "account/" + account.openId;
        } else if ("DEVICE".equals(r.param("type"))) {
            realName = deviceRealNames.get(r.device());
            key = "device/" + r.device();
        } else {
            throw new Fail(1, "unknown type " + r.param("type"));
        }
        JSONObject rules = server.section("anti_addiction");
        Calendar now = server.today();
        boolean holiday = isHoliday(rules, now);
        int minutesToday = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        boolean prohibited = false;
        int remaining;
        if (realName != null && isAdult(realName)) {
            remaining = 24 * 60 - minutesToday;
        } else if (realName != null) {
            int start = rules.optInt("minor_start_hour", 20) * 60;
            int end = rules.optInt("minor_end_hour", 21) * 60;
            boolean playDay = holiday || contains(rules.optJSONArray("minor_weekdays"), (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
            prohibited = !playDay || minutesToday < start || minutesToday >= end;
            remaining = prohibited ? 0 : end - minutesToday;
        } else {
            remaining = trialRemaining(key, rules);
        }
        return new JSONObject()
                .put("remaining_game_time", remaining)
                .put("is_legal_holiday", holiday)
                .put("is_prohibition_time_for_minors", prohibited);
    }

    private int trialRemaining(String key, JSONObject rules) {
        long nowMs = System.currentTimeMillis();
        int trial = rules.optInt("trial_minutes", 60);
        Play play = plays.get(key);
        if (play == null || nowMs - play.periodStartMs >= rules.optInt("trial_period_days", 15) * DAY_MS) {
            play = new Play();
            play.periodStartMs = nowMs;
            plays.put(key, play);
        } else {
            play.playedMinutes += (int) Math.min((nowMs - play.lastQueryMs) / 60000, play.lastRemaining);
        }
        play.lastQueryMs = nowMs;
        play.lastRemaining = Math.max(0, trial - play.playedMinutes);
        return play.lastRemaining;
    }

    private static boolean isHoliday(JSONObject rules, Calendar now) {
        String today = String.format("%04d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        JSONArray holidays = rules.optJSONArray("holidays");
        for (int i = 0; holidays != null && i < holidays.length(); i++) {
            if (today.equals(holidays.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(JSONArray values, int value) {
        for (int i = 0; values != null && i < values.length(); i++) {
            if (values.optInt(i) == value) {
                return true;
            }
        }
        return false;
    }
}
