/*
 * Stand-in for Android-PickerView's options picker (com.contrarywind:Android-PickerView), which no
 * registry here serves: a dialog with one column, or two linked ones (the second lists the items
 * belonging to the first column's choice); confirming hands the chosen indexes to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final String title;
    private final OnOptionsSelectListener listener;
    private List<T> options1;
    private List<List<T>> options2;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        options1 = options1Items;
        options2 = options2Items;
    }

    /**
     * New wheels are built on each call, so every show opens at the first items, unlike the
     * library's picker, which keeps its wheels and their positions between shows.
     */
    public void show() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker first = new NumberPicker(context);
        fill(first, options1);
        row.addView(first, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        final NumberPicker second;
        if (options2 != null) {
            second = new NumberPicker(context);
            fill(second, options2.isEmpty() ? null : options2.get(0));
            first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(second, newVal < options2.size() ? options2.get(newVal) : null);
                }
            });
            row.addView(second, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        } else {
            second = null;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(row)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOptionsSelect(first.getValue(), second == null ? 0 : second.getValue(), 0, null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static void fill(NumberPicker picker, List<?> items) {
        String[] names = new String[items == null || items.isEmpty() ? 1 : items.size()];
        for (int i = 0; i < names.length; i++) {
            // Items are shown only by their toString, unlike the library, which first uses
            // getPickerViewText when an item implements its IPickerViewData.
            names[i] = items == null || items.isEmpty() ? "" : String.valueOf(items.get(i));
        }
        // The shown names must be cleared before the range shrinks below them.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }
}
