package com.ss.union.game.sdk.core.diversion.callback;

/**
 * Called once per report; only true confirms a verified server result.
 */
public interface LGCrossDiversionRewardResultCallback {
    /**
     * 奖励结果上报回调
     * @param isSucceed 服务器正常处理且校验通过时为 true，请求失败或校验失败时为 false
     */
    void result(boolean isSucceed);
}
