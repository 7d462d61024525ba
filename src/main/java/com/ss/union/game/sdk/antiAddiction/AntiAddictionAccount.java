/*
 * Runs the account-mode anti-addiction check and reports through a static callback whether play
 * may go on. antiAddictionStart passes at once when local account flags show a verified adult.
 * Otherwise it posts a query to the server and stores the parsed reply; on a network error it
 * restamps the stored info instead. It then checks, in order, the minor limit, local adult status
 * and the remaining time. Zero remaining time opens the real-name flow for unverified users, or
 * shows the restriction page; any other value starts a countdown.
 */
package com.ss.union.game.sdk.antiAddiction;

import com.ss.union.game.sdk.log.GameLogger;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.core.antiAddiction.abs.AbsAntiAddictionStrategy;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.antiAddiction.callback.InnerAntiAddictionGlobalResultCallback;
import com.ss.union.game.sdk.core.antiAddiction.config.AntiAddictionConfig;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.dialog.callback.StandardDialogListenerAdapter;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

import org.json.JSONObject;

/**
 * The result callback is static, so the one set through setAntiAddictionGlobalResultCallback is
 * shared by every instance and stays until it is replaced.
 */
public class AntiAddictionAccount extends AbsAntiAddictionStrategy {
    private static final String TAG = "AntiAddictionAccount";
    /**
     * Receives true when play may go on and false when it is blocked; every report site checks it
     * for null, so nothing is reported before one is set.
     */
    private static InnerAntiAddictionGlobalResultCallback sAntiAddictionGlobalResultCallback;

    /**
     * Entry point, which the timed real-name flow also re-enters after success or after any
     * failure other than code -1004.
     */
    @Override
    public void antiAddictionStart() {
        // 如果本地标记已经实名且成年，直接返回。
        if (hasVerifiedAndAdult()) {
            GameLogger.log("antiAddictionStart hasVerifiedAndAdult");
            if (sAntiAddictionGlobalResultCallback != null) {
                // 不提示
                sAntiAddictionGlobalResultCallback.onTriggerAntiAddictionResult(true);
            }
            return;
        }
        // 查询防沉迷信息
        queryAntiAdditionInfo();
    }

    /**
     * Shows the restriction page first, then marks the trigger in the account config.
     */
    @Override
    protected void antiAddictionFinished() {
        AntiAddictionFragment.show();
        AntiAddictionConfig.Account.triggerAnti();
    }

    /**
     * Uses the same real-name entry as the timed path but with type 103 and the caller's callback,
     * so the result goes to the caller and does not restart the check.
     */
    public void guestCreateFail(LGRealNameCallback callback) {
        loginRealNameSelect(103, callback);
    }

    /**
     * Reads only locally stored account flags and makes no network call.
     */
    private boolean hasVerifiedAndAdult() {
        return hasRealName() && isAdult();
    }

    private boolean isAdult() {
        return LGAccountDataUtil.isAdult();
    }

    private boolean hasRealName() {
        return LGAccountDataUtil.isIdentifyValidated();
    }

    private boolean isGuestLogin() {
        return LGAccountDataUtil.isVisitor();
    }

    /**
     * Sends the app id, open id and login token. Both success and network error end in
     * checkAntiAddictionTime.
     */
    private void queryAntiAdditionInfo() {
        GameLogger.log("queryAntiAdditionInfo");
        CoreNetClient.post(CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO)
                .param("type", "ACCOUNT")
                .param("app_id", AppIdManager.lgAppID())
                .param("user_id", LGAccountDataUtil.getCurrentUserOpenId())
                .param("token", LGAccountDataUtil.getLoginToken())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ACoreRequestPost iCoreNetRequest, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(iCoreNetRequest, response);
                        GameLogger.log("updateAntiAddictionTime error code = " + response.code() + " msg = " + response.message());
                        // 网络原因，存下时间。
                        AntiAddictionInfo antiAddictionInfo = AntiAddictionConfig.Account.info();
                        antiAddictionInfo.serverTime = System.currentTimeMillis() / 1000;
                        antiAddictionInfo.id = LGAccountDataUtil.getCurrentUserOpenId();
                        AntiAddictionConfig.Account.update(antiAddictionInfo);

                        checkAntiAddictionTime(antiAddictionInfo);
                    }

                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject,
                            ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        queryAntiAdditionInfoSuccess(request, response);
                    }
                });
    }

    private void queryAntiAdditionInfoSuccess(ACoreRequestPost iCoreNetRequest, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
        AntiAddictionInfo antiAddictionInfo = new AntiAddictionInfo();
        antiAddictionInfo.parse(response.data, response.serverTimestampS, LGAccountDataUtil.getCurrentUserOpenId());
        // The parsed info is stored before the checks, so checkRemindingCountdown, which reads the
        // remaining time from the config, sees this reply.
        AntiAddictionConfig.Account.update(antiAddictionInfo);
        GameLogger.log("updateAntiAddictionTime success remainingTime = " + antiAddictionInfo.remainingTime);
        checkAntiAddictionTime(antiAddictionInfo);
    }

    /**
     * The server's minor limit is checked first, so a limited user is blocked even when local
     * flags say verified adult.
     */
    private void checkAntiAddictionTime(AntiAddictionInfo antiAddictionInfo) {
        // 受限制用户
        if (antiAddictionInfo.isInMinorLimit) {
            GameLogger.log("isInMinorLimit = true, show AntiAddictionFragment");
            AntiAddictionFragment.show();
            if (sAntiAddictionGlobalResultCallback != null) {
                sAntiAddictionGlobalResultCallback.onTriggerAntiAddictionResult(false);
            }
        } else {
            checkAntiAddictionCountdown(antiAddictionInfo);
        }
    }

    private void checkAntiAddictionCountdown(AntiAddictionInfo antiAddictionInfo) {
        GameLogger.log("checkAntiAddictionCountdown");
        // Verified adults get true and no countdown.
        if (hasRealName() && isAdult()) {
            GameLogger.log("checkAntiAddictionCountdown has real name and adult");
            if (sAntiAddictionGlobalResultCallback != null) {
                sAntiAddictionGlobalResultCallback.onTriggerAntiAddictionResult(true);
            }
        } else {
            checkRemindingCountdown(antiAddictionInfo);
        }
    }

    private void checkRemindingCountdown(AntiAddictionInfo antiAddictionInfo) {
        // The remaining time comes from the stored config, not from the argument, which here only
        // supplies isHoliday. It is multiplied by 60, so 15 becomes 900.
        int remainingTime = AntiAddictionConfig.Account.remainTime();
        remainingTime = remainingTime * 60;
        GameLogger.log("checkRemindingCountdown，remainingTime = " + remainingTime);
        // Only exactly zero blocks; any other value, negative ones included, starts the countdown
        // and reports true.
        if (remainingTime == 0) {
            // 去实名
            if (!hasRealName() && !AntiAddictionAccountEmitter.getInstance().isRealNameWindowShowing()) {
                GameLogger.log("checkRemindingCountdown unRealName and hasShowRealNameWindow = false -- start show RealName window");
                // Type 105 is passed to the dialog choice, the real-name window and the result
                // handlers.
                final int realNameType = 105;
                final boolean isHoliday = antiAddictionInfo.isHoliday;
                // False is reported right after the window opens; its later outcome re-runs
                // antiAddictionStart rather than reporting here again.
                toRealName(realNameType, isHoliday);
                if (sAntiAddictionGlobalResultCallback != null) {
                    sAntiAddictionGlobalResultCallback.onTriggerAntiAddictionResult(false);
                }
            } else {
                // 已实名或已弹过实名窗口，展示受限页面
                AntiAddictionFragment.show();
                if (sAntiAddictionGlobalResultCallback != null) {
                    sAntiAddictionGlobalResultCallback.onTriggerAntiAddictionResult(false);
                }
            }
        } else {
            // 防沉迷倒计时
            startAntiAddiction(remainingTime);
            if (sAntiAddictionGlobalResultCallback != null) {
                sAntiAddictionGlobalResultCallback.onTriggerAntiAddictionResult(true);
            }
        }
    }

    private void toRealName(int realNameType, boolean isHoliday) {
        loginRealNameSelect(realNameType, new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
                handleRealNameSuccess(realNameType, isRealNameValid, isAdult);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                handleRealNameFail(realNameType, isHoliday, errorCode, errorMsg);
            }
        });
    }

    /**
     * When RealNameDialogs asks for a dialog first, the real-name page opens only from that
     * dialog's button handler, which navigates to it and returns true; otherwise the window opens
     * directly. In both cases the same callback gets the result.
     */
    private void loginRealNameSelect(final int realNameType, final LGRealNameCallback callback) {
        if (RealNameDialogs.shouldShowDialog(realNameType)) {
            RealNameDialogs.showDialog(realNameType, new StandardDialogListenerAdapter() {
                @Override
                public boolean onWeaknessBtnClick(BaseFragment fragment) {
                    fragment.navigation(RealNameManager.createRealNameFragment(realNameType, false, callback));
                    return true;
                }
            });
        } else {
            RealNameManager.showRealNameWindow(realNameType,
                    callback);
        }
    }

    /**
     * The result values are only logged; the restart re-checks the local flags and queries the
     * server again.
     */
    private void handleRealNameSuccess(int realNameType, boolean isRealNameValid, boolean isAdult) {
        GameLogger.log("showRealNameWindow onSuccess，isRealNameValid = " + isRealNameValid + "--isAdult = " + isAdult);
        antiAddictionStart();
    }

    private void handleRealNameFail(int realNameType, boolean isHoliday, int errorCode, String errorMsg) {
        GameLogger.log("showRealNameWindow onFail，errorCode = " + errorCode + "--errorMsg = " + errorMsg);
        // Code -1004 shows the restriction page without reporting to the global callback. Any
        // other failure restarts the whole check, which can reopen the window if the remaining
        // time is still zero.
        if (errorCode != -1004) {
            antiAddictionStart();
        } else {
            AntiAddictionFragment.show();
        }

    }

    /**
     * Static setter; passing null stops all reports.
     */
    public static void setAntiAddictionGlobalResultCallback(InnerAntiAddictionGlobalResultCallback callback) {
        sAntiAddictionGlobalResultCallback = callback;
    }
}
