/*
 * Shows the privacy agreement dialog with links to the user protocol and the privacy protocol.
 * Agreeing persists key_is_agree_privacy_policy as true in the lg_init_config preferences, calls
 * back(), then runs the callback. Declining exits the app, so the callback fires only on
 * agreement. The callback lives in a field set by show rather than in the arguments.
 */
package com.ss.union.game.sdk.core.init.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

/**
 * 隐私协议弹窗：同意后记录并继续初始化，不同意则退出游戏
 */
public class PrivacyPolicyFragment extends BaseFragment {
    private TextView userProtocol;
    private TextView privacyProtocol;
    private TextView agree;
    private TextView disagree;
    private PrivacyCallback callback;

    public static void show(PrivacyCallback callback) {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        fragment.callback = callback;
        new OperationBuilder(fragment).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_privacy_policy_fragment";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // No arguments are read, because show sets the callback directly on the instance.
        return true;
    }

    @Override
    protected void initView() {
        userProtocol = findViewById("lg_privacy_policy_user_protocol");
        privacyProtocol = findViewById("lg_privacy_policy_privacy_protocol");
        agree = findViewById("lg_privacy_policy_agree");
        disagree = findViewById("lg_privacy_policy_disagree");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        userProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LGPrivacyPolicyManager.openUserProtocol(PrivacyPolicyFragment.this);
            }
        });
        privacyProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LGPrivacyPolicyManager.openPrivacyProtocol(PrivacyPolicyFragment.this);
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before onComplete runs, so code started by the callback
                // already sees the agreement stored.
                SPUtils.getInstance("lg_init_config").put("key_is_agree_privacy_policy", true);
                back();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining neither calls the callback nor writes the agreement flag.
                ActivityUtils.exitApp();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected boolean onBackPressed() {
        return true;
    }

    /**
     * Called only from the agree handler, after back().
     */
    public interface PrivacyCallback {
        void onComplete();
    }
}
