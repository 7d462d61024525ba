package com.ss.union.game.sdk.core.base.init.listener;

import com.ss.union.game.sdk.common.util.executeTime.impl.InitTime;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.common.util.flow.FlowListener;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

/**
 * Times each step of the manual init flow under the step's name, so "CoreInit" matches the
 * ignore windows of the privacy and permission steps.
 */
public class InitFlowListener implements FlowListener {
    @Override
    public void onItemStart(FlowItem item) {
        // Start and end are paired by item.toString(), so changing a step's toString also changes
        // its timing key.
        InitTime.getInstance().start(item.toString());
    }

    @Override
    public void onItemFinish(FlowItem item) {
        InitTime.getInstance().end(item.toString());
    }

    @Override
    public void onFlowFinish() {
        // This runs once after the last step has finished.
        LogCoreUtils.logInit("init flow finished");
    }
}
