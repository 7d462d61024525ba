package com.ss.union.game.sdk.core.base.init.steps;

import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * Flow step that sets up the account SDK when the game uses accounts; it finishes at once.
 */
public class LoginInitItem extends FlowItem {
    @Override
    public void doIt() {
        // Only games with user login register the id update listener; games without login skip it.
        if (!ConfigManager.LoginConfig.isNoUserLogin()) {
            AccountServiceImpl.getInstance().registerIdUpdateListener();
        }
        finish();
    }

    @Override
    public String toString() {
        return "LoginInit";
    }
}
