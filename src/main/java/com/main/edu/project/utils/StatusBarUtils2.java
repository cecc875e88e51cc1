/*
 * Every public method ends up in setStatusBarColor or setTranslucent. setColor and applyStatusBar
 * behave exactly like setStatusBarColor, and setTransparent, setStatusBar and
 * setStatusBarWithToolbar behave exactly like setTranslucent. setTranslucent chooses by API level
 * and then pads the offset view through addStatusBarOffset. A view tag makes that padding happen
 * at most once per view.
 */
package com.main.edu.project.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.main.edu.project.R;

/**
 * Status bar colouring. The "translucent" forms let the layout run under the status bar, which is
 * drawn black with the given alpha (0-255), and push the given view (if any) down below it; the
 * "colour" forms only colour the bar.
 */
public class StatusBarUtils2 {

    public static void setStatusBarColor(Activity activity, int color, View view) {
        // Below API 21 this method does nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            // The colour has no effect while FLAG_TRANSLUCENT_STATUS is set, and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window to paint the bar at all.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static void setColor(Activity activity, int color, View view) {
        setStatusBarColor(activity, color, view);
    }

    public static void applyStatusBar(Activity activity, int color, View view) {
        setStatusBarColor(activity, color, view);
    }

    public static void setTranslucent(Activity activity, int alpha, View offsetView) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            // Alpha runs from 0 to 255. For example, 112 gives 0x70000000, black at about 44
            // percent, and 0 gives a fully clear bar.
            setStatusBarColor(activity, Color.argb(alpha, 0, 0, 0), null);
            View decor = window.getDecorView();
            // The flags are OR'd into the current ones, so a light-status-bar flag set by
            // StatusBarUtils survives. LAYOUT_FULLSCREEN draws the content under the bar, and
            // LAYOUT_STABLE keeps the insets steady.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            return;
        }
        // Both the API 19 and API 21+ paths reach this; below 19 the method returned early, so no
        // padding is added where content does not run under the bar.
        addStatusBarOffset(activity, offsetView);
    }

    public static void setTransparent(Activity activity, int alpha, View offsetView) {
        setTranslucent(activity, alpha, offsetView);
    }

    public static void setStatusBar(Activity activity, int alpha, View offsetView) {
        setTranslucent(activity, alpha, offsetView);
    }

    public static void setStatusBarWithToolbar(Activity activity, int alpha, Toolbar toolbar) {
        setTranslucent(activity, alpha, toolbar);
    }

    public static void applyToolbarPadding(Activity activity, Toolbar toolbar) {
        addStatusBarOffset(activity, toolbar);
    }

    /** Pads the view down by the status bar's height (once) and grows a fixed height to match. */
    private static void addStatusBarOffset(Activity activity, View view) {
        // The tag stays on the view, so later calls, such as repeated onResume runs, never stack a
        // second status-bar padding.
        if (view == null || Boolean.TRUE.equals(view.getTag(R.id.status_bar_offset))) {
            return;
        }
        int height = 0;
        // The height is the framework's status_bar_height dimension. If that resource is missing
        // the height stays 0, the padding is unchanged, and the tag is still set.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = activity.getResources().getDimensionPixelSize(resId);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only fixed heights are grown, because MATCH_PARENT and WRAP_CONTENT are negative. For
        // example, a 168 px toolbar with a 72 px status bar becomes 240 px, and the added 72 px of
        // top padding keeps its content at the same size.
        if (lp != null && lp.height > 0) {
            lp.height += height;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
        view.setTag(R.id.status_bar_offset, Boolean.TRUE);
    }
}
