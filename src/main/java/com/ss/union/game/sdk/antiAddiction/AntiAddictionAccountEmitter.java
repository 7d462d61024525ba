/*
 * Runs the account-side anti-addiction check after login. It stops any running countdowns, then
 * either shows a one-time adult notice or picks a real-name route by account type. Guests first
 * query the device's real-name state, while registered users use the identity flag stored with the
 * account. Unverified users may be routed through an A/B-configured authorization dialog before
 * the SDK's own real-name window. Every route except the adult notice ends in startAntiAddiction
 * or showRealNameWindow, which start the AntiAddictionAccount timers and call
 * AccountCallback.onFinished. The realNameWindowShowing and adultDialogShown flags are state kept
 * on the singleton across calls.
 */
package com.ss.union.game.sdk.antiAddiction;

import android.app.Activity;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ab_config.SDKAbConfigManager;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.AbConfigEntity;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentStatus;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.ExperimentType;
import com.ss.union.game.sdk.core.base.config.ab_config.entity.Group;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.base.dialog.model.StandardDialogParams;
import com.ss.union.game.sdk.core.base.third.OauthManager;
import com.ss.union.game.sdk.core.base.third.callback.DyAuthSelectCallback;
import com.ss.union.game.sdk.core.base.third.callback.DyRealNameCallback;
import com.ss.union.game.sdk.core.base.third.entity.DyRealNameEntity;
import com.ss.union.game.sdk.core.base.third.report.DyRealNameReport;
import com.ss.union.game.sdk.core.base.third.ui.DyQuickAuthSelectFragment;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.callback.CheckDeviceRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameReminderCallback;
import com.ss.union.game.sdk.core.realName.entity.CheckDeviceRealNameInfo;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.event.RealNameLogEvent;
import com.ss.union.game.sdk.core.realName.fragment.RealNameReminderFragment;

public class AntiAddictionAccountEmitter {
    private static final String TAG = "LGAntiAddictionAccountEmitter";
    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches SingletonHolder, and JVM
     * class initialization makes that creation happen once even with concurrent callers.
     */
    private static class SingletonHolder {
        static AntiAddictionAccountEmitter INSTANCE = new AntiAddictionAccountEmitter();
    }
    public static AntiAddictionAccountEmitter getInstance() {
        return SingletonHolder.INSTANCE;
    }
    /**
     * Owns the countdown timers, which are started by startAntiAddiction and showRealNameWindow
     * and stopped at the top of each checkAccount.
     */
    private final AntiAddictionAccount antiAddictionAccount = new AntiAddictionAccount();
    /**
     * Set to true when the real-name window opens or the device reminder closes, and cleared only
     * by resetAndStopCountdown, so it stays true after the window finishes until the next
     * checkAccount.
     */
    private boolean realNameWindowShowing;
    /**
     * Never reset in this class, so the adult notice appears at most once for the life of the
     * singleton.
     */
    private boolean adultDialogShown;

    private AntiAddictionAccountEmitter() {
    }

    /**
     * The reset must come first so timers from an earlier check do not keep running into this one.
     * The adult-notice branch calls onFinished at once without starting the anti-addiction timers.
     * The guest branch is asynchronous, so onFinished can arrive later from the callbacks it
     * chains.
     */
    public void checkAccount(final AccountCallback callback) {
        resetAndStopCountdown();
        if (shouldShowAdultDialog()) {
            showAdultDialog();
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }
        if (isGuestAccount()) {
            checkDeviceRealName(callback);
        } else {
            startRealNameFlow(LGAccountDataUtil.isIdentifyValidated(), callback);
        }
    }

    /**
     * The device answer decides the route. With show_link_tips the user sees the linked real-name
     * reminder instead of the normal flow; otherwise the device's is_identify_validated, not the
     * account's, is passed to startRealNameFlow. A failed request falls back to the ordinary
     * window logic.
     */
    private void checkDeviceRealName(final AccountCallback callback) {
        RealNameManager.fetchDeviceRealName(new CheckDeviceRealNameCallback() {
            @Override
            public void onSuccess(CheckDeviceRealNameInfo info) {
                if (info.show_link_tips) {
                    RealNameLogEvent.reportDeviceRealNameRequestSuccess(info.is_adult);
                    showRealNameReminder(info, callback);
                } else {
                    startRealNameFlow(info.is_identify_validated, callback);
                }
            }
            @Override
            public void onFail(int errorCode, String errorMsg) {
                LogUtils.log(TAG, "fetchDeviceRealName onFail errorCode = " + errorCode + "--errorMsg = " + errorMsg);
                startOrShowRealNameWindow(callback);
            }
        });
    }

    /**
     * For unverified users the DY_REAL_NAME_EXPERIMENT config chooses the route. Open with group A
     * shows the authorization dialog and reports the experiment group. Open with group B keeps the
     * standard window and reports the control group. Open with any other group shows the dialog
     * without a report, and a closed experiment uses the standard window.
     */
    private void startRealNameFlow(boolean isIdentifyValidated, final AccountCallback callback) {
        if (isIdentifyValidated) {
            // startOrShowRealNameWindow rereads the stored account flag rather than this
            // parameter, so a guest whose device is validated but whose account is not can still
            // get the window.
            startOrShowRealNameWindow(callback);
        } else {
            AbConfigEntity config = SDKAbConfigManager.getInstance().getAbConfig(ExperimentType.DY_REAL_NAME_EXPERIMENT);
            if (config.status == ExperimentStatus.OPEN) {
                Group group = config.group_name;
                if (Group.A == group) {
                    showDouYinAuthDialog(callback);
                    DyRealNameReport.reportExperimentGroup();
                } else if (Group.B == group) {
                    startOrShowRealNameWindow(callback);
                    DyRealNameReport.reportControlGroup();
                } else {
                    showDouYinAuthDialog(callback);
                }
            } else {
                startOrShowRealNameWindow(callback);
            }
        }
    }

    /**
     * Runs on the current top activity. Every outcome other than a successful authorization with a
     * stored local user falls back to startOrShowRealNameWindow, so the callback is still reached
     * when authorization is unsupported, declined or fails.
     */
    private void showDouYinAuthDialog(final AccountCallback callback) {
        ActivityUtils.runOnTopActivity(new ActivityUtils.TopActivityAction() {
            @Override
            public void run(final Activity activity) {
                if (OauthManager.init().isSupportDouYinAuthorization(activity)) {
                    if (LGAccountDataUtil.isVisitor()) {
                        RealNameLogEvent.accountGuestRealNameDouYinWindowShowBeiDong();
                    } else {
                        RealNameLogEvent.accountNonGuestRealNameDouYinWindowShowBeiDong();
                    }
                    DyQuickAuthSelectFragment.show(GameOptionConfig.GameOption.AntiAddiction.IdentifyConfig.getAwemeIdentifyDialogText(), new DyAuthSelectCallback() {
                        @Override
                        public void useDyAuth() {
                            OauthManager.init().dyRealName(activity, LGAccountDataUtil.getCurrentUserOpenId(), LGAccountDataUtil.getLoginToken(), new DyRealNameCallback() {
                                @Override
                                public void onSuccess(DyRealNameEntity data) {
                                // The result is written to the locally stored user and broadcast
                                // through globalRealNameSuccess before the timers start; with no
                                // local user there is nothing to save it to, so the standard route
                                // is used.
                                User user = LGAccountDataUtil.getCurrentUserLocal();
                                if (user != null) {
                                    user.is_identify_validated = data.has_identify_validated;
                                    user.is_adult = data.is_adult;
                                    LGAccountDataUtil.saveUserData(user);
                                    LGRealNameManagerImpl.getInstance().globalRealNameSuccess(user.is_identify_validated, user.is_adult, null);
                                    startAntiAddiction(callback);
                                } else {
                                    startOrShowRealNameWindow(callback);
                                }
                                }

                                @Override
                            public void onFail(int code, String message) {
                                LogCoreUtils.logDyAuthorization("account dyRealName onFail code = " + code + "---message = " + message);
                                startOrShowRealNameWindow(callback);
                                }
                            });
                        }
                        @Override
                        public void noUseDyAuth() {
                            startOrShowRealNameWindow(callback);
                        }
                    });
                } else {
                    startOrShowRealNameWindow(callback);
                }
            }
        });
    }

    /**
     * Logs which source linked the real name; other identify_source values log nothing. Timers
     * start and onFinished fires only after the reminder closes, and the flag is raised so
     * isRealNameWindowShowing returns true, as it does after the real-name window.
     */
    private void showRealNameReminder(CheckDeviceRealNameInfo info, final AccountCallback callback) {
        if (info.identify_source == CheckDeviceRealNameInfo.DOU_YIN_REAL_NAME_CONNECTION) {
            RealNameLogEvent.accountGuestRealNameConnectionDouYin();
        } else if (info.identify_source == CheckDeviceRealNameInfo.OHAYOO_REAL_NAME_CONNECTION) {
            RealNameLogEvent.accountGuestRealNameConnectionOhayoo();
        }

        RealNameReminderFragment.show(info.link_tips, new LGRealNameReminderCallback() {
            @Override
            public void close() {
                realNameWindowShowing = true;
                startAntiAddiction(callback);
            }
        });
    }

    /**
     * Opens the real-name window only when the game option enables auto-show and the stored
     * account is not yet validated. Otherwise, for example with auto-show off, it starts the
     * timers at once.
     */
    private void startOrShowRealNameWindow(final AccountCallback callback) {
        if (shouldAutoShowRealNameWindow()) {
            beginRealNameVerification(callback);
        } else {
            startAntiAddiction(callback);
        }
    }

    /**
     * Common completion step: the timers start before the caller is told the check finished.
     */
    private void startAntiAddiction(AccountCallback callback) {
        antiAddictionAccount.antiAddictionStart();
        if (callback != null) {
            callback.onFinished();
        }
    }

    private void beginRealNameVerification(final AccountCallback callback) {
        realNameWindowShowing = true;
        // Guests and registered users open the real-name window with different source codes.
        if (isGuestAccount()) {
            showRealNameWindow(102, callback);
        } else {
            showRealNameWindow(101, callback);
        }
    }

    /**
     * True from the moment a real-name UI was opened in the current check until the next
     * checkAccount.
     */
    public boolean isRealNameWindowShowing() {
        return realNameWindowShowing;
    }

    /**
     * Delegates straight to AntiAddictionAccount and touches neither flag nor the checkAccount
     * flow.
     */
    public void reportGuestCreateFail(final LGRealNameCallback callback) {
        antiAddictionAccount.guestCreateFail(callback);
    }

    private boolean isGuestAccount() {
        return LGAccountDataUtil.isVisitor();
    }

    private boolean shouldAutoShowRealNameWindow() {
        boolean isAutoShowRealNameWindow = GameOptionConfig.GameOption.AntiAddiction.Account.isShowRealNameWindowAuto();
        boolean isIdentifyValidated = LGAccountDataUtil.isIdentifyValidated();
        return isAutoShowRealNameWindow && !isIdentifyValidated;
    }

    /**
     * All five conditions must hold. For example, a validated adult on first login sees the notice
     * once, and a second checkAccount skips it because adultDialogShown is now true.
     */
    private boolean shouldShowAdultDialog() {
        boolean isIdentifyValidated = LGAccountDataUtil.isIdentifyValidated();
        boolean isAdult = LGAccountDataUtil.isAdult();
        boolean isFirstLogin = LGAccountDataUtil.isFirstLogin();
        boolean isDanJuanVirtual = DanJuanUtils.isRunningDanJuanVirtual();
        return isIdentifyValidated && isAdult && isFirstLogin && !adultDialogShown && !isDanJuanVirtual;
    }

    private void resetAndStopCountdown() {
        realNameWindowShowing = false;
        antiAddictionAccount.stopAllAntiAddictionCountdown();
    }

    /**
     * The flag is set before showing. No listener is passed, so nothing in this class reacts to
     * the dialog's buttons.
     */
    private void showAdultDialog() {
        adultDialogShown = true;
        StandardFragmentDialog.show(
                new StandardDialogParams()
                        .setTitle(ResourceUtils.getString("lg_real_name_adult_title"))
                        .setDescription(ResourceUtils.getString("lg_real_name_adult_dialog_text"))
                        .setEnhanceBtnText(ResourceUtils.getString("lg_real_name_adult_dialog_btn"))
                        .setCloseBtnEnable(true),
                null
        );
    }

    /**
     * Signals the end of one checkAccount run, after the timers were started or the adult notice
     * was shown.
     */
    public interface AccountCallback {
        void onFinished();
    }

    /**
     * Success and failure are handled alike: either way the timers start and the caller is
     * released, so a failed verification never blocks the callback.
     */
    private void showRealNameWindow(int source, final AccountCallback callback) {
        RealNameManager.showRealNameWindow(source, new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean is_identify_validated, boolean is_adult, LGRealNameRewardInfo rewardInfo) {
                antiAddictionAccount.antiAddictionStart();
                if (callback != null) {
                    callback.onFinished();
                }
            }
            @Override
            public void onFail(int code, String message) {
                antiAddictionAccount.antiAddictionStart();
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }
}
