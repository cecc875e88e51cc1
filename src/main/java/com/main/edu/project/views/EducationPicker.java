/*
 * Shows a single-column picker of education options and reports the chosen option's key and
 * display value. The options are parsed once from the common.json asset into a JobSearchCondition
 * when the lazily created singleton is built. show flattens them into display strings and opens a
 * DayTimePopup with its day and month columns hidden. The OK button then maps the selected string
 * back to its key by matching values.
 */
package com.main.edu.project.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.main.edu.project.config.MainApplication;
import com.main.edu.project.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class EducationPicker {
    /**
     * Overwritten on every show call and read again when OK is pressed, so the confirm handler
     * sees the list from the latest show.
     */
    private List<JobSearchCondition.EducationOption> educationList;

    public static  final EducationPicker getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE when this holder is first used, that is, on the first getInstance
     * call.
     */
    private static class InstanceHolder{
        static final EducationPicker INSTANCE = new EducationPicker();
    }

    public interface OnValueSelectedListener {

        void onValueSelected(String key, String value);
    }
    private JobSearchCondition education;

    private EducationPicker(){
        if (education == null){
            String json = ScreenUtils.readAssetText(
                    "common.json", MainApplication.getInstance());
            Gson gson = new Gson();
            education = gson.fromJson(json, JobSearchCondition.class);
        }
    }
    public void show(Context context, View v, String value, OnValueSelectedListener listener){
        educationList = education.getTalEducation();
        List<String> talEducationList = new ArrayList<String>();
        final List<String> talKeyList = new ArrayList<String>();
        // Null and empty both become an empty string before being passed as the initial selection.
        if (TextUtils.isEmpty(value)){
            value = "";
        }
        for (int i = 0; i < educationList.size(); i++) {
            talEducationList.add(educationList.get(i).getValue());
            talKeyList.add(educationList.get(i).getKey());
        }
        showPicker(context, v, "", value, listener, talEducationList, talKeyList);
    }



    private void showPicker(final Context context, View view, String title, String value,
                            final OnValueSelectedListener listener,
                            final List<String> talEducationList, final List<String> talKeyList) {
        final DayTimePopup picker = new DayTimePopup(context);
        picker.setTitle(title);
        picker.setYears(talEducationList);
        picker.setYear(value);
        picker.showAtBottom(view);
        picker.setMonthShow(View.GONE);
        picker.setDayShow(View.GONE);
        picker.setButtonListeners(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                picker.dismiss();
                String talEducation = picker.getYear();
                if (educationList != null){
                    // Linear search by display value. Each entry whose value equals the selection
                    // fires the listener, so duplicate values give several callbacks and no match
                    // gives none.
                    for (int i = 0; i < educationList.size(); i++){
                        if (educationList.get(i).getValue().equals(talEducation)){
                            String key = educationList.get(i).getKey();
                            listener.onValueSelected(key, talEducation);
                        }
                    }
                }
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                picker.dismiss();
            }
        });
    }

}
