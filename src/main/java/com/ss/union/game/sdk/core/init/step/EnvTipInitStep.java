/*
 * Flow step that, only in debug builds, shows the environment tip dialog and holds the flow until
 * its enhance button is clicked; otherwise it finishes immediately.
 */
package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.dialog.callback.StandardDialogListenerAdapter;
import com.ss.union.game.sdk.core.debug.dialog.DebugDialogManager;

/**
 * dubug 下 关于 ENV的弹窗
 */
public class EnvTipInitStep extends FlowItem {

    @Override
    public void doIt() {


        if (!ConfigManager.AppConfig.isDebug()) {
            finish();
            return;
        }

        DebugDialogManager.showEnvTipDialog(new StandardDialogListenerAdapter() {
            @Override
            public boolean onEnhanceBtnClick(BaseFragment fragment) {
                finish();
                // The adapter's default return value is passed through unchanged after finish.
                return super.onEnhanceBtnClick(fragment);
            }
        });


    }


    @Override
    public String toString() {
        return "EnvTipInit";
    }
}
