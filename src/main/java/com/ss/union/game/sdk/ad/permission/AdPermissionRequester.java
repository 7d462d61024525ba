/*
 * Asks for fine location permission at most once every 48 hours before continuing with a caller's
 * callback. The callback runs at once when the mediation switch is off, the permission is already
 * granted or the last request was under 48 hours ago. Otherwise the request time is saved and a
 * one-permission queue goes to the reminder manager. The wrapped callback then reaches the main
 * thread 100 ms after the reminder flow invokes it. Request times are kept in the "lg_init_config"
 * preferences under the permission name plus "_time".
 */
package com.ss.union.game.sdk.ad.permission;

import android.Manifest;
import android.app.Activity;

import com.bytedance.sdk.permission.PermissionMaster;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdLogger;
import com.ss.union.game.sdk.common.permission.LGPermissionService;
import com.ss.union.game.sdk.common.permission.entity.LGPermissionEntity;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;

import java.util.ArrayDeque;
import java.util.Queue;

public class AdPermissionRequester {
    /**
     * 48 hours is 172,800,000 ms, which still fits in an int.
     */
    public static final int REQUEST_INTERVAL_MS = 48 * 60 * 60 * 1000;
    public static final String LOG_TAG = "AdPermissionAwait";

    private static void saveRequestTime(String permission, long time) {
        try {
            SPUtils sp = SPUtils.getInstance("lg_init_config");
            sp.put(permission + "_time", time);
        } catch (Throwable ignored) {
        }
    }

    private static long getRequestTime(String permission) {
        // -1 means never requested; it is also returned when the preferences can't be read, so a
        // read failure counts as never asked.
        long time = -1L;
        try {
            SPUtils sp = SPUtils.getInstance("lg_init_config");
            time = sp.getLong(permission + "_time", -1);
        } catch (Throwable ignored) {
        }
        return time;
    }

    public static void requestLocationPermission(final Activity activity, final Runnable callback) {
        boolean locationSwitch = LGAdManager.getMediationAdService().getLocationPermissionSwitch();
        if (!locationSwitch) {
            callback.run();
            AdLogger.log(LOG_TAG + "地理位置开关关闭，不允许申请权限");
            return;
        }

        boolean hasPermission = PermissionMaster.createDynamicPermissionMaster()
                .isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasPermission) {
            AdLogger.log(LOG_TAG + "地理位置权限申请已经通过");
            callback.run();
            return;
        }

        long requestTime = getRequestTime(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean hasRequest = requestTime != -1;

        // When nothing was stored, requestTime is -1 and this is true, but then hasRequest alone
        // decides.
        boolean isExpireTime = (System.currentTimeMillis() - requestTime) >= REQUEST_INTERVAL_MS;
        if (hasRequest) {
            AdLogger.log(LOG_TAG + "hasRequest " + hasRequest);
        }

        // 已经申请过权限，但是还未超过48小时，不弹窗
        if (hasRequest && !isExpireTime) {
            AdLogger.log(LOG_TAG + "时间间隔不超过48小时" + " !isExpireTime" + !isExpireTime);
            callback.run();
            return;
        }

        // 权限申请结束后，在主线程延迟100ms回调
        Runnable callbackRunner = new Runnable() {
            @Override
            public void run() {
                MainThreadExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.run();
                    }
                }, 100);
            }
        };
        Queue<LGPermissionEntity> queue = new ArrayDeque<>();
        LGPermissionEntity entity = new LGPermissionEntity();
        entity.permission = Manifest.permission.ACCESS_FINE_LOCATION;
        entity.content = ServiceRouterManager.getPermissionRouter().getPermissionLocationTipText();
        queue.add(entity);
        // The time is saved before the prompt, so the 48-hour window starts whether the user
        // grants, denies or dismisses it.
        saveRequestTime(entity.permission, System.currentTimeMillis());
        LGPermissionService.getPermissionReminderManager().requestAndRemind(activity, queue, callbackRunner);
        AdLogger.log(LOG_TAG + "权限申请 end");
    }
}
