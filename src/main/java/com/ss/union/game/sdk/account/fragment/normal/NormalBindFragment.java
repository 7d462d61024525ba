/*
 * Reuses NormalLoginFragment with trigger 2 and the bind title. Because the trigger is not 1 the
 * visitor button stays hidden, and closing reports cancelOf(2).
 */
package com.ss.union.game.sdk.account.fragment.normal;

import com.ss.union.game.sdk.common.dialog.BaseFragment;

/**
 * The normal login page with login trigger 2 (bind).
 */
public class NormalBindFragment extends NormalLoginFragment {

    public static void open(BaseFragment fragment, boolean showCloseBtn) {
        show(fragment, new NormalBindFragment(), showCloseBtn);
    }

    @Override
    protected int getLoginTrigger() {
        return 2;
    }

    @Override
    protected String getTitleName() {
        return "lg_normal_bind_title";
    }
}
