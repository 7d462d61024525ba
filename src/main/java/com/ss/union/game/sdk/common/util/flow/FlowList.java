/*
 * Runs a queue of steps one at a time on the main thread, moving on when the current step reports
 * finish. runNext moves index forward and attaches the step. onItemFinish accepts a finish only
 * from the step at index, then tells the listeners and continues. Listeners hear each start and
 * finish and, after the last step, onFlowFinish.
 */
package com.ss.union.game.sdk.common.util.flow;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs FlowItems in order: each doIt starts on the main thread after the previous item's finish().
 */
public class FlowList {
    private static final String TAG = "FlowList";

    private final List<FlowItem> items = new ArrayList<>();
    private final List<FlowListener> listeners = new ArrayList<>();
    /**
     * Stays -1 until start() and equals items.size() once the flow has run past its last step.
     */
    private int index = -1;

    public FlowList() {
    }

    public FlowList then(FlowItem item) {
        if (item != null) {
            items.add(item);
        }
        return this;
    }

    public FlowList register(FlowListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public void start() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                runNext();
            }
        });
    }

    void onItemFinish(final FlowItem item) {
        synchronized (this) {
            // Finish reports from a step other than the current one, or arriving before start or
            // after the end, are ignored.
            if (index < 0 || index >= items.size() || items.get(index) != item) {
                return;
            }
        }
        // Advancing through a post means a step that finishes inside doIt does not start the next
        // step recursively on the same stack.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Listeners are iterated over a copy, so a callback can register another listener
                // without disturbing the loop.
                for (FlowListener listener : new ArrayList<>(listeners)) {
                    listener.onItemFinish(item);
                }
                runNext();
            }
        });
    }

    private void runNext() {
        FlowItem item;
        synchronized (this) {
            index++;
            // An empty flow goes straight to onFlowFinish.
            if (index >= items.size()) {
                item = null;
            } else {
                item = items.get(index);
                // attach clears the step's finished flag, so the same step object can run again in
                // a later flow.
                item.attach(this);
            }
        }
        if (item == null) {
            for (FlowListener listener : new ArrayList<>(listeners)) {
                listener.onFlowFinish();
            }
            return;
        }
        for (FlowListener listener : new ArrayList<>(listeners)) {
            listener.onItemStart(item);
        }
        try {
            item.doIt();
        } catch (Throwable t) {
            LogUtils.log(TAG, "item " + item + " failed: " + t);
            item.finish();
        }
    }
}
