/*
 * Shows a multiple-choice question the same way as the true/false page. initViews reads the
 * QuestionBean from the "bean" argument, renders its stem pieces into a header and lists the
 * options through MultiChoiceQuestionAdapter, which gets only the context and the question. The
 * question is kept in a field for the life of the fragment, and initData and initListeners are
 * empty.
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
import com.main.edu.project.exameinfo.adapter.MultiChoiceQuestionAdapter;
import com.main.edu.project.exameinfo.beans.ExamQuestionBean;
import com.main.edu.project.utils.ImageLoader;

import java.util.List;

/**
 * 显示多选题题目
 */

public class DoubleChoiceFragment extends BaseFragment {
    private ListView listView;
    private ExamQuestionBean.DataBean.QuestionBean question;
    private MultiChoiceQuestionAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question;
    }

    @Override
    protected void initViews() {
        listView = (ListView) rootView.findViewById(R.id.list_question);
        // Needs a QuestionBean stored as Serializable under "bean"; missing arguments or another
        // type throw here.
        question = (ExamQuestionBean.DataBean.QuestionBean) getArguments().getSerializable("bean");
        List<ExamQuestionBean.DataBean.QuestionBean.QuestionBeanX> questionBeanXES = question.getQuestion();
        View head = LayoutInflater.from(getContext()).inflate(R.layout.head_question, null);
        LinearLayout layout = (LinearLayout) head.findViewById(R.id.layout_content);
        // Text pieces become TextViews with the normal font size in pixels and 5 px padding; every
        // other type is handed to ImageLoader as an image, in the stem's order.
        for (int i = 0; i < questionBeanXES.size(); i++) {
            if (questionBeanXES.get(i).getType().equals("text")) {
                TextView textView = new TextView(getContext());
                textView.setText(questionBeanXES.get(i).getContent());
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
        // Added before setAdapter, which older ListView versions require; the header then sits at
        // position 0, ahead of the options.
        listView.addHeaderView(head);

        adapter = new MultiChoiceQuestionAdapter(getContext(), question);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initListeners() {

    }
}
