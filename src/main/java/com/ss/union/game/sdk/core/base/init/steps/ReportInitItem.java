package com.ss.union.game.sdk.core.base.init.steps;

import com.ss.union.game.sdk.common.util.flow.FlowItem;

/**
 * Flow step that does no work and finishes at once; AppLog needs no start of its own.
 */
public class ReportInitItem extends FlowItem {
    @Override
    public void doIt() {
        // The step finishes at once, which still gives a timed "ReportInit" step.
        finish();
    }

    @Override
    public String toString() {
        return "ReportInit";
    }
}
