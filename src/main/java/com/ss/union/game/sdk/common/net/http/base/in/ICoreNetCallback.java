package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Result of a request, called on the main thread. Both methods only log; subclasses override them
 * and may call super.
 */
public abstract class ICoreNetCallback<T, R extends ICoreNetRequest> {
    public void onNetSuccess(R request, CoreNetResponse<T, R> response) {
        // request may be null, and the url is then left out of the log line.
        LogUtils.log("CoreNet", "success " + (request == null ? "" : request.url()));
    }

    public void onNetError(R request, CoreNetResponse<T, R> response) {
        // response may be null too, and code and message are then not logged.
        LogUtils.log("CoreNet", "error " + (request == null ? "" : request.url())
                + (response == null ? "" : " code=" + response.code() + " message=" + response.message()));
    }
}
