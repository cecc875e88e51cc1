/*
 * Inflates its layout into this vertical LinearLayout and keeps references to the title, OK and
 * cancel views and the three wheels. Within this code, only the year wheel receives data, is read
 * and can be selected, while the month and day wheels can only be shown or hidden. The OK and
 * cancel listeners come from the caller, which reads getYear when OK is clicked.
 */
package com.main.edu.project.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.main.edu.project.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A title bar with cancel/OK over year, month and day wheels (PickerView).
 */
public class DayTimePickerView extends LinearLayout {

    private final TextView titleView;
    private final View okView;
    private final View cancelView;
    private final PickerView yearPicker;
    private final PickerView monthPicker;
    private final PickerView dayPicker;

    public DayTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true adds the inflated children directly to this layout, which is why the
        // findViewById calls below, on this view, find them and must come after it.
        LayoutInflater.from(context).inflate(R.layout.widget_picker_day_time, this, true);
        titleView = (TextView) findViewById(R.id.picker_title);
        okView = findViewById(R.id.picker_ok);
        cancelView = findViewById(R.id.picker_cancel);
        yearPicker = (PickerView) findViewById(R.id.picker_year);
        monthPicker = (PickerView) findViewById(R.id.picker_month);
        dayPicker = (PickerView) findViewById(R.id.picker_day_wheel);
    }

    public void setYearList(List<String> years) {
        // PickerView rotates the list it is given, so it gets its own copy.
        yearPicker.setData(new ArrayList<String>(years));
    }

    public void setListeners(View.OnClickListener onOkClickListener, View.OnClickListener onCancelClickListener) {
        okView.setOnClickListener(onOkClickListener);
        cancelView.setOnClickListener(onCancelClickListener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getYear() {
        // Returns whichever entry is centred on the wheel at the moment, which may differ from the
        // one last given to setYear if the user scrolled.
        return yearPicker.getCenterString();
    }

    public void setYear(String year) {
        yearPicker.selectItem(year);
    }

    public void setmDayShow(int visibility) {
        // Takes a View visibility constant such as View.GONE and passes it unchanged to the day
        // wheel; setmMonthShow does the same for the month wheel.
        dayPicker.setVisibility(visibility);
    }

    public void setmMonthShow(int visibility) {
        monthPicker.setVisibility(visibility);
    }
}
