/*
 * Acts as an empty bridge page: it reads the trigger and close-button choice from its arguments,
 * draws nothing, and in loadData removes itself and opens the matching normal page. KEY_API_TYPE 2
 * opens the bind page and 3 the switch page; any other value, including the default 1, opens the
 * login page.
 */
package com.ss.union.game.sdk.account.fragment.gamecenter;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.account.fragment.normal.NormalBindFragment;
import com.ss.union.game.sdk.account.fragment.normal.NormalLoginFragment;
import com.ss.union.game.sdk.account.fragment.normal.NormalSwitchFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;

/**
 * Hands a login, bind or switch (KEY_API_TYPE 1/2/3) to the game centre when it is enabled. No
 * game centre is present, so it passes straight on to the normal page.
 */
public class VBridgeFragment extends BaseFragment {
    /**
     * Both defaults apply when the arguments or their keys are missing.
     */
    private int apiType = 1;
    private boolean showCloseBtn = true;

    public VBridgeFragment() {
    }

    @Override
    protected String getLayoutId() {
        return "";
    }

    /**
     * A null view means the page has nothing to show while it hands over.
     */
    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        if (arguments != null) {
            apiType = arguments.getInt("KEY_API_TYPE", apiType);
            showCloseBtn = arguments.getBoolean("KEY_SHOW_CLOSE_BTN", showCloseBtn);
        }
        return true;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {
        // The bridge removes itself first, and the next page gets a null fragment, so it is shown
        // as a new operation rather than navigated to from this page.
        back();
        if (apiType == 2) {
            NormalBindFragment.open(null, showCloseBtn);
        } else if (apiType == 3) {
            NormalSwitchFragment.open(null, showCloseBtn);
        } else {
            NormalLoginFragment.open(null, showCloseBtn);
        }
    }
}
