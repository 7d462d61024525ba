package com.ss.union.game.sdk.core.realName.callback;

import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

/**
 * Real-name result; rewardInfo is null unless an award is configured. Cancel is -1004.
 */
public interface LGRealNameCallback {
    /**
     * Called after the window has closed and any device flags have been stored.
     */
    void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo rewardInfo);

    void onFail(int code, String msg);
}
