/*
 * Tells the caller whether sending a punishment result to the server succeeded or failed.
 */
package com.ss.union.game.sdk.core.base.punish.callback;

public interface LGReportPunishCallback {
    
    void onSuccess();
    
    void onFail(int errorCode, String desc);
}
