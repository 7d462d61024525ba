package com.ss.union.game.sdk.core.realName.callback;

/**
 * Told when the real-name reminder is dismissed.
 */
public interface LGRealNameReminderCallback {
    /**
     * Called for both the confirm button and the close button of the reminder.
     */
    void close();
}
