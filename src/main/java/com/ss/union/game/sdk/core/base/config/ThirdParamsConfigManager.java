/*
 * Stores a JSON config as text in a private app file and keeps a static in-memory copy for
 * comparisons. Saving writes the object's string form and then caches it. Loading reads the file
 * back, re-parses it into the cache and returns the raw text. The equality check loads lazily when
 * the cache is empty and compares only the keys of the given object. Every I/O or parse error is
 * logged rather than thrown, so callers see false or an empty string instead of an exception.
 */
package com.ss.union.game.sdk.core.base.config;

import android.content.Context;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.StringUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Persists a JSON config in the app's private files dir and caches the last saved or parsed copy
 * in jsonObject for comparisons.
 */
public class ThirdParamsConfigManager {
    private static String configfileName = "lgThirdParamsConfig";
    /**
     * Shared cache: null until a save reaches the cache assignment or a load parses successfully.
     */
    public static JSONObject jsonObject;

    public static boolean hasThirdParamsConfigExists() {
        try {
            // Builds the same path that openFileOutput and openFileInput use, since both resolve
            // names inside getFilesDir().
            File file = new File(GlobalApplicationUtils.getContext().getFilesDir() + "/" + configfileName);
            if (!file.exists()) {
                LogUtils.log("ThirdParamsConfigManager", "文件不存在: " + file.getAbsolutePath());
                return false;
            }
            return true;
        } catch (Exception e) {
            LogUtils.log(e);
        }
        return false;
    }

    /**
     * MODE_PRIVATE replaces any previous file. A null argument makes toString throw, which is
     * caught and logged. The cache is updated only after write returns without an exception.
     */
    public static void saveThirdParamsConfig(JSONObject configInfo) {
        Context context = GlobalApplicationUtils.getContext();
        BufferedWriter bw = null;
        try {
            FileOutputStream fos = context.openFileOutput(configfileName, Context.MODE_PRIVATE);
            bw = new BufferedWriter(new OutputStreamWriter(fos));
            bw.write(configInfo.toString());
            jsonObject = configInfo;
        } catch (Throwable t) {
            LogUtils.log(t);
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Throwable t) {
                    LogUtils.log(t);
                }
            }
        }
    }

    /**
     * Lines are joined without separators, which suits the single-line output of
     * JSONObject.toString. If the file is missing, the result is "", the JSONObject constructor
     * throws on it, and the cache keeps its old value.
     */
    public static String loadThirdParamsConfig() {
        Context context = GlobalApplicationUtils.getContext();
        StringBuilder builder = new StringBuilder();
        BufferedReader br = null;
        try {
            FileInputStream fis = context.openFileInput(configfileName);
            br = new BufferedReader(new InputStreamReader(fis));
            String line = "";
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
        } catch (Throwable t) {
            LogUtils.log(t);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable t) {
                    LogUtils.log(t);
                }
            }
        }

        try {
            jsonObject = new JSONObject(builder.toString());
        } catch (Throwable t) {
            LogUtils.log(t);
        }
        return builder.toString();
    }

    /**
     * The check runs one way only: keys stored in the cache but absent from configInfo are
     * ignored. Values are compared as optString text, so {"a":1} matches a stored {"a":"1"}, and a
     * key missing from the cache compares as "".
     */
    public static Boolean isEqualThirdParamsConfig(JSONObject configInfo) {
        if (jsonObject == null) {
            loadThirdParamsConfig();
        }
        // Still null after loading means no readable file, so the config counts as different.
        if (jsonObject == null) {
            return false;
        }
        Iterator<String> targetIt = configInfo.keys();
        boolean isEqual = true;
        while (targetIt.hasNext()) {
            String key = targetIt.next();
            if (!StringUtils.equal(configInfo.optString(key), jsonObject.optString(key))) {
                isEqual = false;
                break;
            }
        }
        return isEqual;
    }
}
