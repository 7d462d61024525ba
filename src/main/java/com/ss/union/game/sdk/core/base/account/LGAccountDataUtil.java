/*
 * Saves, reads and clears the current account, and answers login-state questions by reparsing the
 * stored JSON on every call. saveUserData is the write path: it records the open_id in a set of
 * every id ever saved, which drives isFirstLogin, stores the user, and for guest logins also
 * writes the visitor record. toJson and fromJson define the one JSON shape shared by the
 * preference entry and the visitor file, so a field added to one must be added to the other.
 * TestToolsSp mock values override the identity and adult flags when mock data is enabled.
 */
package com.ss.union.game.sdk.core.base.account;

import android.content.Context;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.model.VisitorUser;
import com.ss.union.game.sdk.core.base.utils.TestToolsSp;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Local store of the logged-in account. The user lives in the "lg_account" preferences; the last
 * visitor account also goes to a file in the app's external files dir (the "SD" record), so a
 * silent login can reuse it.
 */
public class LGAccountDataUtil {
    private static final String TAG = "LGAccountDataUtil";
    private static final String SP_NAME = "lg_account";
    private static final String KEY_USER = "key_user";
    private static final String KEY_LOGGED_OPEN_IDS = "key_logged_open_ids";
    private static final String VISITOR_FILE_NAME = "lg_visitor_user.json";

    /**
     * Held only in memory: it reflects the latest saveUserData in this process and reads false
     * after a restart until the next save.
     */
    private static boolean firstLogin;

    private static SPUtils sp() {
        return SPUtils.getInstance(SP_NAME);
    }

    public static boolean isLogined() {
        User user = getCurrentUserLocal();
        // A stored user counts as logged in only when its login flag is set and its token is
        // non-empty; a user whose is_login is false fails here.
        return user != null && user.mIsLogin && !TextUtils.isEmpty(user.token);
    }

    public static boolean isVisitor() {
        // Compares the stored login_type with the guest type name, and is false whenever isLogined
        // is false, whatever the stored type.
        return isLogined() && LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName().equals(getLoginType());
    }

    public static boolean isDyLogin() {
        return isLogined() && LGAccountConstant.LoginType.LOGIN_TYPE_DY.getName().equals(getLoginType());
    }

    public static boolean isIdentifyValidated() {
        // With mock data enabled the mocked flag wins, even when no user is stored.
        if (TestToolsSp.mockDataEnable()) {
            return TestToolsSp.getAccountIdentify();
        }
        User user = getCurrentUserLocal();
        return user != null && user.is_identify_validated;
    }

    public static boolean isAdult() {
        // The mocked adult flag is used only when mock data is on and the mocked identity is
        // validated; otherwise the stored user decides, so a mocked unvalidated identity falls
        // through to the real data.
        if (TestToolsSp.mockDataEnable() && TestToolsSp.getAccountIdentify()) {
            return TestToolsSp.getAccountAdult();
        }
        User user = getCurrentUserLocal();
        return user != null && user.is_adult;
    }

    /**
     * True when the last saved user's open_id had never been saved on this device before.
     */
    public static boolean isFirstLogin() {
        return firstLogin;
    }

    /**
     * This getter and the next two return "" rather than null when no user or field is stored.
     */
    public static String getLoginToken() {
        User user = getCurrentUserLocal();
        return user == null || user.token == null ? "" : user.token;
    }

    public static String getCurrentUserOpenId() {
        User user = getCurrentUserLocal();
        return user == null || user.open_id == null ? "" : user.open_id;
    }

    public static String getLoginType() {
        User user = getCurrentUserLocal();
        return user == null || user.login_type == null ? "" : user.login_type;
    }

    public static User getCurrentUserLocal() {
        // A missing key yields "", which fromJson maps to null; unparseable JSON also gives null.
        return fromJson(sp().getString(KEY_USER, ""));
    }

    public static void saveUserData(User user) {
        if (user == null) {
            return;
        }
        // Works on a copy, so the set object handed back by the preference store is never changed
        // in place before being written back.
        Set<String> openIds = new HashSet<>(sp().getStringSet(KEY_LOGGED_OPEN_IDS, new HashSet<String>()));
        // A null open_id is tracked as "", so all users without an id share one entry.
        String openId = user.open_id == null ? "" : user.open_id;
        // Set.add returns true only for an id not yet in the set: saving "a" the first time sets
        // firstLogin true, and saving "a" again sets it false.
        firstLogin = openIds.add(openId);
        // The id set is written before the user, and clearLocalUserData leaves it in place, so
        // logging out does not make the next login of the same id a first login.
        sp().put(KEY_LOGGED_OPEN_IDS, openIds);
        sp().put(KEY_USER, toJson(user).toString());
        // Only guest logins refresh the visitor record; other login types leave an existing file
        // untouched.
        if (LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName().equals(user.login_type)) {
            VisitorUser visitorUser = new VisitorUser();
            visitorUser.user = user;
            visitorUser.tokenValid = true;
            // Uses the application context; if it is not set yet, visitorFile returns null and
            // nothing is written.
            saveUserData2SD(GlobalApplicationUtils.getContext(), visitorUser);
        }
    }

    /**
     * @return null when no record exists or its token was rejected.
     */
    public static VisitorUser readUserDataFromSD(Context context) {
        File file = visitorFile(context);
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            // The buffer is sized to the file length; the loop reads until the buffer is full or
            // the stream ends, and only the bytes actually read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
            JSONObject json = new JSONObject(new String(bytes, 0, read, "UTF-8"));
            VisitorUser visitorUser = new VisitorUser();
            // The user is stored as a JSON string nested inside the record, so it is read with
            // optString and parsed again; a missing user yields "" and then null.
            visitorUser.user = fromJson(json.optString("user"));
            visitorUser.tokenValid = json.optBoolean("token_valid", false);
            // Records whose token_valid is false or missing are treated as absent.
            if (visitorUser.user == null || !visitorUser.tokenValid) {
                return null;
            }
            return visitorUser;
        } catch (Exception e) {
            LogUtils.log(TAG, "readUserDataFromSD fail: " + e);
            return null;
        }
    }

    public static void saveUserData2SD(Context context, VisitorUser visitorUser) {
        File file = visitorFile(context);
        // Does nothing when there is no context or nothing to save; otherwise the file is
        // overwritten in full.
        if (file == null || visitorUser == null || visitorUser.user == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            // Serialized to a string to match the nested form that readUserDataFromSD expects.
            json.put("user", toJson(visitorUser.user).toString());
            json.put("token_valid", visitorUser.tokenValid);
            FileOutputStream out = new FileOutputStream(file);
            out.write(json.toString().getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            LogUtils.log(TAG, "saveUserData2SD fail: " + e);
        }
    }

    /**
     * Masks the middle of a phone number, e.g. "13800000000" gives "138****0000".
     */
    public static String getMobileWithRegular(String phone) {
        // Null and strings shorter than 7 characters come back unchanged; at exactly 7 the first
        // three and last four cover every digit, so "1234567" gives "123****4567".
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Updates only the preference entry, so the visitor file keeps its earlier flags; without a
     * stored user the call does nothing.
     */
    public static void refreshRealNameInfoAndSave(boolean isRealNameValid, boolean isAdult) {
        User user = getCurrentUserLocal();
        if (user == null) {
            return;
        }
        user.is_identify_validated = isRealNameValid;
        user.is_adult = isAdult;
        sp().put(KEY_USER, toJson(user).toString());
    }

    public static void clearLocalUserData() {
        // Removes only the current user; the visitor file and the set of seen open_ids remain.
        sp().remove(KEY_USER);
    }

    public static void clearUserDataInSDCard() {
        File file = visitorFile(GlobalApplicationUtils.getContext());
        // A missing file is not an error; only a failed delete is logged.
        if (file != null && file.exists() && !file.delete()) {
            LogUtils.log(TAG, "clearUserDataInSDCard fail");
        }
    }

    private static File visitorFile(Context context) {
        if (context == null) {
            return null;
        }
        // Falls back to internal storage when external storage is unavailable, so the record's
        // location depends on storage state at each call.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, VISITOR_FILE_NAME);
    }

    private static JSONObject toJson(User user) {
        JSONObject json = new JSONObject();
        try {
            // org.json put with a null value removes the key, so null fields are simply absent and
            // read back as "" by fromJson.
            json.put("open_id", user.open_id);
            json.put("token", user.token);
            json.put("login_type", user.login_type);
            json.put("mobile", user.mobile);
            json.put("is_identify_validated", user.is_identify_validated);
            json.put("is_adult", user.is_adult);
            json.put("is_login", user.mIsLogin);
        } catch (Exception e) {
            LogUtils.log(TAG, "toJson fail: " + e);
        }
        return json;
    }

    private static User fromJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            User user = new User();
            // optString turns missing keys into "" and optBoolean turns them into false, so a
            // partial record still parses into a user.
            user.open_id = json.optString("open_id");
            user.token = json.optString("token");
            user.login_type = json.optString("login_type");
            user.mobile = json.optString("mobile");
            user.is_identify_validated = json.optBoolean("is_identify_validated");
            user.is_adult = json.optBoolean("is_adult");
            user.mIsLogin = json.optBoolean("is_login");
            return user;
        } catch (Exception e) {
            return null;
        }
    }
}
