/*
 * Flow step that turns on behaviour checks only when the app config enables environment checking,
 * then finishes at once so the next step runs.
 */
package com.ss.union.game.sdk.core.base.init.steps;

import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.BehaviorCheckSwitch;

public class AutomaticDetectionInitItem extends FlowItem {
    @Override
    public void doIt() {
        if (ConfigManager.AppConfig.isOpenEnvCheck()) {
            BehaviorCheckSwitch.init();
        }
        finish();
    }

    @Override
    public String toString() {
        return "AutomaticDetectionInit";
    }
}
