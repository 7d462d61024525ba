package com.ss.union.game.sdk.core.base.debug.automatic_detection.model;

/**
 * A named parameter (e.g. an ad unit id) shown in the detection tool; the value is never null.
 */
public class DetectionParam {
    public String key;
    private String value;

    public DetectionParam(String key, String value) {
        this.key = key;
        // A null value becomes "" so readers need no null check. The key is kept as given, even if
        // it is null.
        this.value = value == null ? "" : value;
    }

    public String getValue() {
        return value;
    }
}
