package app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive now, in the order they were created.
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<Activity>();
    private static String userId;

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /** The user the activities from now on belong to. */
    public static void bindUser(Activity activity, String userId) {
        ActivityCollector.userId = userId;
    }

    public static void finishAllExcept(Activity keep) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity != keep && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
