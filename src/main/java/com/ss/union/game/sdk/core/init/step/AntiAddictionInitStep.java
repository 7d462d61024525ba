/*
 * A flow step that starts the anti-addiction manager only when the app config reports device-level
 * anti-addiction as inactive, then finishes at once so the next step runs.
 */
package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.antiAddiction.AntiAddictionManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

public class AntiAddictionInitStep extends FlowItem {


    public AntiAddictionInitStep() {

    }



    @Override
    public void doIt() {
        if (!ConfigManager.AppConfig.isActiveDeviceAntiaddiction()) {
            AntiAddictionManager.getInstance().antiAddictionStart();
        }

        finish();
    }


    @Override
    public String toString() {
        return "AntiAddictionInit";
    }
}
