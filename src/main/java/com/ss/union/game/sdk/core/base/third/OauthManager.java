/*
 * Runs Douyin authorization for two flows, login and real-name verification, and keeps a single
 * pending OauthCallback in a shared field. Each flow stores its callback and checks the network;
 * login also checks the remote account switches. It then sends an authorization request that names
 * TikTokLoginEntryActivity as the return entry. That activity later reads the callback through
 * getDyOauthCallback, delivers the auth code or the error, and calls release. For real-name, the
 * auth code is then sent to DyAuthRequester, and the outcome is reported before it reaches the
 * caller. A new call overwrites any callback that is still pending.
 */
package com.ss.union.game.sdk.core.base.third;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.core.base.third.request.DyAuthRequester;
import com.ss.union.game.sdk.core.base.third.activity.TikTokLoginEntryActivity;
import com.ss.union.game.sdk.core.base.third.callback.DyRealNameCallback;
import com.ss.union.game.sdk.core.base.third.entity.DyRealNameEntity;
import com.ss.union.game.sdk.core.base.third.report.DyRealNameReport;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

/**
 * 抖音授权登录与实名认证入口
 *
 */
public class OauthManager {

    /**
     * volatile, so that the double-checked creation in init hands a fully built instance to other
     * threads.
     */
    private static volatile OauthManager INSTANCE;

    /**
     * Despite its name, init only returns the lazy singleton, and every call returns the same
     * object.
     */
    public static OauthManager init() {
        if (INSTANCE == null) {
            synchronized (OauthManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OauthManager();
                }
            }
        }
        return INSTANCE;
    }


    private OauthManager() {

    }

    /**
     * @param openId               用户 open_id，设备实名时为 null
     * @param token                用户登录 token，设备实名时为 null
     * @param dyRealNameCallback
     * @hide 开发者调用的实名接口
     */
    public void dyRealName(Activity activity, String openId, String token, DyRealNameCallback dyRealNameCallback) {
        // Wraps the caller's callback so that each outcome is first reported to DyRealNameReport;
        // the caller's callback may be null.
        DyRealNameCallback realNameCallback = new DyRealNameCallback() {

            @Override
            public void onSuccess(DyRealNameEntity dyRealNameEntity) {
                DyRealNameReport.realNameSuccess(dyRealNameEntity.is_adult);
                if (null != dyRealNameCallback) {
                    dyRealNameCallback.onSuccess(dyRealNameEntity);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                DyRealNameReport.realNameFailure();
                if (null != dyRealNameCallback) {
                    dyRealNameCallback.onFail(code, msg);
                }
            }
        };
        // Real-name verification first obtains an auth code through Douyin authorisation, then
        // sends that code with the open id and token.
        requestAuthorization(activity, new OauthCallback() {
            @Override
            public void onSuc(String authCode) {
                // The auth code from the Douyin step is sent together with openId and token, both
                // of which are null for device real-name as the doc above says.
                DyAuthRequester.requestRealName(authCode, openId, token, realNameCallback);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (null != realNameCallback) {
                    realNameCallback.onFail(errorCode, errorMsg);
                } else {
                    LogCoreUtils.logDyAuthorization( "dyRealNameCallback is null...");
                }
            }
        });
    }

    private void requestAuthorization(Activity activity, OauthCallback callback) {
        // Stored before any check, because the entry activity looks it up through
        // getDyOauthCallback when Douyin returns.
        this.callback = callback;
        if (!NetworkUtils.isNetworkAvailable()) {
            // Fails at once with code 10002, and no authorization request is sent.
            callback.onFail(10002, "网络异常，请保持网络连接畅通，再重新操作");
            return;
        }
        Authorization.Request request = new Authorization.Request();
        // The scope decides what the auth code grants: real.name.auth here, and user_info in the
        // login flow.
        request.scope = "real.name.auth"; // 实名认证scope
        request.state = "ww"; // 用于保持请求和回调的状态，授权请求后原样带回给第三方。
        request.callerLocalEntry = TikTokLoginEntryActivity.class.getName();
        // Passes the request to the Douyin API object obtained for this activity; the result
        // arrives later in the activity named by callerLocalEntry.
        com.bytedance.sdk.open.douyin.a_2.a(activity).a(request);
    }


    /**
     * @hide 开发者调用的授权登陆接口
     */
    public void dyOauthLogin(Activity activity, OauthCallback callback) {
        // Stored first, like in requestAuthorization, so that TikTokLoginEntryActivity can find
        // it.
        this.callback = callback;
        if (!NetworkUtils.isNetworkAvailable()) {
            callback.onFail(10002, "网络异常，请保持网络连接畅通，再重新操作");
            return;
        }
        // Remote switches are checked after the network: a disabled account gives 7001000, then a
        // disabled Douyin login gives 7001001, and either one ends the call without a request.
        if (SdkServiceConfig.getDefault().accountComponentConfig.accountDisabled) {
            LogCoreUtils.logDyAuthorization( "code = 7001000---msg = 线上关闭账号功能");
            callback.onFail(7001000, "线上关闭账号功能");
            return;
        }
        if (SdkServiceConfig.getDefault().accountComponentConfig.douYinLoginDisabled) {
            callback.onFail(7001001, "线上关闭抖音登录");
            return;
        }

        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info"; // 用户信息scope
        request.state = "ww"; // 用于保持请求和回调的状态，授权请求后原样带回给第三方。
        // 下面这句代码必须加上，否则无法返回到调用方应用中
        request.callerLocalEntry = TikTokLoginEntryActivity.class.getName();
        com.bytedance.sdk.open.douyin.a_2.a(activity).a(request);
    }

    public interface OauthCallback {
        void onSuc(String authCode);

        void onFail(int errorCode, String errorMsg);
    }

    /**
     * The single pending callback shared by both flows; it is written by requestAuthorization and
     * dyOauthLogin and cleared by release.
     */
    private OauthCallback callback;

    public OauthCallback getDyOauthCallback() {
        return callback;
    }


    /**
     * Called by TikTokLoginEntryActivity after it delivers a result, so a later return from Douyin
     * with no new request finds null and only closes.
     */
    public void release() {
        callback = null;
    }


    /**
     * 是否支持并且安装抖音
     *
     */
    public boolean isSupportDouYinAuthorization(Activity activity) {
        com.bytedance.sdk.open.douyin.a.a_2 douyinApi = com.bytedance.sdk.open.douyin.a_2.a(activity);
        boolean isSupport = false;
        // A null API object counts as unsupported; each call also reports install or uninstall as
        // a side effect.
        if (douyinApi != null) {
            isSupport = douyinApi.b();
        }
        LogCoreUtils.logDyAuthorization( "isSupportDouYinAuthorization = "+isSupport+"---douYinOpenApi = null ? "+(douyinApi==null));
        if (isSupport) {
            DyRealNameReport.reportDyInstall();
        } else {
            DyRealNameReport.reportDyUnInstall();
        }
        return isSupport;
    }



}
