/*
 * A ScrollView that takes a gesture from its children as soon as the finger has moved vertically
 * more than the touch slop from where it went down, measured in screen coordinates.
 */
package com.main.edu.project.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class MyScrollview extends ScrollView {
    private int lastRawX, lastRawY;
    private int touchSlop;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = Math.abs((int) event.getRawY() - lastRawY);
                // Returning true takes the events from the child. Horizontal movement is never
                // checked, so only the vertical distance counts.
                if (deltaY > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    public MyScrollview(Context context) {
        this(context, null);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
