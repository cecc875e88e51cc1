/*
 * Draws a two-option true/false question whose choices live in question.getResult(). On first draw
 * it seeds the question's answer_type list from the saved answer, then checks the box whose
 * position is in that list. Checking a box replaces the list with that one position and redraws,
 * so at most one option stays checked; unchecking removes it. answer_type holds zero-based option
 * indexes as strings.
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

public class ChoiceQuestionAdapter extends BaseAdapter {

    private Context context;
    private ExamQuestionBean.DataBean.QuestionBean question;
    private String label;

    public ChoiceQuestionAdapter(Context context, ExamQuestionBean.DataBean.QuestionBean question, String label) {
        this.context = context;
        this.question = question;
        this.label = label;
    }

    @Override
    public int getCount() {
        // The row count comes from the result list, but only the first two rows get labels below.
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
        final TextView textView = (TextView) view.findViewById(R.id.tv_choice);
        final TextView textView_result = (TextView) view.findViewById(R.id.tv_result);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.select_box);
        textView.setVisibility(View.GONE);
        // Row 0 is labelled 正确 (correct) and every other row 错误 (wrong), so the option text in
        // result is not shown.
        if (position == 0) {
            textView_result.setText("正确");
        } else {
            textView_result.setText("错误");
        }
        // answer must be non-null, since it is trimmed below.
        final String answer = question.getAnswer();
        // the saved answer is 1-based; selections are stored as 0-based option indexes
        if (question.getAnswer_type().size() == 0 && !TextUtils.isEmpty(answer.trim())) {
            question.getAnswer_type().add((Integer.valueOf(answer) - 1) + "");
        }
        // A recycled row still holds the listener of the option it showed before.
        checkBox.setOnCheckedChangeListener(null);
        // Example: a saved answer of "2" was stored as "1", so only the second row, labelled 错误,
        // is checked.
        if (question.getAnswer_type().contains(position + "")) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Clearing before adding keeps a single selection; notifyDataSetChanged then
                    // redraws the rows so the other box is unchecked.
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
