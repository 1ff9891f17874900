/*
 * Tracks living activities through the application's lifecycle callbacks: creating an activity
 * appends it, resuming moves it to the end, and destroying removes it. The list's last entry is
 * therefore the most recently resumed activity that is still alive. Only init registers the
 * callbacks. An activity created before init ran is never listed, because resuming only moves
 * entries that are already present.
 */
package app.core.map.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's living activities in order, the last resumed on top, once init has registered
 * it with the application (later calls do nothing).
 */
public final class ActivityTracker {

    /**
     * Holds strong references until onActivityDestroyed removes them; the order is creation order,
     * reshuffled by each resume.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private static boolean registered;

    private ActivityTracker() {
    }

    public static synchronized void init(Application application) {
        if (registered) {
            return;
        }
        // The flag is set under the class lock before registering, so a second or concurrent init
        // returns early and the callbacks are never registered twice.
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // remove returns false for an activity that was created before init, so that
                // activity stays untracked instead of being added here.
                if (activities.remove(activity)) {
                    activities.add(activity);
                }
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
                activities.remove(activity);
            }
        });
    }

    public static int getActivityCount() {
        return activities.size();
    }

    /** The last resumed living activity, or null. */
    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
