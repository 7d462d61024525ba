/*
 * Shows a welcome toast with the local user's mobile number, or the visitor label when no number
 * should be shown.
 */
package com.ss.union.game.sdk.account.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * Welcome toast shown after a login or switch.
 */
public class PhoneLoginView {

    public static void showSplashToast(Activity activity) {
        // A null activity returns early, so no toast is shown.
        if (activity == null) {
            return;
        }
        User user = LGAccountDataUtil.getCurrentUserLocal();
        // The visitor label is used when there is no local user, when the user is a visitor, or
        // when mobile is empty, so a visitor's number is never shown.
        String name = user == null || LGAccountDataUtil.isVisitor() || TextUtils.isEmpty(user.mobile) ? "游客" : user.mobile;
        ToastUtils.getInstance().toast(String.format(ResourceUtils.getString("lg_login_welcome_toast", "欢迎回来，%s"), name));
    }
}
