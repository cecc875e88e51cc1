/*
 * Popup wrapping a DayTimePickerView from its layout and forwarding the list, selection, title,
 * button and column-visibility setters so callers never touch the picker directly.
 */
package com.main.edu.project.views;

import android.content.Context;
import android.view.View;

import com.main.edu.project.R;

import java.util.List;

public class DayTimePopup extends InflatedPopup {

  /**
   * Assigned by initViews during the superclass constructor; having no initializer, it keeps that
   * value once this class's own initialization runs.
   */
  private DayTimePickerView dayPicker;

  public DayTimePopup(Context context) {
    super(context);
  }

  @Override protected int getLayoutId() {
    return R.layout.widget_picker_day_my_layout;
  }

  @Override protected void initViews(View contentView) {

    dayPicker = (DayTimePickerView) contentView.findViewById(R.id.picker_day);
  }

  @Override
  protected int getContentId() {
    // InflatedPopup dismisses on touches released above the top of this view.
    return R.id.pop_layout;
  }

  public void setYears(List<String> years) {
    if (null != dayPicker) {
      dayPicker.setYearList(years);
    }
  }

  public void setButtonListeners(View.OnClickListener onOkClickListener, View.OnClickListener onCancelClickListener) {
    if (null != dayPicker) {
      dayPicker.setListeners(onOkClickListener, onCancelClickListener);
    }
  }

  public void setTitle(String title) {
    dayPicker.setTitle(title);
  }

  public String getYear() {
   return dayPicker.getYear();
  }

  public void setYear(String currentYear) {
    dayPicker.setYear(currentYear);
  }
  /**
   * Takes a View visibility constant such as View.GONE.
   */
  public void setDayShow(int dayShow) {
    dayPicker.setmDayShow(dayShow);
  }

  public void setMonthShow(int monthShow) {
    dayPicker.setmMonthShow(monthShow);
  }
}
