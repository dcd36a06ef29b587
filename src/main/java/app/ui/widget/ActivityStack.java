/*
 * Finds the activity below a given one in a shared list. Scanning from the end, it matches
 * currentActivity by reference and returns the nearest earlier non-null, unfinished entry, or null
 * if there is none.
 */
package app.ui.widget;

import android.app.Activity;

import java.util.LinkedList;

public final class ActivityStack {
    public static LinkedList<Activity> activities = new LinkedList<>();

    public static Activity previousActivity(Activity currentActivity) {
        boolean take = false;
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (take) {
                Activity activity = activities.get(i);
                if (activity != null && !activity.isFinishing())
                    return activity;
            } else if (activities.get(i) == currentActivity) take = true;
        }
        return null;
    }
}
