/*
 * Builds the exam's question pager from the serialized question list in its arguments, with one
 * SingleChoiceFragment page per question, and drives the previous and next buttons. Each time the
 * selected page changes, the answers of the page being left are encoded and posted through
 * PostAnswerBean. The last page's answers are posted from the submit dialog, followed by the
 * submit request for the exam. The `position` field is shared state between the page-change
 * listener and the outside setters and getters, and holds the index of the last selected page. The
 * host must be a StartExameActivity, which is cast in onAttach and told about every page change.
 */
package com.main.edu.project.exameinfo.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.base.fragment.BaseFragment;
import com.main.edu.project.exameinfo.activity.ExameResultActivity;
import com.main.edu.project.exameinfo.activity.StartExameActivity;
import com.main.edu.project.exameinfo.beans.ExamQuestionBean;
import com.main.edu.project.exameinfo.beans.PostAnswerBean;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionTypeFragment extends BaseFragment {

    /**
     * Pager holding one page per entry in `fragments`, in the same order as `questions`.
     */
    private ViewPager viewPager;
    /**
     * Page fragments, built once in initViews and served by PagerExameAdapter, so index i here
     * matches index i in `questions`.
     */
    private List<BaseFragment> fragments;
    private PagerExameAdapter pagerAdapter;
    private String type;
    private SingleChoiceFragment singleChoiceFragment;
    /**
     * questionListOne, questionListTwo and questionListThree are never filled here, and
     * `questions` is the only list read.
     */
    private List<ExamQuestionBean.DataBean.QuestionBean> questionListOne = new ArrayList<>();
    private List<ExamQuestionBean.DataBean.QuestionBean> questionListTwo = new ArrayList<>();
    private List<ExamQuestionBean.DataBean.QuestionBean> questionListThree = new ArrayList<>();
    private List<ExamQuestionBean.DataBean.QuestionBean> questions = new ArrayList<>();
    private TextView upText;
    private TextView downText;
    /**
     * Index of the previously selected page, starting at 0, which onPageSelected reads before
     * overwriting it to decide whose answers to post.
     */
    private int position;
    private StartExameActivity examActivity;
    private LoadingDialog loadingDialog;
    private  PostAnswerBean postAnswerBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_question;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity, so
        // this fragment only works inside StartExameActivity.
        examActivity = (StartExameActivity) activity;
    }

    @Override
    protected void initViews() {
        loadingDialog=new LoadingDialog(getContext());
        postAnswerBean=new PostAnswerBean(getContext());
        viewPager = (ViewPager) rootView.findViewById(R.id.pager_question);
        upText = (TextView) rootView.findViewById(R.id.tv_up);
        downText = (TextView) rootView.findViewById(R.id.tv_down);
        fragments = new ArrayList<>();
        pagerAdapter = new PagerExameAdapter(getChildFragmentManager());

        Bundle bundle = getArguments();
        // The "type" argument must be present, or the equals call below throws
        // NullPointerException.
        type = bundle.getString("type");

        // Only type "0" builds pages; any other value leaves `fragments` empty and the pager shows
        // nothing.
        if (type.equals("0")){

            List<ExamQuestionBean.DataBean.QuestionBean> bean0 = (List<ExamQuestionBean.DataBean.QuestionBean>) bundle.getSerializable("list0");
            questions.addAll(bean0);
            if (questions != null){
                for (int i = 0;i<questions.size();i++){
                    Bundle bundle1 = new Bundle();
                    singleChoiceFragment = new SingleChoiceFragment();
                    // map the question's type to the type handed to its page
                    if (questions.get(i).getType().equals("2")){
                        bundle1.putString("type","1");
                    }else if (questions.get(i).getType().equals("3")){
                        bundle1.putString("type","2");
                    }
                    if (questions.get(i).getType().equals("1")){
                        bundle1.putString("type","3");
                    }
                    bundle1.putSerializable("bean",questions.get(i));
                    // Question numbers are 1-based, so the third question (i = 2) gets "3", which
                    // the page prefixes to its text.
                    bundle1.putString("num",""+(i+1));
                    singleChoiceFragment.setArguments(bundle1);
                    fragments.add(singleChoiceFragment);
                }

            }

        }

        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays alive and keeps its selected
        // answers while the user swipes back and forth.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected void initData() {
        type = getArguments().getString("type");
    }

    @Override
    protected void initListeners() {
        upText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page the button does nothing, and onPageSelected also hides it
                // there.
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });

        downText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page the same button opens the submit confirmation instead of moving
                // forward.
                if (viewPager.getCurrentItem() != fragments.size() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    showSubmitDialog();
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (examActivity != null) {
                    // The activity receives the new 0-based index to update its question counter.
                    examActivity.updateQuestionNumber(position);
                }


                ExamQuestionBean.DataBean.QuestionBean questionBean = new ExamQuestionBean.DataBean.QuestionBean();
                // Moving forward from page 2 to page 3 posts the answers of questions[2], the page
                // just left, and then records 3 as the current position; moving backward works the
                // same way.
                if (QuestionTypeFragment.this.position < position) {
                    questionBean = questions.get(QuestionTypeFragment.this.position);
                    QuestionTypeFragment.this.position = position;
                } else if (QuestionTypeFragment.this.position > position) {
                    questionBean = questions.get(QuestionTypeFragment.this.position);
                    QuestionTypeFragment.this.position = position;
                }
                if (questionBean != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each answer_type entry contributes its first comma-separated field plus one.
                    // For example, ["0,a","2,b"] gives "1," for i = 0 and "3" for the last entry,
                    // so the result is "1,3". A non-numeric first field makes Integer.valueOf
                    // throw NumberFormatException.
                    for (int i = 0; i < questionBean.getAnswer_type().size(); i++) {
                        if (i != questionBean.getAnswer_type().size() - 1) {
                            stringBuilder.append((Integer.valueOf(questionBean.getAnswer_type().get(i).split(",")[0]) + 1) + ",");
                        } else {
                            stringBuilder.append((Integer.valueOf(questionBean.getAnswer_type().get(i).split(",")[0]) + 1) + "");
                        }
                    }
                    postAnswerBean.postData(questionBean,stringBuilder.toString(),rootView);
                }


                if (position == 0) {
                    upText.setVisibility(View.GONE);
                } else {
                    upText.setVisibility(View.VISIBLE);
                }

                // On the last page the down button is relabelled as the submit action, matching
                // the click handler that opens showSubmitDialog there.
                if (position == fragments.size() - 1) {
                    downText.setText("交卷");
                } else {
                    downText.setText("下一题");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Asks for confirmation before submitting. Cancelling only closes the dialog, and confirming
     * posts the final answers and then submits the exam.
     */
    private void showSubmitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setMessage("考试时间未结束,是否确定交卷？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The last question is never left through a page change, so its answers are
                // encoded with the same rule as onPageSelected and posted here before submitting.
                if (questions.size()>0){
                    if (questions.get(questions.size()-1)!=null){
                        ExamQuestionBean.DataBean.QuestionBean bean = questions.get(questions.size()-1);
                        if (bean != null) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < bean.getAnswer_type().size(); i++) {
                                if (i != bean.getAnswer_type().size() - 1) {
                                    stringBuilder.append((Integer.valueOf(bean.getAnswer_type().get(i).split(",")[0]) + 1) + ",");
                                } else {
                                    stringBuilder.append((Integer.valueOf(bean.getAnswer_type().get(i).split(",")[0]) + 1) + "");
                                }
                            }
                            new PostAnswerBean(getContext()).postData(bean,stringBuilder.toString(),rootView);
                        }
                    }
                }

                loadingDialog.show();
                submitExam();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Sends exam_id from StartExameActivity.examId to the submit endpoint with request code 201,
     * and the result comes back to this fragment through the two callbacks below.
     */
    private void submitExam() {
        loadingDialog.show();
        new ApiRequest(getContext())
                .setUrl("mobile/exam/submitExam")
                .setResultClass(null)
                .setRequestCode(201)
                .setCallback(this)
                .addParam("exam_id",new String[]{StartExameActivity.examId})
                .execute();
    }

    @Override
    public void setOnSuccessCallback(int requestCode, Object obj) {
        super.setOnSuccessCallback(requestCode, obj);
        loadingDialog.dismiss();
        ToastUtils.showToast(getContext(),"提交成功");
        // After a successful submit, the result screen opens for the same exam id and the exam
        // activity is finished, so the user cannot return to the questions.
        getContext().startActivity(new Intent(getContext(), ExameResultActivity.class).putExtra("exam_id",StartExameActivity.examId));
        getActivity().finish();
    }

    @Override
    public void setOnErrorCallback(int requestCode, int code, String error) {
        super.setOnErrorCallback(requestCode, code, error);
        // On failure the loading dialog closes and the user stays on the current page, where they
        // can confirm the submit again.
        loadingDialog.dismiss();
        ToastUtils.showToast(getContext(),"提交失败");
    }

    /**
     * Serves the prebuilt `fragments` list by index; the page count is fixed after initViews.
     */
    public class PagerExameAdapter extends FragmentPagerAdapter {

        public PagerExameAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
    /**
     * Jumps to a page from outside, such as the host activity. The call is ignored until initViews
     * has created the pager, and `position` is recorded so that getCurrentPosition reports the new
     * page.
     */
    public void setCurrentPosition(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
            this.position = position;
        }
    }

    /**
     * Returns the last page index recorded by onPageSelected or setCurrentPosition, starting at 0.
     */
    public int getCurrentPosition() {
        return position;
    }
}
