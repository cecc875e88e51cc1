/*
 * A SwipeRefreshLayout that stops intercepting a gesture once the gesture turns mostly sideways,
 * so children that scroll horizontally keep it. A down event records the start point, each move is
 * compared with it, and up or cancel clears the flag.
 */
package com.main.edu.project.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MyPullSwipeRefresh extends SwipeRefreshLayout {
    private float lastX, lastY;
    private boolean draggingSideways;
    private int touchSlop;

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                lastX = ev.getX();
                draggingSideways = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once the flag is set it holds for the rest of the gesture, even if the gesture
                // later turns vertical.
                if (draggingSideways) {
                    return false;
                }

                float dY = ev.getY() - lastY;
                float dX = Math.abs(ev.getX() - lastX);
                float dYAbs = Math.abs(dY);
                // Sideways means a horizontal distance beyond the touch slop that is also larger
                // than the vertical one: with a slop of 24 px, a move of 30 px across and 10 px
                // down qualifies, but 20 px across does not.
                if (dX > touchSlop && dX > dYAbs) {
                    draggingSideways = true;
                    return false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                draggingSideways = false;
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }

    public MyPullSwipeRefresh(Context context) {
        this(context, null);
    }

    public MyPullSwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
