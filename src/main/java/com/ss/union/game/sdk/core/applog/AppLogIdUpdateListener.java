package com.ss.union.game.sdk.core.applog;

/**
 * Told when the AppLog device id changes.
 */
public interface AppLogIdUpdateListener {
    /**
     * oldId is "" on the immediate call made at registration.
     */
    void onIdChanged(String oldId, String newId);
}
