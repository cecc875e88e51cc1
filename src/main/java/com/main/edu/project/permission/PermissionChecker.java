/*
 * Tells whether any of several runtime permissions is currently denied, checking them against the
 * application context.
 */
package com.main.edu.project.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

    private final Context appContext;

    public PermissionChecker(Context context) {
        // Keeps only the application context, so the checker holds no reference to the activity
        // that created it.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Returns true at the first denied permission. An empty argument list returns false.
     */
    public boolean isAnyPermissionDenied(String... permissions) {
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                return true;
            }
        }
        return false;

    }

    private boolean isPermissionDenied(String permission) {
        // A permission counts as denied only when checkSelfPermission returns PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
