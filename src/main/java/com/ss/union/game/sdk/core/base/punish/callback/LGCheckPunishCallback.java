/*
 * Receives the outcome of a punishment query: the parsed entry list on success, or an error code
 * and description.
 */
package com.ss.union.game.sdk.core.base.punish.callback;

import com.ss.union.game.sdk.core.base.punish.entity.PunishInfoList;

public interface LGCheckPunishCallback {
    
    void onSuccess(PunishInfoList punishInfoList);
    
    void onFail(int errorCode, String desc);
}
