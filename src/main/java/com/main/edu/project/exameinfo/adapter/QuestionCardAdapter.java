/*
 * Draws the answer sheet: one numbered cell per exam question, coloured by whether that question
 * has a selection. It keeps the caller's question list by reference and reads each question's
 * answer_type list, which the choice adapters fill as options are checked, so calling
 * notifyDataSetChanged after answering updates the colours.
 */
package com.main.edu.project.exameinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.main.edu.project.R;
import com.main.edu.project.exameinfo.beans.ExamQuestionBean;

import java.util.List;

public class QuestionCardAdapter extends BaseAdapter {

    private Context context;
    private List<ExamQuestionBean.DataBean.QuestionBean> questions;

    public QuestionCardAdapter(Context context, List<ExamQuestionBean.DataBean.QuestionBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int i) {
        return questions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_card_child, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.tv_num);
        // Shows a one-based number, so position 0 reads "1"; the int is turned into a string so
        // setText does not take it as a resource id.
        textView.setText((i + 1) + "");
        // highlight questions that already have an answer
        if (questions.get(i).getAnswer_type().size() > 0) {
            textView.setTextColor(context.getResources().getColor(R.color.bg_waveView));
            textView.setBackgroundColor(context.getResources().getColor(R.color.bg_blue1));
        } else {
            // Both branches set colour and background, so a recycled cell never keeps the answered
            // look of another question.
            textView.setTextColor(context.getResources().getColor(R.color.font_gray));
            textView.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
        }
        return view;
    }
}
