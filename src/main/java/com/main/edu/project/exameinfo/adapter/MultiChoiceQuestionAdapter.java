/*
 * Draws a multiple-choice question whose options are lettered A to L, with one checkbox per
 * option. On first draw it seeds the question's answer_type list from a comma-separated saved
 * answer of one-based numbers, turning each into a zero-based string index, and then checks each
 * box whose index is in that list. Checking or unchecking a box adds or removes only that index,
 * so any number of options can stay selected.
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

/**
 * 多选题的adapter
 */
public class MultiChoiceQuestionAdapter extends BaseAdapter {
    private Context context;
    private ExamQuestionBean.DataBean.QuestionBean question;

    public MultiChoiceQuestionAdapter(Context context, ExamQuestionBean.DataBean.QuestionBean question) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_choice_question, null);
        }

        // Only twelve letters exist, so a question with more than twelve options throws
        // ArrayIndexOutOfBoundsException at position 12.
        String option[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};
        final TextView textView = (TextView) view.findViewById(R.id.tv_choice);
        TextView textView_result = (TextView) view.findViewById(R.id.tv_result);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.select_box);
        textView.setText(option[position] + "、");
        textView_result.setText(question.getResult().get(position));
        final String answer = question.getAnswer();
        // answer must be non-null, since trim is called on it before the emptiness check.
        if (!TextUtils.isEmpty(answer.trim())) {//答案不为空
            if (question.getAnswer_type().size() == 0) {//没做过答案
                // Example: "1,3" becomes ["0", "2"], checking A and C; "1, ,3" gives the same,
                // since blank parts are skipped. Each part must be a decimal number or
                // Integer.valueOf throws.
                if (answer.contains(",")) {
                    String[] answers = question.getAnswer().split(",");
                    for (int i = 0; i < answers.length; i++) {
                        if (!TextUtils.isEmpty(answers[i].trim())) {//不是空格
                            question.getAnswer_type().add((Integer.valueOf(answers[i].trim()) - 1) + "");
                        }
                    }
                } else {
                    // A single number such as " 2 " is trimmed and stored as "1", checking B.
                    question.getAnswer_type().add((Integer.valueOf(answer.trim()) - 1) + "");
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
                if (b) {
                    // The contains check keeps the list free of duplicates if the box reports
                    // checked more than once.
                    if (!question.getAnswer_type().contains(position + "")) {
                        question.getAnswer_type().add(position + "");
                    }
                } else {
                    question.getAnswer_type().remove(position + "");
                }
                Log.e("zw--", question.getAnswer_type().toString());
            }
        });
        return view;
    }
}
