/*
 * Pairs a phone-login view with its presenter. The presenter takes a number through submitPhone
 * and answers with showCodePage or showError; loginWithCode then leads to onLoginSuccess or
 * showLoginError. showFailToast is the shared failure toast that both the login and one-key pages
 * use.
 */
package com.ss.union.game.sdk.account.login;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.mvp.BaseView;
import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * MVP contract for phone number + SMS code login.
 */
public interface PhoneLoginContract {

    interface PhoneLoginView extends BaseView {

        void showError(int code, String msg);

        /**
         * resendSeconds is the countdown the view runs before another code can be requested.
         */
        void showCodePage(String phone, String area, int resendSeconds);

        void showLoginError(int code, String msg);

        void onLoginSuccess(User user);
    }

    interface Presenter extends IPresenter<PhoneLoginView> {

        void submitPhone(String phoneNumber, String area);

        void loginWithCode(String phone, String area, String code);
    }

    /**
     * Toasts msg, or the generic network message when msg is empty.
     */
    static void showFailToast(int code, String msg) {
        // A non-empty message is shown alone without the code; an empty or null one shows the
        // network text with the code appended, for example code 500 gives that text followed by
        // (500).
        ToastUtils.getInstance().toast(!TextUtils.isEmpty(msg) ? msg
                : ResourceUtils.getString("lg_net_work_error", "网络请求失败，请重试") + "(" + code + ")");
    }
}
