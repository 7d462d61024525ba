/*
 * Keeps a list of live activities, fed by Application lifecycle callbacks, and answers from it
 * which activity is on top or at the bottom. init must run once with any context to register the
 * Tracker. Until then the list stays empty, getTopActivity returns null and runOnTopActivity
 * queues every action. Created and resumed activities move to the end of the list and destroyed
 * ones leave it. A started count turns the first start and the last stop into foreground and
 * background events for registered listeners, and queued actions run on the next resume.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Tracks the live activities of the app through the Application lifecycle callbacks.
 */
public class ActivityUtils {
    private static final String TAG = "ActivityUtils";

    /** Live activities, oldest first; the last one is the most recently created or resumed. */
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    /**
     * Actions posted while no unfinished activity was tracked; the next onActivityResumed drains
     * and clears them in order.
     */
    private static final List<TopActivityAction> PENDING_ACTIONS = new ArrayList<>();
    /**
     * Notified on the first start and the last stop; callbacks iterate over a copy, so a listener
     * may register another listener without disturbing the loop.
     */
    private static final List<ForegroundListener> FOREGROUND_LISTENERS = new ArrayList<>();
    /**
     * Counts activities between onStart and onStop, with 0 meaning background; only the Tracker
     * changes it.
     */
    private static int startedCount = 0;
    private static boolean initialized = false;

    /**
     * Registers the Tracker once, so callbacks are never doubled. If no Application is found from
     * the context or globally, it logs and leaves initialized false, so a later call can try
     * again.
     */
    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        Application application = application(context);
        if (application == null) {
            LogUtils.log(TAG, "init fail, no application");
            return;
        }
        application.registerActivityLifecycleCallbacks(new Tracker());
        initialized = true;
    }

    /**
     * Walks back from the newest entry and skips activities that are finishing, so one that has
     * called finish but is not yet destroyed is passed over. Returns null when the list is empty
     * or every activity is finishing.
     */
    public static Activity getTopActivity() {
        synchronized (ACTIVITIES) {
            for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
                Activity activity = ACTIVITIES.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * The oldest tracked activity, even if it is finishing; null when none are tracked.
     */
    public static Activity getBottomActivity() {
        synchronized (ACTIVITIES) {
            return ACTIVITIES.isEmpty() ? null : ACTIVITIES.getFirst();
        }
    }

    /**
     * False for a null context; a configuration that is neither landscape nor portrait makes both
     * this and isPortrait false.
     */
    public static boolean isLandscape(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Finishes every live activity and kills the process.
     */
    public static void exitApp() {
        List<Activity> activities;
        synchronized (ACTIVITIES) {
            // Copying under the lock lets finish() run outside it and keeps the loop independent
            // of removals made by onActivityDestroyed.
            activities = new ArrayList<>(ACTIVITIES);
        }
        for (Activity activity : activities) {
            activity.finish();
        }
        // finish() only requests the close, so killing the process at once can come before the
        // activities are destroyed.
        Process.killProcess(Process.myPid());
    }

    /**
     * Runs the action on the main thread with the top activity, or with the next resumed one when
     * there is none yet.
     */
    public static void runOnTopActivity(final TopActivityAction action) {
        // Posting means the action never runs synchronously, even on the main thread with a top
        // activity present; the top activity is looked up when the post runs, not when this is
        // called.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Activity top = getTopActivity();
                if (top != null) {
                    action.run(top);
                } else {
                    // Held until the next onActivityResumed, which runs it with the activity being
                    // resumed.
                    synchronized (PENDING_ACTIONS) {
                        PENDING_ACTIONS.add(action);
                    }
                }
            }
        });
    }

    /**
     * Looks up the Application through GlobalApplicationUtils rather than the init context, and
     * does nothing when none is found; unregister behaves the same way.
     */
    public static void registerActivityLifecycleCallbacks(LifecycleCallbacks callbacks) {
        Application application = GlobalApplicationUtils.getApplication();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public static void unregisterActivityLifecycleCallbacks(LifecycleCallbacks callbacks) {
        Application application = GlobalApplicationUtils.getApplication();
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }

    public static void registerForegroundListener(ForegroundListener listener) {
        synchronized (FOREGROUND_LISTENERS) {
            FOREGROUND_LISTENERS.add(listener);
        }
    }

    /**
     * Tries the context itself, then its application context, then the global lookup; a null
     * context goes straight to the global lookup.
     */
    private static Application application(Context context) {
        if (context instanceof Application) {
            return (Application) context;
        }
        if (context != null && context.getApplicationContext() instanceof Application) {
            return (Application) context.getApplicationContext();
        }
        return GlobalApplicationUtils.getApplication();
    }

    private static List<ForegroundListener> foregroundListeners() {
        synchronized (FOREGROUND_LISTENERS) {
            return new ArrayList<>(FOREGROUND_LISTENERS);
        }
    }

    /**
     * Removing first keeps each activity in the list at most once, so resuming an older activity
     * moves it to the end instead of adding a duplicate.
     */
    private static void moveToTop(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }
    }

    private static class Tracker extends LifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            moveToTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: A starts (count 1, onForeground), B starts over it (2), A stops (1, no
            // event), B stops (0, onBackground).
            startedCount++;
            if (startedCount == 1) {
                for (ForegroundListener listener : foregroundListeners()) {
                    listener.onForeground(activity);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resuming moves the activity to the end, so after the user returns to an older
            // activity it is the top again.
            moveToTop(activity);
            List<TopActivityAction> actions;
            // The queue is copied and cleared under the lock, then run outside it, so an action
            // can queue more work without touching the list being iterated.
            synchronized (PENDING_ACTIONS) {
                actions = new ArrayList<>(PENDING_ACTIONS);
                PENDING_ACTIONS.clear();
            }
            for (TopActivityAction action : actions) {
                action.run(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The guard keeps the count from going negative when a stop arrives for an activity
            // whose start was not counted, such as one started before init.
            if (startedCount > 0) {
                startedCount--;
                if (startedCount == 0) {
                    for (ForegroundListener listener : foregroundListeners()) {
                        listener.onBackground();
                    }
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (ACTIVITIES) {
                ACTIVITIES.remove(activity);
            }
        }
    }

    /**
     * Empty lifecycle callbacks; callers override what they need.
     */
    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public interface TopActivityAction {
        void run(Activity activity);
    }

    /**
     * onForeground receives the activity whose start moved the count from 0 to 1.
     */
    public interface ForegroundListener {
        void onForeground(Activity activity);

        void onBackground();
    }
}
