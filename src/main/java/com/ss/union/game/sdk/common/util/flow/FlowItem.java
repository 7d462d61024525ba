package com.ss.union.game.sdk.common.util.flow;

/**
 * One step of a FlowList. doIt runs on the main thread; the step ends with finish(), which may be
 * called from any thread and counts only once.
 */
public abstract class FlowItem {
    private FlowList owner;
    private boolean finished;

    public abstract void doIt();

    public void finish() {
        FlowList list;
        // The flag and owner are read under the item's lock; the list is told outside it, so the
        // two locks are never held together.
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
            list = owner;
        }
        if (list != null) {
            list.onItemFinish(this);
        }
    }

    synchronized void attach(FlowList list) {
        owner = list;
        // Reset so the item can run again when reattached.
        finished = false;
    }
}
