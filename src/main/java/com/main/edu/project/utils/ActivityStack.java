/*
 * Keeps a process-wide list of weak references to open activities, with the newest at index 0, so
 * screens can be finished in bulk or capped per class without the list keeping them alive.
 * Activities are added through addActivity or addActivityWithLimit. removeActivity removes one by
 * identity, and finishOthersActivities clears everything except instances of one class.
 */
package com.main.edu.project.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
    private static List<WeakReference<Activity>> activityStack = Collections
            .synchronizedList(new LinkedList<>());

    /**
     * Keeps only entries whose activity is alive and has the same simple class name; every other
     * entry, including ones whose activity was already collected, is removed and, if still alive,
     * finished.
     */
    public static void finishOthersActivities(Class activityClass) {
        if (activityStack.size() > 0) {
            for (Iterator<WeakReference<Activity>> it = activityStack.iterator(); it.hasNext(); ) {
                Activity otherActivity = it.next().get();

                if (otherActivity != null &&
                        otherActivity.getClass().getSimpleName().equals(activityClass.getSimpleName())) {
                    continue;
                }
                it.remove();
                finishActivity(otherActivity);
            }
        }

    }

    public static void removeActivity(Activity activity) {
        if (activityStack.size() > 0) {
            for (Iterator<WeakReference<Activity>> it = activityStack.iterator(); it.hasNext(); ) {
                // Matches by identity and removes only the first matching entry.
                if (activity == it.next().get()) {
                    it.remove();
                    break;
                }
            }
        }
    }

    public static void addActivity(Activity activity) {
        addActivityWithLimit(activity, 0);
    }

    // 对activity进行限制
    // 限制同一个activity最多存在的数量
    public static void addActivityWithLimit(Activity activity, int maxNum) {
        // Inserting at the front makes index 0 the newest, so scanning from the end visits the
        // oldest entries first.
        activityStack.add(0, toWeakReference(activity)); // add to front
        // A maxNum of 0 or less means no cap. Otherwise live entries with the same full class name
        // are counted, the new one included, and the excess is finished oldest first; e.g. with
        // maxNum 2 and two older instances the count is 3, so the oldest one is removed and
        // finished.
        if (maxNum > 0) {
            int index = 0;
            int existCount = 0;
            for (index = activityStack.size() - 1; index >= 0; index--) {
                Activity otherActivity = activityStack.get(index).get();

                if (otherActivity != null && activity.getClass().getName().equals(
                        otherActivity.getClass().getName()))
                    existCount++;
            }
            int needCloseNum = existCount - maxNum;
            if (needCloseNum > 0) {
                for (index = activityStack.size() - 1; index >= 0
                        && needCloseNum != 0; index--) {
                    Activity otherActivity = activityStack.get(index).get();

                    if (otherActivity != null && activity.getClass().getName().equals(
                            otherActivity.getClass().getName())) {
                        Activity activityInter = activityStack.remove(index)
                                .get();
                        finishActivity(activityInter);
                        needCloseNum--;
                    }
                }
            }
        }
    }

    private static WeakReference<Activity> toWeakReference(Activity activity) {
        return new WeakReference<>(activity);
    }

    private static void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
