/*
 * Stores the most recently passed activity in a static WeakReference, so the field never keeps a
 * finished activity from being garbage collected.
 */
package com.main.edu.project.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Records the activity being shown.
 */
public class ActivityTracker {

    private static WeakReference<Activity> current;

    public static void onResume(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
