/*
 * Times named steps with a monotonic clock. Per-key start instants and summed pause windows let
 * end() report elapsed time minus paused time. All state lives in three maps guarded by the
 * instance lock. For each key the expected order is start, then any number of
 * ignoreStart/ignoreEnd pairs, then end.
 */
package com.ss.union.game.sdk.common.util.executeTime.impl;

import android.os.SystemClock;

import com.ss.union.game.sdk.common.util.executeTime.in.IExecutorTimeLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures init steps per key. Time between ignoreStart and ignoreEnd (e.g. while a dialog waits
 * for the user) is left out of the step's time.
 */
public class InitTime {
    private static final InitTime INSTANCE = new InitTime();

    private final Map<String, Long> startTimes = new HashMap<>();
    private final Map<String, Long> ignoreStartTimes = new HashMap<>();
    private final Map<String, Long> ignoredTimes = new HashMap<>();
    private IExecutorTimeLogger logger;

    public static InitTime getInstance() {
        return INSTANCE;
    }

    public void setLogger(IExecutorTimeLogger logger) {
        this.logger = logger;
    }

    public synchronized void start(String key) {
        startTimes.put(key, SystemClock.elapsedRealtime());
        // Restarting a key discards any pause total and any open pause left over from the key's
        // previous run.
        ignoredTimes.remove(key);
        ignoreStartTimes.remove(key);
    }

    public synchronized void end(String key) {
        Long start = startTimes.remove(key);
        // An end without a matching start logs nothing.
        if (start == null) {
            return;
        }
        Long ignored = ignoredTimes.remove(key);
        long ignoredMs = ignored == null ? 0 : ignored;
        // Example: start at 1000, a pause from 1200 to 1700 and end at 2000 give 2000 - 1000 - 500
        // = 500ms.
        long cost = SystemClock.elapsedRealtime() - start - ignoredMs;
        log(key + " cost " + cost + "ms (ignored " + ignoredMs + "ms)");
    }

    public synchronized void ignoreStart(String key) {
        ignoreStartTimes.put(key, SystemClock.elapsedRealtime());
    }

    public synchronized void ignoreEnd(String key) {
        Long start = ignoreStartTimes.remove(key);
        if (start == null) {
            return;
        }
        long spent = SystemClock.elapsedRealtime() - start;
        Long total = ignoredTimes.get(key);
        // Pauses add up, so two 300ms windows subtract 600ms at end.
        ignoredTimes.put(key, (total == null ? 0 : total) + spent);
        log(key + " ignore " + spent + "ms");
    }

    private void log(String message) {
        if (logger != null) {
            logger.log(message);
        }
    }
}
