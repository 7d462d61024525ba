/*
 * Sends the show and confirm events of the limit page through PageStater V1.
 */
package com.ss.union.game.sdk.core.antiAddiction.track;

import com.ss.union.game.sdk.core.base.event.PageStater;

/**
 * Analytics of the anti-addiction limit page.
 */
public class AntiAddictionTracker {
    /**
     * Both events share this type and differ only in their event name.
     */
    private static final String EVENT_TYPE = "anti_addiction_window";

    public static void trackShow() {
        PageStater.V1.onEvent(EVENT_TYPE, "anti_addiction_window_show");
    }

    public static void trackConfirm() {
        PageStater.V1.onEvent(EVENT_TYPE, "anti_addiction_window_confirm");
    }
}
