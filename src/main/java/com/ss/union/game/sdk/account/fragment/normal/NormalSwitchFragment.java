/*
 * Reuses NormalLoginFragment with trigger 3 and the switch title. Because the trigger is not 1 the
 * visitor button stays hidden, and closing reports cancelOf(3).
 */
package com.ss.union.game.sdk.account.fragment.normal;

import com.ss.union.game.sdk.common.dialog.BaseFragment;

/**
 * The normal login page with login trigger 3 (switch).
 */
public class NormalSwitchFragment extends NormalLoginFragment {

    public static void open(BaseFragment fragment, boolean showCloseBtn) {
        show(fragment, new NormalSwitchFragment(), showCloseBtn);
    }

    @Override
    protected int getLoginTrigger() {
        return 3;
    }

    @Override
    protected String getTitleName() {
        return "lg_normal_switch_title";
    }
}
