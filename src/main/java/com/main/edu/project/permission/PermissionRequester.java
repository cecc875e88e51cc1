/*
 * Requests runtime permissions for one activity. checkPermissions stores the list and asks the
 * system when any permission is denied. requestPermissions reuses that stored list with request
 * code 200. allGranted reads the grant results the activity gets back later.
 */
package com.main.edu.project.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

public class PermissionRequester {

    private String[] permissions;
    private Activity activity;
    private ActivityHolder activityHolder;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
        activityHolder = new ActivityHolder(activity);
    }

    public boolean checkPermissions(String[] permissions) {
        // Stored so that requestPermissions can send the same list again later.
        this.permissions = permissions;
        PermissionChecker permissionChecker = new PermissionChecker(activity);
        if (permissionChecker.isAnyPermissionDenied(permissions)) {
            requestPermissions();
        }
        // Checked again right after the request is posted. The system answers later through the
        // activity's onRequestPermissionsResult, so this value reflects the state before the user
        // replies.
        return permissionChecker.isAnyPermissionDenied(permissions);
    }

    /**
     * Uses the stored list, so checkPermissions must have run first.
     */
    public void requestPermissions() {
        ActivityCompat.requestPermissions(activity, permissions, 200);
    }

    /**
     * Stops at the first denied entry: {GRANTED, DENIED} gives false, and {GRANTED, GRANTED} gives
     * true.
     */
    public boolean allGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            // An empty array counts as all granted.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

}
