package com.main.edu.project.views;

import android.app.Activity;
import android.content.Context;

import com.main.edu.project.utils.ScreenUtils;

/**
 * How far above the screen's bottom edge a bottom popup must sit to stay clear of the navigation bar.
 */
public class PopupOffset {

    public static int getBottomOffset(Context context) {
        return context instanceof Activity ? ScreenUtils.getHeightOffset((Activity) context) : 0;
    }
}
