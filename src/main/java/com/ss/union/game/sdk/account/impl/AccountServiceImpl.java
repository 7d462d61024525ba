/*
 * Runs the SDK's account flows: login, account switch, guest binding, account queries and the
 * callbacks that report their results. Three public entry points tag their work with a
 * loginTrigger: 1 for normalLogin, 2 for visitorBindAccount and 3 for switchAccount. Each entry
 * point either starts a token or guest network login or opens a one-key login screen. A network
 * success goes through onLoginSuccess, which saves the user, then passes a nickname step and an
 * anti-addiction check before dispatchLoginSuccess. Failures from handleLoginFailure go through
 * reportLoginFailureDetection to dispatchLoginFailure, and both outcomes reach the static
 * globalLoginCallback. registerIdUpdateListener must be called so that the token SDK and one-key
 * login get set up once the device id arrives.
 */
package com.ss.union.game.sdk.account.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.account.impl.BDAccountDelegateInner;
import com.bytedance.sdk.account.platform.api.IAccountSettingsService;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.onekey.IOnekeyMonitor;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginConfig;
import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter;
import com.ss.android.account.TTAccountInit;
import com.ss.android.token.TTTokenConfig;
import com.ss.android.token.TTTokenManager;
import com.ss.union.game.sdk.account.LGSDKAccountService;
import com.ss.union.game.sdk.account.event.EventReporter;
import com.ss.union.game.sdk.account.net.LGAccountNetCallback;
import com.ss.union.game.sdk.account.net.LGAccountNetManager;
import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.ILoginBoxPopCallBack;
import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.result.AccountResultCode;
import com.ss.union.game.sdk.account.login.PhoneLoginContract;
import com.ss.union.game.sdk.account.ui.PhoneLoginView;
import com.ss.union.game.sdk.account.fragment.SwitchUserWarningFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeyBindFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeyLoginFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeySwitchFragment;
import com.ss.union.game.sdk.antiAddiction.AntiAddictionAccountEmitter;
import com.ss.union.game.sdk.log.GameLogger;
import com.ss.union.game.sdk.common.callback.IFailCallback;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.model.VisitorUser;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.punish.impl.GPServiceImpl;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.base.utils.TestToolsSp;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.event.RealNameLogEvent;
import com.ss.union.game.sdk.core.vapp.VLog;
import com.ss.union.game.sdk.core.vapp.VUserInfoManager;
import com.ss.union.game.sdk.nick.NickNameManager;
import com.ss.union.game.sdk.nick.callback.NickNameSetCallback;
import com.ss.union.game.sdk.vcenter.VCenterManager;
import com.ss.union.game.sdk.vcenter.account.intercept.AutoLoginInterceptor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Singleton; the only instance is built lazily by getInstance, and the two callback fields are
 * static, so they are shared no matter how the class is reached.
 */
public class AccountServiceImpl implements LGSDKAccountService {

    /**
     * Receives every dispatched success and failure. While it is null, results are dropped and
     * tryMockLogin declines to mock.
     */
    private static LGGlobalLoginCallback globalLoginCallback;
    /**
     * Public static so other classes can read the popup callback stored by
     * setGlobalLoginBoxPopCallBack; nothing in this class reads it.
     */
    public static ILoginBoxPopCallBack loginBoxPopCallBack;

    private static final int DEBOUNCE_INTERVAL_MS = 1000;
    private long lastCallTime = 0;

    /**
     * volatile so a thread that sees a non-null reference also sees a fully constructed object
     * under double-checked locking.
     */
    private static volatile AccountServiceImpl instance;

    private AccountServiceImpl() {
    }

    public static AccountServiceImpl getInstance() {
        // The first check skips the lock on the fast path. The second check, inside the lock,
        // stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (AccountServiceImpl.class) {
                if (instance == null) {
                    instance = new AccountServiceImpl();
                }
            }
        }
        return instance;
    }


    /**
     * 注册 AppLogIdUpdateListener 监听
     */
    public void registerIdUpdateListener() {
        // Setup is deferred to the device-id change callback. Because the callback can fire more
        // than once, both init methods can run repeatedly.
        AppLogManager.getInstance().registerIdUpdateListener(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String old_did, String did) {
                // The remote config is checked on every id change. If either the account feature
                // or mobile login is disabled, neither SDK is set up and only a log line is
                // written.
                if (SdkServiceConfig.getDefault().accountComponentConfig.accountDisabled) {
                    GameLogger.log("code = 7001000---msg = 线上关闭账号功能");
                    return;
                }
                if (SdkServiceConfig.getDefault().accountComponentConfig.mobileLoginDisabled) {
                    GameLogger.log("code = 7001002---msg = 线上关闭手机号");
                    return;
                }
                initTokenSdk();
                initOneKeyLogin();
            }
        });
    }

    /**
     * Token SDK 初始化
     */
    private void initTokenSdk() {
        // The account library is set up before the token manager. The token manager is given a
        // single host, the current domain, and token signing is switched on.
        TTAccountInit.init(new AccountConfigAdapter());
        List<String> hosts = new ArrayList<>();
        hosts.add(LGUris.getCurrentDomain());

        TTTokenConfig ttTokenConfig = new TTTokenConfig()
                .addHostList(hosts)
                .setTokenSign(true);
        TTTokenManager.initialize(GlobalApplicationUtils.getContext(), ttTokenConfig);
    }

    /**
     * 一键登录 初始化
     */
    private void initOneKeyLogin() {
        // The outer try keeps any exception from the carrier configuration or framework init
        // inside this method; it is logged with its stack trace instead of reaching the id
        // listener.
        try {
            // 添加一键登陆各运营商配置
            OnekeyLoginConfig onekeyLoginConfig = new OnekeyLoginConfig(new IOnekeyMonitor() {
                @Override
                public void onEvent(String eventName, JSONObject jsonObject) {
                    AppLogManager.getInstance().onEventV3(eventName, jsonObject);
                }
            })
                    .setCMSetting(ConfigManager.LoginConfig.oneKeyCMAppID(), ConfigManager.LoginConfig.getOneKeyCMAppKey())
                    .setCUSetting(ConfigManager.LoginConfig.oneKeyCUAppID(), ConfigManager.LoginConfig.getOneKeyCUAppKey())
                    .setCTSetting(ConfigManager.LoginConfig.oneKeyCTAppID(), ConfigManager.LoginConfig.getOneKeyCTAppKey());

            // 初始化AuthorizeFramework
            AuthorizeFramework.init(GlobalApplicationUtils.getContext(), new OnekeyLoginServiceIniter(onekeyLoginConfig));

            // 更新settings
            IAccountSettingsService iAccountSettingsService = BDAccountDelegateInner.getSettingsInstance(GlobalApplicationUtils.getContext());
            // The settings service may be absent, and the update is then skipped. A separate try
            // means a bad settings JSON only prints a stack trace and the framework init above
            // still stands.
            if (iAccountSettingsService != null) {
                try {
                    iAccountSettingsService.updateSettings(new JSONObject(LGAccountConstant.ONE_KEY_LOGIN_SETTING));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            GameLogger.log("initOneKeyLoginConfig() exception:" + Log.getStackTraceString(e));
        }

    }
    /****************************************************** 通用登录相关 ***********************************************************************/

    /**
     * 设置SDK全局登录回调接口
     *
     * @param globalLoginCallback 回调接口
     */
    @Override
    public void setGlobalLoginCallback(LGGlobalLoginCallback globalLoginCallback) {
        // Replaces any earlier callback; setting null silences all later login results.
        AccountServiceImpl.globalLoginCallback = globalLoginCallback;
    }

    /**
     * 设置登录弹框回调
     *
     * @param loginBoxPopCallBack 回调接口
     */
    @Override
    public void setGlobalLoginBoxPopCallBack(ILoginBoxPopCallBack loginBoxPopCallBack) {
        AccountServiceImpl.loginBoxPopCallBack = loginBoxPopCallBack;
    }

    /**
     * 互娱通用登录接口
     */
    @Override
    public void normalLogin(final Activity activity) {
        // The mock check runs before the null-activity and init checks, so mocked results are
        // returned even without an activity. After it, a null activity gives -203 and an
        // uninitialized SDK gives -204, both with trigger 1.
        if (tryMockLogin(1)) {
            GameLogger.log("mock login data");
            return;
        }
        if (activity == null) {
            handleLoginFailure(-203, "参数错误", 1);
            return;
        }

        if (!LGSDKCore.isSdkInitSuccess()) {
            handleLoginFailure(-204, "SDK还未初始化完成", 1);
            GameLogger.log("SDK has not yet been initialized");
            return;
        }

        GameLogger.log("normalLogin(), is Slient Mode:" + ConfigManager.LoginConfig.isSilentLogin()
                + ",did ready:" + !TextUtils.isEmpty(AppLogManager.getInstance().getDid()));

        // Records a PASS at call time; reportLoginFailureDetection later records FAIL under the
        // same message for trigger 1.
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "登录接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);

        // Exactly one login mode is taken, in this priority. If none of the three config flags is
        // set, nothing runs and no callback fires.
        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            GameLogger.log("login config isNoUseLogin return");
            handleLoginFailure(-203, "参数错误", 1);
        } else if (ConfigManager.LoginConfig.isSilentLogin()) {
            loginInSilentMode(activity);
        } else if (ConfigManager.LoginConfig.isDialogLogin()) {
            loginInPopMode(activity);
        }
    }

    /**
     * 弹框登录
     */
    private void loginInPopMode(final Activity activity) {
        if (LGAccountDataUtil.isLogined()) {
            // The interceptor answers asynchronously. If it intercepts, the stored token is not
            // used and the one-key login screen opens instead.
            VCenterManager.getInstance().checkAutoLoginIntercept(new AutoLoginInterceptor.Callback() {
                @Override
                public void onResult(boolean intercepted) {
                    VLog.Account.d("拦截自动结果: " + intercepted);
                    if (intercepted) {
                        OneKeyLoginFragment.open(null, true, false);
                    } else {
                        GameLogger.log("pop mode Auto Login");
                        autoLoginWithToken(LGAccountDataUtil.getLoginToken());
                    }
                }
            });
        } else {
            GameLogger.log("pop mode OneKey login");
            OneKeyLoginFragment.open(null, true, false);
        }
    }

    /**
     * 静默登录
     */
    private void loginInSilentMode(final Activity activity) {
        // Token sources are tried in order: the local login token, then the token in the guest
        // record saved to external storage, then a brand new guest login. For example, after a
        // reinstall with no local login but an SD record present, the SD record's token is used.
        if (LGAccountDataUtil.isLogined()) {
            GameLogger.log("slient mode Local Auto Login");
            autoLoginWithToken(LGAccountDataUtil.getLoginToken());
        } else {
            VisitorUser visitorUser = LGAccountDataUtil.readUserDataFromSD(activity);
            if (visitorUser == null) {
                GameLogger.log("slient mode Visitor Login");
                loginAsVisitor();
            } else {
                GameLogger.log("slient mode SD Auto Login");
                autoLoginWithToken(visitorUser.user.token);
            }
        }
    }

    private void loginAsVisitor() {
        // Every failure logs a login_fail page event first. Code 50000 then hands off to the
        // real-name flow and returns before the failure callback and the auto-login report.
        LGAccountNetManager.visitorLogin(new LGAccountNetCallback() {
            @Override
            public void onFail(int code, String msg) {
                PageStater.V1.onEvent("login_fail", LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName(), "auto", code);
                if (code == 50000) {
                    startVisitorLoginAfterRealName();
                    return;
                }

                GameLogger.log("handleMsg() visitor login fail code:" + code + ",msg:" + msg);
                if(ConfigManager.LoginConfig.canShowToastWhenSilentLoginFail()) {
                    PhoneLoginContract.showFailToast(code, msg);
                }
                // Guest login failures use trigger 1 because this path is only reached from
                // normalLogin.
                handleLoginFailure(code, msg, 1);
                EventReporter.reportAutoLogin("auto", false, code);
            }

            @Override
            public void onSuccess(User user) {
                // A guest success takes the full onLoginSuccess path: save, nickname,
                // anti-addiction, dispatch.
                onLoginSuccess(user, 1);
                EventReporter.reportAutoLogin("auto", true, 0);
            }
        });
    }

    /**
     * 实名认证后重新进行游客登录
     */
    public void startVisitorLoginAfterRealName() {
        // After real-name verification succeeds, the whole guest login is retried from the start.
        AntiAddictionAccountEmitter.getInstance().reportGuestCreateFail(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isLogined, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
                loginAsVisitor();
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * Callers pass the token read from local data or from the SD guest record; the auto-login page
     * event is logged before the request.
     */
    private void autoLoginWithToken(String token) {
        PageStater.V1.onEvent("new_auto_login", LGAccountDataUtil.getLoginType());
        LGAccountNetManager.autoLogin(token, new LGAccountNetCallback() {
            @Override
            public void onFail(int code, String msg) {
                // These four codes do not call handleLoginFailure; the user is sent to the one-key
                // login screen instead. For example, 10001 with toasts enabled shows a toast and
                // opens the screen. 10012 skips the toast and writes its own log line. In both
                // cases globalLoginCallback is not called at this point.
                if (code == 10000 || code == 10001 || code == 10010 || code == 10012) {
                    if (ConfigManager.LoginConfig.canShowToastWhenSilentLoginFail()
                            &&
                            code != 10012
                    ) {
                        //10012错误不toast提示
                        PhoneLoginContract.showFailToast(code, msg);
                    }

                    if (code == 10012) {
                        GameLogger.log("login fail,appId not match openid : GameSdk 自动登录");
                    }

                    // Only when no user is stored locally does this path apply: the token came
                    // from the SD guest record, and that record is rewritten with tokenValid set
                    // to false.
                    if (LGAccountDataUtil.getCurrentUserLocal() == null) {
                        VisitorUser visitorUser = LGAccountDataUtil.readUserDataFromSD(GlobalApplicationUtils.getContext());
                        if (visitorUser != null) {

                            visitorUser.tokenValid = false;
                            LGAccountDataUtil.saveUserData2SD(GlobalApplicationUtils.getContext(), visitorUser);
                        }
                    }
                    OneKeyLoginFragment.open(null, true, true);
                    GameLogger.log("handleMsg() auto login fail ,token invalid and go to pop login");
                } else { //通用错误
                    // Any other code goes through the normal failure path with trigger 1, after an
                    // optional toast.
                    if(ConfigManager.LoginConfig.canShowToastWhenSilentLoginFail()) {
                        PhoneLoginContract.showFailToast(code, msg);
                    }
                    handleLoginFailure(code, msg, 1);
                }
                // Both branches report the failed auto-login and a login_fail page event carrying
                // the extra value 6.
                EventReporter.reportAutoLogin("auto", false, code);
                PageStater.V1.onEvent("login_fail", LGAccountDataUtil.getLoginType(), "auto", code, 6L);
            }

            @Override
            public void onSuccess(User user) {
                // Success always uses trigger 1, because both the silent and popup modes reach
                // this method only from normalLogin.
                onLoginSuccess(user, 1);
                EventReporter.reportAutoLogin("auto", true, 0);
                PageStater.V1.onEvent("login_success", LGAccountDataUtil.getLoginType(), "auto");
            }
        });
    }

    @Override
    public void switchAccount(final Activity activity) {
        // Uses the same guard order as normalLogin, but with trigger 3.
        if (tryMockLogin(3)) {
            GameLogger.log("mock switch data");
            return;
        }
        if (activity == null) {
            handleLoginFailure(-203, "参数错误", 3);
            return;
        }

        if (!LGSDKCore.isSdkInitSuccess()) {
            handleLoginFailure(-204, "SDK还未初始化完成", 3);
            GameLogger.log("SDK has not yet been initialized");
            return;
        }
        GameLogger.log("switchAccount()");

        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "切换账号接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);

        // A logged-in guest first sees a warning screen, whose failures go straight to
        // dispatchLoginFailure and so skip the FAIL detection report. Other logged-in users get
        // the switch screen. When nobody is logged in, the UN_LOGIN code is reported.
        if (LGAccountDataUtil.isLogined()) {
            if (LGAccountDataUtil.isVisitor()) {
                SwitchUserWarningFragment.open(new SwitchUserWarningFragment.Callback() {
                    @Override
                    public void onFail(int code, String msg, int loginTrigger) {
                        dispatchLoginFailure(code, msg, loginTrigger);
                    }
                });
            } else {
                OneKeySwitchFragment.open(null, true);
            }
        } else {
            handleLoginFailure(AccountResultCode.UN_LOGIN.getCode(), AccountResultCode.UN_LOGIN.getMsg(), 3);
        }

    }

    @Override
    public void visitorBindAccount(final Activity activity) {
        // Uses the same guard order as normalLogin, but with trigger 2.
        if (tryMockLogin(2)) {
            GameLogger.log("mock bind data");
            return;
        }
        if (activity == null) {
            handleLoginFailure(-203, "参数错误", 2);
            return;
        }

        if (!LGSDKCore.isSdkInitSuccess()) {
            handleLoginFailure(-204, "SDK还未初始化完成", 2);
            GameLogger.log("SDK has not yet been initialized");
            return;
        }

        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "游客绑定接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);

        GameLogger.log("visitorBindAccount()");

        // Only a logged-in guest may bind. With no stored user or mIsLogin false the result is
        // -4001. Any login_type other than the guest name gives -4002, and a null login_type also
        // counts as not a guest, because equals is called on the constant.
        final User currentUser = LGAccountDataUtil.getCurrentUserLocal();

        if (currentUser == null || !currentUser.mIsLogin) {
            handleLoginFailure(-4001, "当前未登录，无须切换帐号", 2);
            return;
        }

        if (!LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName().equals(currentUser.login_type)) {
            handleLoginFailure(-4002, "绑定失败，当前不是游客身份，无须绑定", 2);
            return;
        }
        //一键登录支持游客 绑定账号
        OneKeyBindFragment.open(null, true);
    }

    @Override
    public boolean isVisitor() {
        return LGAccountDataUtil.isVisitor();
    }

    /*******************************************************一些基础接口***************************************************/

    /**
     * 查询用户信息
     *
     * @param callback 回调
     */
    @Override
    public void queryAccountInfo(IQueryAccountInfoCallback callback) {
        // Each check reports its own failure through the callback, so the caller only has to
        // return. The SDK-and-network check runs before the login check.
        if (!checkSdkAndNetwork(callback)) {
            return;
        }
        if (!checkLoggedIn(callback)) {
            return;
        }

        LGAccountNetManager.queryAccountInfo(callback);
    }

    /**
     * 解除抖音账号绑定
     *
     * @param callback 回调
     */
    @Override
    public void unBindDouyinAccount(IUnbindAccountCallback callback) {
        if (!checkSdkAndNetwork(callback)) {
            return;
        }

        if (!checkLoggedIn(callback)) {
            return;
        }

        // A user who is logged in but not through Douyin gets the same -206 code and message as a
        // user who is not logged in.
        if (!LGAccountDataUtil.isDyLogin()) {
            if (callback != null) {
                callback.onFail(-206, "当前为未登录状态");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return;
        }

        LGAccountNetManager.unbindDouyinAccount(callback);
    }

    /**
     * 注销用户
     *
     * @param callback 回调
     */
    @Override
    public void closeAccount(ICloseAccountCallback callback) {
        if (!checkSdkAndNetwork(callback)) {
            return;
        }

        if (!checkLoggedIn(callback)) {
            return;
        }
        LGAccountNetManager.closeAccount(callback);
    }

    /**
     * 更新用户昵称
     *
     * @param updateCallback 回调
     */
    @Override
    public void updateNickName(INickNameUpdate updateCallback) {
        if (!checkSdkAndNetwork(updateCallback)) {
            return;
        }
        if (!checkLoggedIn(updateCallback)) {
            return;
        }

        // The nickname feature must be enabled in the login config; otherwise the callback gets
        // -3. The 4 is the trigger value passed to NickNameManager.
        if (ConfigManager.LoginConfig.isUseNickNameSystem()) {
            NickNameManager.updateNickName(4, updateCallback);
        } else {
            if (updateCallback != null) {
                updateCallback.onFail(-3, "该用户未开启昵称功能, 不能修改昵称");
                Log.e("LGSDK", "该用户未开启昵称功能, 不能修改昵称");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
        }
    }

    /**
     * Shared by all four query methods through the common IFailCallback type. It returns false
     * after reporting -204 for an uninitialized SDK or 100 for no network. A null callback only
     * produces a log line.
     */
    private boolean checkSdkAndNetwork(IFailCallback callback) {
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (callback != null) {
                callback.onFail(-204, "SDK还未初始化完成");
                Log.e("LGSDK", "SDK has not yet been initialized");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            if (callback != null) {
                callback.onFail(100, "网络异常，请保持网络连接畅通，再重新操作");
                Log.e("LGSDK", "网络异常，请保持网络连接畅通，再重新操作");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return false;
        }
        return true;
    }

    /**
     * Reports -206 when no user is logged in, or only logs if the callback is null.
     */
    private boolean checkLoggedIn(IFailCallback callback) {
        if (!LGAccountDataUtil.isLogined()) {
            if (callback != null) {
                callback.onFail(-206, "当前为未登录状态");
            } else {
                Log.e("LGSDK", "callback is null...");
            }
            return false;
        }
        return true;
    }

    private boolean isDebounced() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCallTime < DEBOUNCE_INTERVAL_MS) {
            return true;
        }
        lastCallTime = System.currentTimeMillis();
        return false;
    }

    /*****************************************************功能类**********************************************************/

    /**
     * 登录成功
     */
    public void onLoginSuccess(User user, int loginTrigger) {
        // The user is saved first because checkNickNameThenLogin reads the stored user rather than
        // the argument. user must be non-null, since reportRealNameStatus reads its field.
        LGAccountDataUtil.saveUserData(user);
        reportRealNameStatus(user);
        checkNickNameThenLogin(user, loginTrigger);
    }

    /**
     * 上报实名状态
     *
     * @param user 登录用户
     */
    private void reportRealNameStatus(User user) {
        // 所有登录成功都进行上报
        if (user.is_identify_validated) {
            RealNameLogEvent.reportHasRealName();
        } else {
            RealNameLogEvent.reportNoRealName();
        }

    }

    /**
     * 登录失败
     */
    public void handleLoginFailure(int code, String msg, int loginTrigger) {
        // The public failure entry point; it always adds a detection FAIL record before
        // dispatching.
        reportLoginFailureDetection(code, msg, loginTrigger);
    }

    private void checkNickNameThenLogin(final User user, final int loginTrigger) {
        // When the dialog is shown, the flow continues only once it reports onComplete. Otherwise
        // the anti-addiction check runs at once.
        if (NickNameManager.shouldShowNickNameDialog(LGAccountDataUtil.getCurrentUserLocal())) {
            NickNameManager.showNickNameDialog(loginTrigger, new NickNameSetCallback() {
                @Override
                public void onComplete() {
                    checkAntiAddictionThenLogin(user, loginTrigger);
                }
            });
        } else {
            checkAntiAddictionThenLogin(user, loginTrigger);
        }
    }

    private void checkAntiAddictionThenLogin(final User user, final int loginTrigger) {
        // The callback is dispatched before the punishment info request, which is sent with an
        // empty role id.
        AntiAddictionAccountEmitter.getInstance().checkAccount(new AntiAddictionAccountEmitter.AccountCallback() {
            @Override
            public void onFinished() {
                dispatchLoginSuccess(user, loginTrigger);
                GPServiceImpl.getGPService().requestPunishmentInfoWithRoleId("");
            }
        });
    }

    private void dispatchLoginSuccess(User user, int loginTrigger) {
        GameLogger.log("loginSuccess(), user:" + (user != null ? (user.open_id + ":" + user.login_type) : "")
                + "，method：" + loginTrigger);

        // Refreshed for every trigger before any user-visible step.
        VUserInfoManager.refreshAccountVUserInfo();

        // The splash toast appears for login (1) and switch (3) but not for binding (2), and is
        // suppressed in the DanJuan virtual environment.
        if (loginTrigger == 1 || loginTrigger == 3) {
            if (!DanJuanUtils.isRunningDanJuanVirtual()) {
                PhoneLoginView.showSplashToast(ActivityUtils.getTopActivity());
                GameLogger.log("SplashToast:show in ohayoo");
            } else {
                GameLogger.log("SplashToast:not show");
            }
        }

        // These PASS records pair with the FAIL records in reportLoginFailureDetection; any other
        // trigger value records nothing.
        if (loginTrigger == 1) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "登录成功回调，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);
        } else if (loginTrigger == 2) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "游客绑定成功回调，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);
        } else if (loginTrigger == 3) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "切换账号成功回调，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.PASS);
        }

        // With no callback set, the success is only logged.
        if (globalLoginCallback != null) {
            globalLoginCallback.onSuccess(user, loginTrigger);
        }
    }

    /**
     * The messages match the call-time PASS records of each entry point, so a failure overwrites
     * that state with FAIL. Any other trigger skips detection but is still dispatched.
     */
    private void reportLoginFailureDetection(int code, String msg, int loginTrigger) {
        if (loginTrigger == 1) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "登录接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.FAIL);
        } else if (loginTrigger == 2) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "游客绑定接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.FAIL);
        } else if (loginTrigger == 3) {
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.ACCOUNT, "切换账号接口调用，检测未通过，请尝试触发该功能或检查调用", LGDetectionConstant.DetectionState.FAIL);
        }
        dispatchLoginFailure(code, msg, loginTrigger);
    }

    private void dispatchLoginFailure(int code, String msg, int loginTrigger) {
        GameLogger.log("loginFailure(), code: " + code + " msg: " + msg + " loginType: " + loginTrigger);
        if (AccountServiceImpl.globalLoginCallback != null) {
            AccountServiceImpl.globalLoginCallback.onFail(new LGSDKResult(code, msg), loginTrigger);
        }
        // Runs even when no callback is set, so every dispatched failure reaches the behaviour
        // check reporter.
        BehaviourCheckReporter.handleAccountApiError(code, msg);
    }

    /**
     * Only active when test mock data is enabled. A null callback or an empty message returns
     * false, and the real flow continues. Code 0 saves a bare User with mIsLogin true and reports
     * success; any other code reports failure. Both skip the nickname, anti-addiction and
     * detection steps. For example, switchAccount with a nonzero switch code and a message set
     * calls onFail with trigger 3 and returns true.
     */
    private boolean tryMockLogin(int loginTrigger) {
        if (TestToolsSp.mockDataEnable()) {
            int code = getMockFailureCode(loginTrigger);
            String msg = getMockFailureMessage(loginTrigger);
            if (globalLoginCallback == null || TextUtils.isEmpty(msg)) {
                return false;
            }
            if (code == 0) {
                User user = new User();
                user.mIsLogin = true;
                LGAccountDataUtil.saveUserData(user);
                globalLoginCallback.onSuccess(user, loginTrigger);
            } else {
                globalLoginCallback.onFail(new LGSDKResult(code, msg), loginTrigger);
            }
            return true;
        }
        return false;
    }

    /**
     * Trigger 2 maps to the bind values and 3 to the switch values; 1 and any other value fall
     * back to the login values.
     */
    private int getMockFailureCode(int loginTrigger) {
        switch (loginTrigger) {
            case 2:
                return TestToolsSp.getBindFailureCode();
            case 3:
                return TestToolsSp.getSwitchFailureCode();
            default:
                return TestToolsSp.getLoginFailureCode();
        }
    }

    /**
     * Uses the same trigger mapping as getMockFailureCode, so the code and message always come
     * from the same scenario.
     */
    private String getMockFailureMessage(int loginTrigger) {
        switch (loginTrigger) {
            case 2:
                return TestToolsSp.getBindFailureMessage();
            case 3:
                return TestToolsSp.getSwitchFailureMessage();
            default:
                return TestToolsSp.getLoginFailureMessage();
        }
    }
}
