/*
 * Reads the app's manifest meta-data once, in init, to decide whether the app runs in the DanJuan
 * virtual environment, and keeps the answer in a static flag. The flag is false until init runs,
 * so isRunningDanJuanVirtual and reportEvent give a real answer only after it. reportEvent uses
 * the flag to send one event that carries the app name.
 */
package com.ss.union.game.sdk.core.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

public class DanJuanUtils {
    public static final String TAG = "DAN_JUAN";

    private static boolean isRunningVirtual = false;

    public static void init(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // With no meta-data block, metaData is null and this line throws; the empty catch then
            // leaves the flag false.
            String markAppInfo = applicationInfo.metaData.getString("danjuan_virtual_machine_mark");
            if (markAppInfo != null && "com.bd.ad.v.game.center".equals(markAppInfo)) {
                isRunningVirtual = true;
            }
            LogCoreUtils.logInit("is running in danjuan virtual = " + isRunningVirtual);
        } catch (Throwable e) {

        }
    }

    public static boolean isRunningDanJuanVirtual() {
        return isRunningVirtual;
    }

    public static void reportEvent() {
        // Nothing is sent outside the virtual environment, or when the app name is empty.
        if (isRunningVirtual) {
            String game = ConfigManager.AppConfig.appName();
            if (!TextUtils.isEmpty(game)) {
                Map<String, String> data = new HashMap<>();
                data.put("ohayoo_sdk_danjuan", game);
                PageStater.onEvent("danjuan_request", data);
            }
        }
    }
}
