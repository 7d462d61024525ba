/*
 * Runs the punishment check for a role. The query goes through PunishRequest, and on success the
 * chosen entry's dialog is shown before the stored callback receives the full list. Callers must
 * call setPunishmentCallback before querying, because both query outcomes report to that one
 * shared field. Reporting goes straight to PunishRequest with its own callback. The single
 * instance comes from getGPService and is created lazily by the holder class.
 */
package com.ss.union.game.sdk.core.base.punish.impl;

import android.view.View;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.punish.constant.PunishConstants;
import com.ss.union.game.sdk.core.base.punish.request.PunishRequest;
import com.ss.union.game.sdk.core.base.punish.callback.LGCheckPunishCallback;
import com.ss.union.game.sdk.core.base.punish.callback.LGReportPunishCallback;
import com.ss.union.game.sdk.core.base.punish.entity.LGPunishResultEnum;
import com.ss.union.game.sdk.core.base.punish.entity.PunishInfo;
import com.ss.union.game.sdk.core.base.punish.entity.PunishInfoList;
import com.ss.union.game.sdk.core.base.punish.in.IGPService;
import com.ss.union.game.sdk.core.base.punish.ui.PunishFragment;

import java.util.List;

public class GPServiceImpl implements IGPService {
    private static final String LOG_TAG = "PunishTAG";
    
    public static GPServiceImpl getGPService() {
        return InstanceHolder.INSTANCE;
    }
    
    /**
     * The JVM initializes this class on the first getGPService call, which creates the instance
     * exactly once without explicit locking.
     */
    private static class InstanceHolder {
        private static final GPServiceImpl INSTANCE = new GPServiceImpl();
    }
    
    @Override
    public void requestPunishmentInfoWithRoleId(String roleId) {
        PunishRequest.queryPunishment(roleId, new LGCheckPunishCallback() {
            @Override
            public void onSuccess(final PunishInfoList punishInfoList) {
                handlePunishInfo(punishInfoList);
            }

            @Override
            public void onFail(int errorCode, String desc) {
                // If no callback is set, a query failure is dropped with no log.
                if (callback != null) {
                    callback.onFail(errorCode, desc);
                }
            }
        });
    }

    // Shows a dialog for the primary punishment (or else the fallback one) before reporting success.
    private void handlePunishInfo(final PunishInfoList punishInfoList) {
        List<PunishInfo> infoList = punishInfoList.infoList;

        final PunishInfo usedInfo;
        PunishInfo primaryInfo = null;
        PunishInfo fallbackInfo = null;
        if (infoList.size() != 0) {
            // A later match overwrites an earlier one, so among duplicates the last entry with
            // each id wins. Example: ids [2001, 2002] pick 2002, ids [2001] alone pick 2001, and
            // ids [1, 5] pick nothing, so onSuccess is called at once.
            for (PunishInfo info : infoList) {
                if (PunishConstants.INFO_ID_PRIMARY == info.punish_info_id) {
                    primaryInfo = info;
                }
                if (PunishConstants.INFO_ID_FALLBACK == info.punish_info_id) {
                    fallbackInfo = info;
                }
            }
            usedInfo = primaryInfo != null ? primaryInfo : fallbackInfo;
        } else {
            usedInfo = null;
            LogUtils.log("punishInfoList is empty...");
        }

        if (usedInfo != null) {
            // onSuccess waits until this listener runs, that is, until the dialog's button is
            // clicked. If no callback is set by then, the click does nothing.
            PunishFragment.show(usedInfo.dialog_tips, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        LogUtils.log(LOG_TAG, "punishFragment confirmBtn is onClick");
                        callback.onSuccess(punishInfoList);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onSuccess(punishInfoList);
            } else {
                LogUtils.log("callback is null...");
            }
        }
    }

    /**
     * Read when each result arrives, so a later setPunishmentCallback also redirects results of a
     * query already in flight.
     */
    private LGCheckPunishCallback callback;

    @Override
    public void setPunishmentCallback(LGCheckPunishCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void reportPunishmentEvent(int punishRecordID, LGPunishResultEnum enumResult, LGReportPunishCallback callback) {
        PunishRequest.reportResult(punishRecordID, enumResult, callback);
    }
}
