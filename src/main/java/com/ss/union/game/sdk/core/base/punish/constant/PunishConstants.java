/*
 * Holds the ids that choose which punishment entry gets a dialog, the result codes sent when
 * reporting, and the server paths for the query and report requests.
 */
package com.ss.union.game.sdk.core.base.punish.constant;

import com.ss.union.game.sdk.core.base.constant.LGUris;

public class PunishConstants {
    public static final int NO_INFO_ID = -1;

    /**
     * GPServiceImpl uses this entry only when no entry with INFO_ID_PRIMARY is present in the
     * query result.
     */
    public static final int INFO_ID_FALLBACK = 2001;

    public static final int INFO_ID_PRIMARY = 2002;
    /**
     * The RESULT_* values are the codes of LGPunishResultEnum.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_TIMEOUT = 10002;
    public static final int RESULT_FAIL = 10004;

    public static final String QUERY_PUNISHMENT_PATH = LGUris.path("/game_sdk/light_game/punish/query_punishment");
    public static final String REPORT_RESULT_PATH = LGUris.path("/game_sdk/light_game/punish/report_result");
}
