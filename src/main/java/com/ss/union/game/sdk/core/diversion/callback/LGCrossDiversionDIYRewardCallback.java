package com.ss.union.game.sdk.core.diversion.callback;

import org.json.JSONObject;

/**
 * Called once per request; a null argument means no reward should be granted.
 */
public interface LGCrossDiversionDIYRewardCallback {
    /**
     * 自定义奖励结果回调
     * @param extra 服务器验签通过后的奖励数据，请求或校验失败时为 null
     */
    void result(JSONObject extra);
}
