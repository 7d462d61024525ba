package com.ss.union.game.sdk.core.base.debug.automatic_detection.model;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

import java.util.List;

/**
 * Result of one detection type: its lower-case name, FAIL if any of its checks failed, and the
 * messages of the failed checks.
 */
public class DetectionItem {
    /**
     * This is the lower-case type name, for example "ad" for DetectionType.AD.
     */
    public String name;
    private LGDetectionConstant.DetectionState state;
    private List<String> details;

    public DetectionItem(String name, LGDetectionConstant.DetectionState state, List<String> details) {
        this.name = name;
        this.state = state;
        this.details = details;
    }

    public LGDetectionConstant.DetectionState getState() {
        return state;
    }

    /**
     * Returns the list given to the constructor. It is empty when every check of the type passed.
     */
    public List<String> getDetails() {
        return details;
    }
}
