package com.ss.union.game.sdk.core.debug.test_tools.ui;

/**
 * Called with the position of the item picked in a list.
 */
public interface HostSegmentChangeListener {
    /**
     * Only the position is passed. Implementations map it to their own items.
     */
    void onSegmentSelected(int position);
}
