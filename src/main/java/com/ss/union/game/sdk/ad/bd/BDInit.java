/*
 * Starts the Baidu ads SDK and records whether startup succeeded. init builds the SDK config and
 * starts the SDK on a pool thread. The SDK's success callback posts to the UI thread, which sets
 * the volatile initialized flag read by hasInitSuccess and by BDAdNetwork's factories.
 */
package com.ss.union.game.sdk.ad.bd;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

public class BDInit {

    private static volatile boolean initialized = false;

    static void init(Context context, CBAdnConfigBean config) {
        log("startInit");
        // Only a confirmed success stops later calls; until the UI thread has set the flag,
        // including after a reported failure, each call schedules another startup.
        if (initialized) {
            return;
        }
        //在线程池中初始化SDK
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                BDAdConfig bdAdConfig = new BDAdConfig.Builder()
                        .setAppsid(config.adn_app_id)
                        .setDialogParams(new BDDialogParams.Builder()
                                .setDlDialogType(0)
                                .setDlDialogAnimStyle(0)
                                .build()
                        ) // dialog的样式设置
                        .setDebug(false)
                        .setWXAppid("")
                        .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                            @Override
                            public void success() {
                                log("SDK初始化成功");
                                markInitSuccess();
                            }

                            @Override
                            public void fail() {
                                // A failure leaves initialized false, so the factories keep
                                // returning null and the next init call tries again.
                                log("SDK初始化失败");
                            }

                        })
                        .build(context);

                //调用百度sdk提供的系统权限接口，控制是否允许adSDK获取相关权限
                MobadsPermissionSettings.setPermissionReadDeviceID(true);
                MobadsPermissionSettings.setPermissionLocation(true);
                MobadsPermissionSettings.setPermissionStorage(true);
                MobadsPermissionSettings.setPermissionAppList(true);

                // The permission switches above are applied before init(); the personal-ad limit
                // after it is the inverse of config.isOpenPersonalAds.
                bdAdConfig.init();

                MobadsPermissionSettings.setLimitPersonalAds(!config.isOpenPersonalAds);
            }
        });


    }

    private static void markInitSuccess() {
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                log("init success");
                // The flag is volatile so threads calling hasInitSuccess see this UI-thread write.
                initialized = true;
            }
        });
    }

    /**
     * 是否初始化成功
     */
    public static boolean hasInitSuccess() {
        log("hasInitSuccess = " + initialized);
        return initialized;
    }

    private static void log(String msg) {
        BdLogger.logDebug("BDInit", "", msg);
    }
}
