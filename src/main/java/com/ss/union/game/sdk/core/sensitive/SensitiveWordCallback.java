package com.ss.union.game.sdk.core.sensitive;

import com.ss.union.game.sdk.common.callback.IFailCallback;

/**
 * Failures such as network errors arrive through onFail, inherited from IFailCallback.
 */
public interface SensitiveWordCallback extends IFailCallback {
    /**
     * @param result 1 不含敏感词，2 可见敏感词，3 禁止敏感词
     */
    void onSuccess(int result);
}
