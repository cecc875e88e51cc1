/*
 * Loads and shows an exam evaluation. initViews reads exam_id and creates the wait dialog.
 * initListeners shows that dialog and sends the evaluate request with the id. onRequestSuccess
 * dismisses the dialog and fills the bound views from the ExameResultBean reply: subject, exam
 * time, pass state, scores, a correct-rate ring and one inflated row per category. The annotated
 * view fields are filled by ExameResultActivity_ViewBinding.
 */
package com.main.edu.project.exameinfo.activity;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.exameinfo.beans.ExameResultBean;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.StatusBarUtils;
import com.main.edu.project.utils.StatusBarUtils2;
import com.main.edu.project.utils.TimeUtils;
import com.main.edu.project.utils.ToastUtils;
import com.main.edu.project.views.CompletedView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 功能：考试结果
 */

public class ExameResultActivity extends BaseActivity {
    private Toolbar toolbar;
    private LoadingDialog waitDialog;
    private String examId;
    /**
     * Filled by ExameResultActivity_ViewBinding, which requires every one of these ids to be
     * present in the layout.
     */
    @BindView(R.id.tv_subject_name)
    TextView tvSubjectName;
    @BindView(R.id.tv_subject_time)
    TextView tvSubjectTime;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_stu_num)
    TextView tvStuNum;
    @BindView(R.id.tv_subject_score)
    TextView tvSubjectScore;
    @BindView(R.id.tv_single_score)
    TextView tvSingleScore;
    @BindView(R.id.tv_double_score)
    TextView tvDoubleScore;
    @BindView(R.id.tv_determine_score)
    TextView tvDetermineScore;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_argument)
    TextView tvArgument;
    @BindView(R.id.view_circle)
    CompletedView view_circle;
    @BindView(R.id.image_back)
    ImageView image_back;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.rl_layout)
    LinearLayout rlLayout;
    @BindView(R.id.scroll_layout)
    ScrollView scrollLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exame_result;
    }
    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils2.applyStatusBar(this, Color.TRANSPARENT, null);
        StatusBarUtils.setStatusBarMode(ExameResultActivity.this);
    }
    @Override
    protected void initViews() {
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        waitDialog = new LoadingDialog(this);
        errorView = findViewById(R.id.rl_layout);
        // initListeners sends this id and shows waitDialog, so initViews must run before it.
        examId=getIntent().getStringExtra("exam_id");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        waitDialog.show();
        new ApiRequest(this)
                .setUrl("mobile/exam/evaluate")
                .setResultClass(ExameResultBean.class)
                .setCallback(callback)
                .addParam("exam_id", new String[]{examId})
                .execute();
    }

    @Override
    protected void initData() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRequestSuccess(int id, Object result) {
        super.onRequestSuccess(id, result);
        waitDialog.dismiss();
        // The result is cast without checking id, because evaluate, with ExameResultBean as result
        // class, is the only request this class sends.
        ExameResultBean bean=(ExameResultBean)result;
        tvSubjectName.setText(bean.getData().getSubject_name());
        // exam_time arrives as a string and must parse as a long before TimeUtils formats it.
        tvSubjectTime.setText(TimeUtils.formatDate(Long.parseLong(bean.getData().getExam_time())));
       tvStuNum.setText(bean.getData().getIdcard());
       // tvUserName holds the pass state: 已通过 when pass equals 1 and 未通过 otherwise. pass must not
       // be null.
       if (bean.getData().getPass().equals("1")){
          tvUserName.setText("已通过");
      }else {
          tvUserName.setText("未通过");
      }
        // Shown as earned/total, for example 85/100.
        tvSubjectScore.setText(bean.getData().getTotal_score()+"/"+bean.getData().getPaper_score());
        tvSingleScore.setText(bean.getData().getTotal_question()+"");
        tvDoubleScore.setText(bean.getData().getTotal_correct()+"");
        List<ExameResultBean.DataBean.PartInfoBean> part_info=bean.getData().getPart_info();
        part_info.get(0).getPart_passrate();//掌握率
        //正确率
        float totalCorrect= bean.getData().getTotal_correct();
        float totalQuestions=bean.getData().getTotal_question();
        float correctPercent=totalQuestions==0?0:(totalCorrect*100)/totalQuestions;
        DecimalFormat percentFormat = new DecimalFormat("0");
        String percentText = percentFormat.format(correctPercent);
        //设置环形值
        int progress=Integer.valueOf(percentText);

        view_circle.setProgress(progress);
        tvArgument.setText(bean.getData().getEvaluate());
        layout.setVisibility(View.VISIBLE);
        // Appends one row per category with its name, earned/total points and diagnosis, after
        // whatever the layout already holds.
        for (int i=0;i<bean.getData().getCategory_info().size();i++){
            View view= LayoutInflater.from(this).inflate(R.layout.item_result_exame,null);
            TextView tv_name=(TextView)view.findViewById(R.id.tv_name);
            TextView tv_right=(TextView)view.findViewById(R.id.tv_right);
            TextView tv_zhenduan=(TextView)view.findViewById(R.id.tv_zhenduan);
            ExameResultBean.DataBean.CategoryInfoBean infoBean=bean.getData().getCategory_info().get(i);
            tv_name.setText(infoBean.getCategory());
            tv_right.setText(infoBean.getGetpoint()+"/"+infoBean.getPoint());
           tv_zhenduan.setText(infoBean.getDiagnose());
            layout.addView(view);
        }

    }

    @Override
    public void onRequestError(int id, int code, String msg) {
        super.onRequestError(id, code, msg);
        // The views keep their layout defaults when the request fails.
        waitDialog.dismiss();
        ToastUtils.showToast(this,msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the activity.
        waitDialog.dismiss();
    }
}
