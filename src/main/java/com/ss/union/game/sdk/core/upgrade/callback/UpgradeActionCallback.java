package com.ss.union.game.sdk.core.upgrade.callback;

/**
 * The player's choice in the upgrade dialog.
 */
public interface UpgradeActionCallback {
    /**
     * Called after trying to open the download page, even if opening failed.
     */
    void onUpgrade();

    void onCancel();
}
