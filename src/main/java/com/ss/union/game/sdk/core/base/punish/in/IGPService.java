/*
 * Declares the punishment service: it queries entries for a role, registers the callback those
 * queries report to, and sends a record's result with its own callback.
 */
package com.ss.union.game.sdk.core.base.punish.in;

import com.ss.union.game.sdk.core.base.punish.callback.LGCheckPunishCallback;
import com.ss.union.game.sdk.core.base.punish.callback.LGReportPunishCallback;
import com.ss.union.game.sdk.core.base.punish.entity.LGPunishResultEnum;

public interface IGPService {
    
    void requestPunishmentInfoWithRoleId(String roleId);
    
    void setPunishmentCallback(LGCheckPunishCallback callback);
    
    void reportPunishmentEvent(int punishRecordID, LGPunishResultEnum enumResult, LGReportPunishCallback callback);
}
