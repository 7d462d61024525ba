package com.ss.union.game.sdk.core.base.debug.automatic_detection.constants;

/**
 * Kinds and results of the integration checks shown by the detection tool.
 */
public class LGDetectionConstant {

    /**
     * The report shows each type by its lower-case name, so renaming a constant changes the text
     * on screen.
     */
    public enum DetectionType {
        INIT,
        PRIVACY,
        ACCOUNT,
        AD
    }

    public enum DetectionState {
        PASS,
        FAIL
    }
}
