/*
 * Contract for reading A/B experiment settings from a config JSON object.
 */
package com.ss.union.game.sdk.core.base.config.ab_config.callback;

import org.json.JSONObject;

public interface AbConfigParser {
    void parse(JSONObject jsonObject);
}
