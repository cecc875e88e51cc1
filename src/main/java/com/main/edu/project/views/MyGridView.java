/*
 * A GridView that always lays out at the full height of its rows and can report touches that land
 * outside any item. onMeasure replaces the height spec with a huge AT_MOST bound. onTouchEvent
 * routes such misses to a listener only when one is set.
 */
package com.main.edu.project.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

public class MyGridView extends GridView {
    private OnTouchInvalidPositionListener invalidPositionListener;

    public interface OnTouchInvalidPositionListener {
        boolean onInvalidTouch(int action);
    }

    public void setOnTouchInvalidPositionListener(
            OnTouchInvalidPositionListener invalidPositionListener) {
        this.invalidPositionListener = invalidPositionListener;
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest size
        // that fits; AT_MOST lets the grid grow to the height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (invalidPositionListener == null) {
            return super.onTouchEvent(event);
        }
        if (!isEnabled()) {
            return isClickable() || isLongClickable();
        }
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        // A miss still goes to GridView for its own handling, but the listener's answer for the
        // masked action decides whether the event is consumed.
        if (position == AdapterView.INVALID_POSITION) {
            super.onTouchEvent(event);
            return invalidPositionListener.onInvalidTouch(event.getActionMasked());
        } else {
            return super.onTouchEvent(event);
        }
    }
}
