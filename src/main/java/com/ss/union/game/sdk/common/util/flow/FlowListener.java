package com.ss.union.game.sdk.common.util.flow;

/**
 * Told about the progress of a FlowList.
 */
public interface FlowListener {
    /**
     * All callbacks arrive on the main thread, an item's finish before the next item's start.
     */
    void onItemStart(FlowItem item);

    void onItemFinish(FlowItem item);

    void onFlowFinish();
}
