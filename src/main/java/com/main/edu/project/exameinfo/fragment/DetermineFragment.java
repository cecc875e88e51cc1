/*
 * Shows a true/false question. initViews reads a QuestionBean from the "bean" argument and builds
 * a header from its stem pieces. It puts that header above a ListView of options served by
 * ChoiceQuestionAdapter, created with the extra argument "1". initData and initListeners do
 * nothing.
 */
package com.main.edu.project.exameinfo.fragment;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.main.edu.project.R;
import com.main.edu.project.base.fragment.BaseFragment;
import com.main.edu.project.exameinfo.adapter.ChoiceQuestionAdapter;
import com.main.edu.project.exameinfo.beans.ExamQuestionBean;
import com.main.edu.project.utils.ImageLoader;

import java.util.List;

/**
 * 显示判断题页面
 */

public class DetermineFragment extends BaseFragment {
    private ListView listView;
    private ChoiceQuestionAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question;

    }

    @Override
    protected void initViews() {
        listView = (ListView) rootView.findViewById(R.id.list_question);
        //题目数据
        ExamQuestionBean.DataBean.QuestionBean question = (ExamQuestionBean.DataBean.QuestionBean) getArguments().getSerializable("bean");
        List<ExamQuestionBean.DataBean.QuestionBean.QuestionBeanX> questionBeanXES = question.getQuestion();
        View head = LayoutInflater.from(getContext()).inflate(R.layout.head_question, null);
        LinearLayout layout = (LinearLayout) head.findViewById(R.id.layout_content);
        // Each piece becomes one child of the header, in list order. A piece whose type is not
        // exactly "text" is treated as an image, and a null type throws.
        for (int i = 0; i < questionBeanXES.size(); i++) {
            if (questionBeanXES.get(i).getType().equals("text")) {
                TextView textView = new TextView(getContext());
                textView.setText(questionBeanXES.get(i).getContent());
                // getDimension already returns pixels, so the size is set in PX to avoid scaling
                // it twice; the padding of 5 is raw pixels too.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_normal));
                textView.setTextColor(getResources().getColor(R.color.font_black));
                textView.setPadding(5, 5, 5, 5);
                layout.addView(textView);
            } else {
                ImageView imageView = new ImageView(getContext());
                ImageLoader.loadImage(getContext(),questionBeanXES.get(i).getContent(),0,imageView);
                layout.addView(imageView);
            }
        }

        // Added before setAdapter, which older ListView versions require; the header then takes
        // position 0 and shifts every option position by one.
        listView.addHeaderView(head);
        adapter = new ChoiceQuestionAdapter(getContext(), question, "1");
        listView.setAdapter(adapter);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

}
