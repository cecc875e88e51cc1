/*
 * A plain View with only the context constructor and no drawing of its own.
 */
package com.main.edu.project.utils;

import android.content.Context;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context) {
        super(context);
    }
}
