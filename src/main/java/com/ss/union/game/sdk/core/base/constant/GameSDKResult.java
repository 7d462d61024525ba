package com.ss.union.game.sdk.core.base.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK result classes: maps each error code to its message.
 */
public class GameSDKResult {
    /**
     * Each instance has its own map, which subclasses fill.
     */
    protected Map<Integer, String> map = new HashMap<>();
}
