/*
 * Last step of the splash flow: it asks SdkComponentHelper to show the splash with the given
 * callback, then finishes at once.
 */
package com.ss.union.game.sdk.core.base.init.steps;

import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.component.SdkComponentHelper;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;

public class CoreSplashInitItem extends FlowItem {
    public static String name = "CoreSplashInit";

    private LGSplashInitCallback callback;

    public CoreSplashInitItem(LGSplashInitCallback callback) {
        this.callback = callback;
    }


    @Override
    public void doIt() {
        SdkComponentHelper.showSplash(callback);
        // Does not wait for the splash; its end is reported only through the callback.
        finish();
    }

    @Override
    public String toString() {
        return name;
    }
}
