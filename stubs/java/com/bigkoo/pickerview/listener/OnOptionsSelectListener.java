/*
 * Stand-in for Android-PickerView's options listener (com.contrarywind:Android-PickerView), which no
 * registry here serves: told the chosen index of each column when the choice is confirmed.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
