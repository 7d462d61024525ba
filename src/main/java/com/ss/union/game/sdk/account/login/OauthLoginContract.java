/*
 * Defines the view and presenter pair for a third-party OAuth login: the presenter's login()
 * drives the flow, and the view hears back through onLoginSuccess or showLoginError, each carrying
 * a login type.
 */
package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.common.mvp.BaseView;
import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;

public interface OauthLoginContract {

    interface OauthView extends BaseView {

        void onLoginSuccess(User user, LGAccountConstant.LoginType loginType);

        void showLoginError(int reason, String msg, LGAccountConstant.LoginType loginType);

    }

    interface OauthPresenterContract<T extends OauthView> extends IPresenter<T> {

        void login();

    }

    interface OauthPresenter extends OauthPresenterContract<OauthView> {
    }
}
