package com.ss.union.game.sdk.core.base.uid;

import com.ss.union.game.sdk.common.util.SPUtils;

/**
 * Platform uid of the current player, sent as lg_sdk_platform_uid when present.
 */
public class LGUidDataUtil {
    private static final String SP_NAME = "lg_uid";
    private static final String KEY_UID = "key_uid";

    /**
     * @return null when no uid is stored.
     */
    public static Long getUidFromSp() {
        SPUtils sp = SPUtils.getInstance(SP_NAME);
        // -1 marks a missing uid, so a stored value of -1 also reads as null.
        long uid = sp.getLong(KEY_UID, -1L);
        return uid == -1L ? null : uid;
    }
}
