/*
 * Wraps the Activity passed to its constructor; PermissionRequester creates one for its own
 * activity.
 */
package com.main.edu.project.permission;

import android.app.Activity;

public class ActivityHolder {

    private Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

}
