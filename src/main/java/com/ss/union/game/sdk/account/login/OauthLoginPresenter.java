/*
 * Runs OAuth login as two chained asynchronous steps. The OAuth manager first obtains a token
 * using the top activity, then LGAccountNetManager.loginWithToken exchanges that token for a User.
 * Loading is shown once at the start and hidden in each of the three terminal callbacks. Results
 * reach the view only while mView is non-null.
 */
package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.account.net.LGAccountNetCallback;
import com.ss.union.game.sdk.account.net.LGAccountNetManager;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.third.OauthManager;
import com.ss.union.game.sdk.log.GameLogger;

public class OauthLoginPresenter extends BasePresenter<OauthLoginContract.OauthView>
        implements OauthLoginContract.OauthPresenter {

    /**
     * Sent to the server together with the token; the view callbacks receive LOGIN_TYPE_DY
     * whatever this field holds.
     */
    private int loginType;

    public OauthLoginPresenter(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public void login() {
        // Stays visible until one of the callbacks below hides it, so every exit path has to call
        // hideLoading.
        showLoading();

        // A token failure ends in the outer onFail; only a token success goes on to the account
        // request.
        OauthManager.init().dyOauthLogin(ActivityUtils.getTopActivity(),new OauthManager.OauthCallback(){
            @Override
            public void onSuc(String token) {
                GameLogger.log("OauthManager.init().dyOauthLogin success ");
                // 使用授权 token 登录账号
                LGAccountNetManager.loginWithToken(token, loginType,
                        new LGAccountNetCallback() {
                            @Override
                            public void onSuccess(User user) {
                                GameLogger.log("LGAccountNetManager.tikTokLogin success ");
                                hideLoading();
                                if (mView != null) {
                                    mView.onLoginSuccess(user, LGAccountConstant.LoginType.LOGIN_TYPE_DY);
                                }
                            }

                            @Override
                            public void onFail(int error, String msg) {
                                GameLogger.log("LGAccountNetManager.tikTokLogin fail code " + error + " msg " + msg);
                                hideLoading();
                                if (mView != null) {
                                    mView.showLoginError(error, msg, LGAccountConstant.LoginType.LOGIN_TYPE_DY);
                                }
                                // Only account-request failures reach BehaviourCheckReporter; an
                                // OAuth failure in the outer onFail is logged and shown but not
                                // reported there.
                                BehaviourCheckReporter.handleAccountApiError(error,msg);
                            }
                        });
            }

            @Override
            public void onFail(int code, String msg) {
                GameLogger.log("OauthManager.init().dyOauthLogin fail code " + code + " msg " + msg);
                hideLoading();
                if (mView != null) {
                    mView.showLoginError(code, msg, LGAccountConstant.LoginType.LOGIN_TYPE_DY);
                }
            }
        });
    }
}
