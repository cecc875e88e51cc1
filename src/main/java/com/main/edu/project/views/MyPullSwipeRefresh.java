package com.main.edu.project.views;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;

public class MyPullSwipeRefresh extends SwipeRefreshLayout {
    private float lastX, lastY;
    private boolean intercepted;
    private int touchSlop;

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                lastX = ev.getX();
                intercepted = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // The decision is kept for the rest of the gesture without re-measuring.
                if (intercepted) {
                    return false;
                }

                float dY = ev.getY() - lastY;
                float dX = Math.abs(ev.getX() - lastX);
                float dYAbs = Math.abs(dY);
                if (dX > touchSlop && dX > dYAbs) {
                    intercepted = true;
                    return false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                intercepted = false;
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }

    protected MyPullSwipeRefresh() {
        super(null);
    }
}
