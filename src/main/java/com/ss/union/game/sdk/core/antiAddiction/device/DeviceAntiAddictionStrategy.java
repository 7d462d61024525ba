/*
 * Decides whether the current device may keep playing and reports the result to every registered
 * callback: 0 when the SDK is not initialised, 1 when play is allowed, 2 when the anti-addiction
 * window is shown. antiAddictionStart fetches the device's real-name status from the server and
 * stores the verified and adult flags in RealNameStore. It may then show a reminder or a Douyin
 * authorisation prompt; every path, on success or failure, ends in checkDeviceAntiAddiction. That
 * step reads the stored flags, may auto-open a real-name window, then fetches remaining play time
 * and either passes, starts a countdown, or blocks. Callbacks must be registered before start to
 * receive results, and realNameWindowShown is shared state that limits the automatic real-name
 * windows.
 */
package com.ss.union.game.sdk.core.antiAddiction.device;

import android.app.Activity;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.antiAddiction.abs.AbsAntiAddictionStrategy;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.antiAddiction.callback.IAntiCallBack;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionResultCallback;
import com.ss.union.game.sdk.core.antiAddiction.config.AntiAddictionConfig;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.ab_config.SDKAbConfigManager;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.AbConfigEntity;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentStatus;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentType;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.Group;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.third.OauthManager;
import com.ss.union.game.sdk.core.base.third.callback.DyAuthSelectCallback;
import com.ss.union.game.sdk.core.base.third.callback.DyRealNameCallback;
import com.ss.union.game.sdk.core.base.third.entity.DyRealNameEntity;
import com.ss.union.game.sdk.core.base.third.report.DyRealNameReport;
import com.ss.union.game.sdk.core.base.third.ui.DyQuickAuthSelectFragment;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.manager.RealNameUserManager;
import com.ss.union.game.sdk.core.realName.callback.CheckDeviceRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameReminderCallback;
import com.ss.union.game.sdk.core.realName.entity.CheckDeviceRealNameInfo;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.event.RealNameLogEvent;
import com.ss.union.game.sdk.core.realName.fragment.RealNameReminderFragment;
import com.ss.union.game.sdk.core.realName.storage.RealNameStore;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设备防沉迷策略
 */
public class DeviceAntiAddictionStrategy extends AbsAntiAddictionStrategy implements IAntiCallBack {

    /**
     * Set to true before the automatic real-name window opens and when the link-tips reminder
     * closes; nothing shown here resets it, so the two automatic windows at most open once between
     * them for this strategy object.
     */
    private boolean realNameWindowShown = false;
    private static final String TAG = "AntiAdditionDevice";

    /**
     * Receives every result code; callbacks are only added, never removed, and the same callback
     * added twice is notified twice.
     */
    private List<LGAntiAddictionResultCallback> callbacks = new LinkedList<>();

    @Override
    public void antiAddictionStart() {
        LogDevKitUtils.logDeviceAntiAddiction("antiAddictionStart");
        // The whole decision runs asynchronously from here, so results arrive through the
        // callbacks rather than as a return value.
        updateDeviceAntiAddiction();
    }

    /**
     * Treats a null list the same as an empty one.
     */
    private boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * 更新设备防沉迷
     */
    private void updateDeviceAntiAddiction() {
        // sdk 未初始化成功时直接回调结果
        if (!LGSDKCore.isSdkInitSuccess()) {
            // The early exit with code 0 needs all three conditions: SDK not initialised, at least
            // one callback, and device anti-addiction active in the app config. If any is false,
            // the server fetch below still runs even though initialisation failed.
            if (!isListEmpty(callbacks)) {
                if (ConfigManager.AppConfig.isActiveDeviceAntiaddiction()) {
                    for (LGAntiAddictionResultCallback callback : callbacks) {
                        callback.onTriggerAntiAddictionResult(0);
                    }

                    LogDevKitUtils.logDeviceAntiAddiction("updateDeviceAntiAddiction : sdk not init");
                    return;
                }
            }
        }

        // Both outcomes end in checkDeviceAntiAddiction, either directly or after a reminder or
        // the Douyin prompt, so each start produces a decision.
        RealNameManager.fetchDeviceRealName(new CheckDeviceRealNameCallback() {
            @Override
            public void onSuccess(CheckDeviceRealNameInfo info) {
                boolean isRealNameValid = info.is_identify_validated;
                boolean isAdult = info.is_adult;

                LogDevKitUtils.logDeviceAntiAddiction("updateDeviceAntiAddiction success , isRealNameValid = " + isRealNameValid + " , isAdult = " + isAdult);

                // The flags are persisted before any branching because checkDeviceAntiAddiction
                // and the later steps read them from the store, not from this response.
                RealNameStore.DeviceFlagStore.setDeviceVerified(isRealNameValid);
                RealNameStore.DeviceFlagStore.setDeviceAdult(isAdult);
                RealNameUserManager.setAdult(isAdult);

                // When link tips are shown, the verified and adult flags are not used to choose a
                // path; the decision waits until the user closes the reminder.
                if (info.show_link_tips) {
                    // 需要弹出提示认证窗口
                    RealNameLogEvent.reportDeviceRealNameRequestSuccess(isAdult);
                    // 联运提示认证来源
                    if (info.identify_source == CheckDeviceRealNameInfo.DOU_YIN_REAL_NAME_CONNECTION) {
                        RealNameLogEvent.deviceRealNameConnectionDouYin();
                    } else if (info.identify_source == CheckDeviceRealNameInfo.OHAYOO_REAL_NAME_CONNECTION) {
                        RealNameLogEvent.deviceRealNameConnectionOhayoo();
                    }
                    // Closing the reminder marks the real-name window as shown. That stops
                    // checkDeviceAntiAddiction from auto-opening a second window and makes a
                    // zero-time, unverified device go straight to the blocking window.
                    RealNameReminderFragment.show(info.link_tips, new LGRealNameReminderCallback() {
                        @Override
                        public void close() {
                            realNameWindowShown = true;
                            checkDeviceAntiAddiction();
                        }
                    });
                } else {
                    if (isRealNameValid) {
                        // 已经实名验证过
                        checkDeviceAntiAddiction();
                    } else {
                        // 未验证，根据实验配置决定是否走抖音实名
                        AbConfigEntity douYinSettingConfig = SDKAbConfigManager.getInstance().getAbConfig(ExperimentType.DY_REAL_NAME_EXPERIMENT);
                        // With the experiment open, group A and any unrecognised group go to
                        // Douyin authorisation, and only group B skips it. A closed experiment
                        // skips it too.
                        if (douYinSettingConfig.status == ExperimentStatus.OPEN) {
                            Group group = douYinSettingConfig.group_name;
                            if (Group.A == group) {
                                // 实验组
                                checkDouYinAuthorization();
                                DyRealNameReport.reportExperimentGroup();
                            } else if (Group.B == group) {
                                // 对照组
                                checkDeviceAntiAddiction();
                                DyRealNameReport.reportControlGroup();
                            } else {
                                // 默认兜底实验组
                                checkDouYinAuthorization();
                            }
                        } else {
                            checkDeviceAntiAddiction();
                        }
                    }

                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                LogDevKitUtils.logDeviceAntiAddiction("updateDeviceAntiAddiction error , errorCode = " + errorCode + " , errorMsg = " + errorMsg);
                RealNameLogEvent.reportDeviceRealNameRequestFail();
                // On failure the store keeps whatever flags were saved earlier, so the check below
                // decides from those values.
                checkDeviceAntiAddiction();
            }
        });

    }

    /**
     * 检测抖音授权
     */
    private void checkDouYinAuthorization() {
        // The Douyin prompt needs a live Activity, so it runs against whichever activity is
        // currently on top.
        ActivityUtils.runOnTopActivity(new ActivityUtils.TopActivityAction() {
            @Override
            public void run(final Activity activity) {
                // If Douyin authorisation is unsupported on this activity, the prompt is skipped
                // and the normal check runs at once.
                if (OauthManager.init().isSupportDouYinAuthorization(activity)) {
                    RealNameLogEvent.deviceRealNameDouYinWindowShowBeiDong();
                    DyQuickAuthSelectFragment.show(GameOptionConfig.GameOption.AntiAddiction.IdentifyConfig.getAwemeIdentifyDialogText(), new DyAuthSelectCallback() {
                        @Override
                        public void useDyAuth() {
                            DyRealNameCallback callback = new DyRealNameCallback() {
                                @Override
                                public void onSuccess(DyRealNameEntity entity) {

                                    // The Douyin result overwrites the stored flags first, so the
                                    // global success notice and checkDeviceAntiAddiction both see
                                    // the new values.
                                    RealNameStore.DeviceFlagStore.setDeviceVerified(entity.has_identify_validated);
                                    RealNameStore.DeviceFlagStore.setDeviceAdult(entity.is_adult);
                                    RealNameUserManager.setAdult(entity.is_adult);

                                    // 通知实名成功
                                    LGRealNameManagerImpl.getInstance().globalRealNameSuccess(entity.has_identify_validated, entity.is_adult, null);
                                    // 认证完成后走防沉迷流程
                                    checkDeviceAntiAddiction();
                                }

                                @Override
                                public void onFail(int errorCode, String message) {
                                    LogCoreUtils.logDyAuthorization("device dyRealName onFail code = " + errorCode + "---message = " + message);
                                    // The failure path posts the check to the main thread, because
                                    // the check may open UI windows.
                                    MainThreadExecutor.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 认证失败后 走防沉迷流程
                                            checkDeviceAntiAddiction();
                                        }
                                    });

                                }
                            };
                            // Null is passed for the second and third arguments; the outcome
                            // arrives only through the callback above.
                            OauthManager.init().dyRealName(activity, null, null, callback);
                        }

                        @Override
                        public void noUseDyAuth() {
                            // 拒绝抖音授权 走防沉迷流程
                            checkDeviceAntiAddiction();
                        }
                    });
                } else {
                    // 不支持抖音授权 走防沉迷流程
                    checkDeviceAntiAddiction();
                }
            }
        });
    }

    /**
     * 检测设备防沉迷
     * 1. 检测是否设备实名且成年，是则直接通过并结束
     */
    private void checkDeviceAntiAddiction() {
        LogDevKitUtils.logDeviceAntiAddiction("checkDeviceAntiAddiction start");

        // These values come from the store, so they reflect the latest write by the server fetch
        // or the Douyin flow.
        boolean isRealNameValid = RealNameStore.DeviceFlagStore.isDeviceVerified();
        boolean isAdult = RealNameStore.DeviceFlagStore.isDeviceAdult();

        // Only a device that is both verified and adult passes at once; a verified minor continues
        // to the time check.
        if (isRealNameValid && isAdult) {
            LogDevKitUtils.logDeviceAntiAddiction("checkDeviceAntiAddiction user is adult");
            notifyResultPassed();
            return;
        }

        // The automatic window opens only for an unverified device, only when the game option
        // enables it, and only if no real-name window or reminder has been shown yet.
        if (!isRealNameValid && GameOptionConfig.GameOption.AntiAddiction.Device.isShowRealNameWindowAuto() && !realNameWindowShown) {
            LogDevKitUtils.logDeviceAntiAddiction("checkDeviceAntiAddiction show real name auto");
            realNameWindowShown = true;
            // In this window's callback, only a verified adult result passes. A verified minor, an
            // unverified result, or a failure all fall through to fetching the play time.
            RealNameManager.showRealNameWindow(100, new LGRealNameCallback() {
                @Override
                public void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo info) {
                    LogDevKitUtils.logDeviceAntiAddiction("checkDeviceAntiAddiction show real name auto success isRealNameValid = " + isRealNameValid + " , isAdult = " + isAdult);
                    // 实名成功
                    if (isRealNameValid && isAdult) {
                        // 成年用户
                        notifyResultPassed();
                        return;
                    }
                    updateAntiAddictionTime();
                }

                @Override
                public void onFail(int errorCode, String message) {
                    // 实名失败，走游客防沉迷
                    updateAntiAddictionTime();
                }
            });
            // Without this return, the play-time fetch below would run at the same time as the
            // open window.
            return;
        }

        updateAntiAddictionTime();
    }

    /**
     * 请求服务端获取防沉迷信息，并更新到本地
     */
    private void updateAntiAddictionTime() {
        LogDevKitUtils.logDeviceAntiAddiction("updateAntiAddictionTime start");

        ((ACoreRequestPost) CoreNetClient.post(CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO)
                .param("type", "DEVICE")
                .param("app_id", AppIdManager.lgAppID()))
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        // A network error does not block the decision: the cached info is reused
                        // with its server time replaced by the device clock in seconds, for
                        // example 1700000000123 ms becomes 1700000000, and its id set to the
                        // device id.
                        super.onNetError(request, response);
                        LogDevKitUtils.logDeviceAntiAddiction("updateAntiAddictionTime error code = " + response.code() + " msg = " + response.message());
                        AntiAddictionInfo info = AntiAddictionConfig.Device.info();
                        info.serverTime = System.currentTimeMillis() / 1000;
                        info.id = AppLogManager.getInstance().getDid();
                        AntiAddictionConfig.Device.update(info);
                        checkAntiAddictionTime();
                    }

                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);

                        // A fresh AntiAddictionInfo replaces the cached one entirely, using the
                        // server timestamp in seconds and the device id.
                        AntiAddictionInfo info = new AntiAddictionInfo();
                        info.parse(response.data, response.serverTimestampS, AppLogManager.getInstance().getDid());
                        AntiAddictionConfig.Device.update(info);

                        LogDevKitUtils.logDeviceAntiAddiction("updateAntiAddictionTime success remainingTime = " + info.remainingTime);

                        checkAntiAddictionTime();
                    }
                });
    }

    /**
     * 检测防沉迷时长
     */
    private void checkAntiAddictionTime() {
        LogDevKitUtils.logDeviceAntiAddiction("checkAntiAddictionTime");

        AntiAddictionInfo info = AntiAddictionConfig.Device.info();
        // The minor-limit flag from the server blocks at once, whatever the stored real-name flags
        // say.
        if (info.isInMinorLimit) {
            // 未成年人防沉迷
            LogDevKitUtils.logDeviceAntiAddiction("isInMinorLimit = true, show AntiAddictionFragment");
            showAntiAddictionWindow();
        } else {
            // 青少年防沉迷
            checkTeenageAntiAddiction();
        }
    }

    /**
     * 青少年防沉迷策略
     */
    private void checkTeenageAntiAddiction() {
        boolean isRealNameValid = RealNameStore.DeviceFlagStore.isDeviceVerified();
        if (isRealNameValid) {
            // 已经实名
            boolean isAdult = RealNameStore.DeviceFlagStore.isDeviceAdult();
            if (isAdult) {
                // 成年人直接通过
                LogDevKitUtils.logDeviceAntiAddiction("checkTeenageAntiAddiction is Adult");
                notifyResultPassed();
            } else {
                // 非成年 校验剩余时间
                int remainingTime = AntiAddictionConfig.Device.remainTime() * 60;
                if (remainingTime == 0) {
                    LogDevKitUtils.logDeviceAntiAddiction("checkTeenageAntiAddiction is no Adult, remainingTime==0");
                    // 剩余游戏时间为0，显示防沉迷窗口
                    showAntiAddictionWindow();
                } else {
                    LogDevKitUtils.logDeviceAntiAddiction("checkTeenageAntiAddiction is no Adult, remainingTime = " + remainingTime);
                    // 启动倒计时，进入下一流程
                    startAntiAddiction(remainingTime);
                    // The countdown is started and play is allowed right away; the limit is
                    // enforced later through antiAddictionFinished.
                    notifyResultPassed();
                }
            }
        } else {
            // 未实名，校验剩余时间
            int remainingTime = AntiAddictionConfig.Device.remainTime() * 60;
            if (remainingTime == 0) {
                // If a real-name window or reminder was already shown, an unverified device with
                // no time left is blocked without asking again.
                if (realNameWindowShown) {
                    showAntiAddictionWindow();
                } else {
                    // 剩余游戏时间为0，显示认证窗口
                    realNameWindowShown = true;
                    // After success the method runs again and re-reads the store. Because the flag
                    // is now true, a device that is still unverified with zero time is blocked
                    // instead of being asked again.
                    RealNameManager.showRealNameWindow(105, new LGRealNameCallback() {
                        @Override
                        public void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo info) {
                            checkTeenageAntiAddiction();
                        }

                        @Override
                        public void onFail(int errorCode, String message) {
                            showAntiAddictionWindow();
                        }
                    });
                }
            } else {
                // 启动倒计时，进入下一流程
                startAntiAddiction(remainingTime);
                notifyResultPassed();
            }
        }
    }

    /**
     * 倒计时结束，非实名成年设备显示防沉迷窗口
     */
    @Override
    protected void antiAddictionFinished() {
        // Re-reads the stored flags when the countdown ends, so a device verified as adult during
        // play is not blocked.
        boolean isRealValid = RealNameStore.DeviceFlagStore.isDeviceVerified();
        boolean isAdult = RealNameStore.DeviceFlagStore.isDeviceAdult();
        if (!(isRealValid && isAdult)) {
            showAntiAddictionWindow();
        } else {
            return;
        }
        // Runs only after the window is shown; the verified-adult branch returns before reaching
        // it.
        AntiAddictionConfig.Device.triggerAnti();
    }

    private void showAntiAddictionWindow() {
        // The window is shown before the callbacks receive code 2.
        AntiAddictionFragment.show();
        if (callbacks != null && !callbacks.isEmpty()) {
            for (LGAntiAddictionResultCallback callback : callbacks) {
                callback.onTriggerAntiAddictionResult(2);
            }
        }
    }

    /**
     * Sends code 1, meaning play may continue, to each registered callback in the order they were
     * added.
     */
    private void notifyResultPassed() {
        if (callbacks != null && !callbacks.isEmpty()) {
            for (LGAntiAddictionResultCallback callback : callbacks) {
                callback.onTriggerAntiAddictionResult(1);
            }
        }
    }

    @Override
    public void setLGAntiAddictionGlobalCallback(LGAntiAddictionResultCallback callback) {
        // Null callbacks are ignored; a callback added after the result was delivered only
        // receives later results.
        if (callback != null)
            callbacks.add(callback);
    }
}
