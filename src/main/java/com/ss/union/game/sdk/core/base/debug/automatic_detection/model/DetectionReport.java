package com.ss.union.game.sdk.core.base.debug.automatic_detection.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One item per detection type that has been reported.
 */
public class DetectionReport {
    /**
     * This list is empty until some check is reported, and the detail dialog then shows its
     * placeholder text.
     */
    public List<DetectionItem> items = new ArrayList<>();
}
