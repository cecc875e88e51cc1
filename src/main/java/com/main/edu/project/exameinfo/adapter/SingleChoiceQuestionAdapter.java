/*
 * Draws a single-choice question with options lettered A to L, one checkbox each. On first draw it
 * converts the one-based saved answer to a zero-based string index in the question's answer_type
 * list, then checks the box whose position is in that list. Checking a box replaces the list with
 * that position and calls notifyDataSetChanged, so the rows are redrawn with only the new choice
 * checked; unchecking removes it.
 */
package com.main.edu.project.exameinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.main.edu.project.R;
import com.main.edu.project.exameinfo.beans.ExamQuestionBean;

public class SingleChoiceQuestionAdapter extends BaseAdapter {
    private Context context;
    private ExamQuestionBean.DataBean.QuestionBean question;

    public SingleChoiceQuestionAdapter(Context context, ExamQuestionBean.DataBean.QuestionBean question) {
        this.context = context;
        this.question = question;
    }

    @Override
    public int getCount() {
        return question.getResult().size();
    }

    @Override
    public Object getItem(int i) {
        return question.getResult().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_question_single, null);
        }
        // Only twelve letters exist, so more than twelve options throws
        // ArrayIndexOutOfBoundsException at position 12.
        String option[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};
        TextView textView = (TextView) view.findViewById(R.id.tv_choice);
        TextView textView_result = (TextView) view.findViewById(R.id.tv_result);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.select_box);
        textView.setText(option[position] + "、");
        textView_result.setText(question.getResult().get(position));
        // answer must be non-null, since it is trimmed before the checks.
        String answer = question.getAnswer();
        if (!TextUtils.isEmpty(answer.trim())) {//答案不为空
            if (question.getAnswer_type().size() == 0) {//没做过答案
                if (!TextUtils.isEmpty(answer.trim())) {//不是空格
                    // The untrimmed string is parsed, so it must be a plain decimal number; "3" is
                    // stored as "2", which checks option C.
                    question.getAnswer_type().add((Integer.valueOf(answer) - 1) + "");
                }
            }
        }
        // A recycled row still holds the listener of the option it showed before.
        checkBox.setOnCheckedChangeListener(null);
        if (question.getAnswer_type().contains(position + "")) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //判断是否点中了
                if (b) {
                    // Clearing first keeps a single selection, and the redraw unchecks whichever
                    // box was checked before.
                    question.getAnswer_type().clear();
                    question.getAnswer_type().add(position + "");
                    notifyDataSetChanged();
                } else {
                    question.getAnswer_type().remove(position + "");
                }
                Log.e("zw--", question.getAnswer_type().toString());
            }
        });
        return view;
    }
}
