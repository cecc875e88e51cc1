/*
 * Stand-in for Android-PickerView's time listener (com.contrarywind:Android-PickerView), which no
 * registry here serves: told the chosen date when the choice is confirmed.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
