/*
 * Splash-flow step that initializes the push component with the application held by
 * GlobalApplicationUtils, which GameSdkCoreInit sets before this flow starts.
 */
package com.ss.union.game.sdk.core.base.init.steps;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.component.PushComponent;

public class PushInitItem extends FlowItem {

    @Override
    public void doIt() {
        PushComponent.init(GlobalApplicationUtils.getApplication());
        finish();
    }

    @Override
    public String toString() {
        return "PushInit";
    }
}
