/*
 * Sets the game nickname of the current account through one dialog with two entry points:
 * showNickNameDialog after login, which reduces every outcome to onComplete, and updateNickName,
 * which passes the nickname or the failure on. Both build a NickNameFragment with a
 * ResultListener, and its confirm posts the trimmed text through requestNickName. A saved nickname
 * is stored through SPUtils under the open_id, which is what shouldShowNickNameDialog checks.
 * Every outcome closes the dialog before the listener is told.
 */
package com.ss.union.game.sdk.nick;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.log.GameLogger;
import com.ss.union.game.sdk.nick.callback.NickNameSetCallback;

import org.json.JSONObject;

/**
 * Game nickname of the logged-in account. The nickname set for each open_id is remembered, so the
 * dialog after login appears until one is set.
 */
public class NickNameManager {
    private static final String URL_ACCOUNT_NICKNAME = LGUris.path("/game_sdk/light_game/account/nickname");
    /**
     * Name of the SPUtils store that maps an open_id to its saved nickname.
     */
    private static final String SP_NAME = "lg_nick_name";

    /**
     * True only when the login config uses the nickname system, the user is non-null and no
     * non-empty nickname is stored for String.valueOf(user.open_id).
     */
    public static boolean shouldShowNickNameDialog(User user) {
        return ConfigManager.LoginConfig.isUseNickNameSystem() && user != null
                && TextUtils.isEmpty(SPUtils.getInstance(SP_NAME).getString(String.valueOf(user.open_id), ""));
    }

    /**
     * Shown after login; setting a nickname, failing and closing all end in onComplete().
     */
    public static void showNickNameDialog(int loginTrigger, final NickNameSetCallback callback) {
        GameLogger.log("showNickNameDialog loginTrigger = " + loginTrigger);
        show(new NickNameFragment.ResultListener() {
            @Override
            public void onSuccess(String nickName) {
                complete();
            }

            @Override
            public void onFail(int code, String msg) {
                complete();
            }

            // A null callback makes completion a no-op.
            private void complete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Asked by the game; closing the dialog gives -1004.
     */
    public static void updateNickName(int source, final INickNameUpdate callback) {
        GameLogger.log("updateNickName source = " + source);
        // Results pass through unchanged; a null callback drops them.
        show(new NickNameFragment.ResultListener() {
            @Override
            public void onSuccess(String nickName) {
                if (callback != null) {
                    callback.onSuccess(nickName);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    private static void show(NickNameFragment.ResultListener listener) {
        NickNameFragment fragment = new NickNameFragment();
        // Set directly before showing, because initArgument checks that it is non-null.
        fragment.listener = listener;
        new OperationBuilder(fragment).show();
    }

    private static void requestNickName(String nickName, final NickNameFragment.ResultListener listener) {
        // The open_id is read once, when the request is sent, so the nickname is stored under the
        // account that sent it.
        final String openId = LGAccountDataUtil.getCurrentUserOpenId();
        CoreNetClient.post(URL_ACCOUNT_NICKNAME)
                .param("app_id", AppIdManager.lgAppID())
                .param("open_id", openId)
                .param("token", LGAccountDataUtil.getLoginToken())
                .param("nickname", nickName)
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        // The nickname is read from the data object of the response body; a
                        // missing object or an empty string counts as failure with code 10007, and
                        // nothing is stored.
                        JSONObject data = response.data.optJSONObject("data");
                        String saved = data == null ? "" : data.optString("nickname");
                        if (TextUtils.isEmpty(saved)) {
                            listener.onFail(10007, "网络请求失败，请重试(100017)");
                            return;
                        }
                        // Once stored, shouldShowNickNameDialog returns false for this open_id, so
                        // the login dialog stops appearing.
                        SPUtils.getInstance(SP_NAME).put(openId, saved);
                        listener.onSuccess(saved);
                    }

                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        // A network or server error passes its code and message on unchanged.
                        listener.onFail(response.code(), response.message());
                    }
                });
    }

    /**
     * Nickname input page, layout lg_fragment_nick_name.
     */
    public static class NickNameFragment extends BaseFragment {
        private ResultListener listener;
        private EditText input;
        private View confirm;
        private View close;

        interface ResultListener {
            void onSuccess(String nickName);

            void onFail(int code, String msg);
        }

        @Override
        protected String getLayoutId() {
            return "lg_fragment_nick_name";
        }

        @Override
        protected boolean initArgument(Bundle arguments) {
            // Reports whether show attached a listener; every handler below calls it without a
            // null check.
            return listener != null;
        }

        @Override
        protected void initView() {
            input = findViewById("lg_nick_name_input");
            confirm = findViewById("lg_nick_name_confirm");
            close = findViewById("lg_nick_name_close");
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void initListener() {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimming makes whitespace-only input empty: " ab " is sent as "ab", while "
                    // " gives a toast and sends nothing.
                    String nickName = input.getText().toString().trim();
                    if (TextUtils.isEmpty(nickName)) {
                        ToastUtils.getInstance().toast("昵称不能为空");
                        return;
                    }
                    // The loading indicator stays until the request answers, with success or
                    // failure.
                    showLoading();
                    requestNickName(nickName, new ResultListener() {
                        @Override
                        public void onSuccess(String nickName) {
                            hideLoading();
                            back();
                            // The fragment is closed first, then the outer listener gets the
                            // stored nickname.
                            listener.onSuccess(nickName);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            hideLoading();
                            // A failure shows its message and closes the dialog too, so a retry
                            // needs a new dialog.
                            ToastUtils.getInstance().toast(msg);
                            back();
                            listener.onFail(code, msg);
                        }
                    });
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                    // Closing counts as a failure with code -1004, which updateNickName passes to
                    // the game and showNickNameDialog turns into onComplete.
                    listener.onFail(-1004, "取消设置昵称");
                }
            });
        }

        @Override
        protected void loadData() {
        }

        @Override
        protected boolean onBackPressed() {
            // Returns true whatever the state; the close view is the path that reports an outcome.
            return true;
        }
    }
}
