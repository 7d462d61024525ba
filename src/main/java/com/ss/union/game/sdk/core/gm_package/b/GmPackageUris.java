/*
 * Server path for the activation-code check, built through LGUris.path.
 */
package com.ss.union.game.sdk.core.gm_package.b;

import com.ss.union.game.sdk.core.base.constant.LGUris;

public class GmPackageUris {
    public static final String VERIFY_CODE_PATH = LGUris.path("/game_sdk/light_game/gm/verify_code");
}
