/*
 * Shows an answer card for an exam. The question list passed in the launching Intent is drawn as
 * one titled section, and its grid lets the user jump back to a question. Tapping a grid cell
 * returns result code 200 with the cell position and the type label to the caller, then closes.
 * Confirming submission first posts the last question's answer, then shows the wait dialog and
 * sends the submitExam request under request code 201. Success returns result 201 and closes; an
 * error dismisses the dialog and shows the server message.
 */
package com.main.edu.project.exameinfo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.exameinfo.adapter.QuestionCardAdapter;
import com.main.edu.project.exameinfo.beans.ExamQuestionBean;
import com.main.edu.project.exameinfo.beans.PostAnswerBean;
import com.main.edu.project.utils.CustomDialog;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：答题卡
 */

public class CardAnswerActivity extends BaseActivity {
    private Toolbar toolbar;
    private Button submitButton;
    private ListView listView;
    private CardAnswerListAdapter adapter;
    private String examId;
    private List<ExamQuestionBean.DataBean.QuestionBean> sectionOneQuestions=new ArrayList<>();  //一二三大题区
    private List<ExamQuestionBean.DataBean.QuestionBean> sectionTwoQuestions=new ArrayList<>();
    private List<ExamQuestionBean.DataBean.QuestionBean> sectionThreeQuestions=new ArrayList<>();
    private List<List<ExamQuestionBean.DataBean.QuestionBean>> questionSections=new ArrayList<>();  //整体变量
    /**
     * Questions received under the extra list0. The list adapter, the grid adapter and the submit
     * handler all read this list; the submit handler uses its last item.
     */
    private List<ExamQuestionBean.DataBean.QuestionBean> questions=new ArrayList<>();
    /**
     * Section headers; it holds only the label 试题, which getView shows as the row title.
     */
    private List<String> titles=new ArrayList<>();
    private LoadingDialog waitDialog;
    private CustomDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_answer;
    }

    @Override
    protected void initViews() {
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        waitDialog = new LoadingDialog(this);
        // The launching Intent must carry extras with a serializable question list under list0, or
        // the cast and addAll below cannot run.
        Bundle bundle=this.getIntent().getExtras();
        listView=(ListView)findViewById(R.id.list_view);
        titles.add("试题");
        questions.addAll((List<ExamQuestionBean.DataBean.QuestionBean>) bundle.getSerializable("list0"));
        submitButton=(Button)findViewById(R.id.btn_submit);
        // With no questions the adapter is never set, so the list stays empty while the submit
        // button still works.
        if(questions.size()>0){
            adapter=new CardAnswerListAdapter();
            listView.setAdapter(adapter);
        }
        Log.e("demo--",questionSections.size()+"++++++++");


    }

    @Override
    protected void initData() {
        // Uses toolbar and submitButton, so initViews must already have run.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read once here; it is the only parameter of the submitExam request.
        examId=getIntent().getStringExtra("exam_id");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(CardAnswerActivity.this);
                builder.setTitle("提示");
                builder.setMessage("考试时间未结束,是否确定交卷？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //最后一题
                        if (questions.size()>0){
                            ExamQuestionBean.DataBean.QuestionBean question=questions.get(questions.size()-1);
                            if (question!=null){
                                StringBuilder answer=new StringBuilder();
                                // Builds a comma-separated answer from answer_type. Each entry's
                                // text before its first comma is parsed as an integer and
                                // increased by one, with no comma after the final value: entries
                                // 0,a and 2,b give 1,3.
                                for (int i=0;i<question.getAnswer_type().size();i++){
                                    if (i!=question.getAnswer_type().size()-1){
                                        // Evaluated left to right, so the integer and 1 are added
                                        // numerically before the comma is concatenated.
                                        answer.append(Integer.valueOf(question.getAnswer_type().get(i).split(",")[0])+1+",");
                                    }else {
                                        answer.append(Integer.valueOf(question.getAnswer_type().get(i).split(",")[0])+1);
                                    }
                                }
                                new PostAnswerBean(CardAnswerActivity.this).postData(question,answer.toString(), errorView);
                            }

                        }
                        // The dialog stays up until onRequestSuccess or onRequestError dismisses
                        // it.
                        waitDialog.show();
                        postData();
                    }});
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }});
                builder.setCancelable(true);
                builder.show();
            }
        });

    }
    /**
     * Sends the exam id with no result class; request code 201 is what onRequestSuccess checks to
     * recognise this reply.
     */
    private void postData(){
        new ApiRequest(this)
                .setUrl("mobile/exam/submitExam")
                .setResultClass(null)
                .setRequestCode(201)
                .setCallback(callback)
                .addParam("exam_id", new String[]{examId})
                .execute();
    }
    @Override
    public void onRequestSuccess(int id, Object result) {
        super.onRequestSuccess(id, result);
        // Only request 201 finishes the activity, and it hands result code 201 back to the caller.
        if (id==201){
            setResult(201);
            waitDialog.dismiss();
            finish();
        }
    }

    @Override
    public void onRequestError(int id, int code, String msg) {
        // Any failed request, whatever its id, dismisses the wait dialog and shows msg as a toast.
        super.onRequestError(id, code, msg);
        waitDialog.dismiss();
        ToastUtils.showToast(this,msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses whichever dialogs exist so none stays attached to a destroyed activity.
        if (waitDialog!=null) {
            waitDialog.dismiss();
        }
        if (loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    /**
     * Adapter for the outer list. getCount fixes it at one row, which holds the title and a grid
     * over every question.
     */
    public class CardAnswerListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            // With a count of one, only position 0 is asked for, which returns the first question.
            return questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, but the title, grid adapter and click listener are set
            // again on every call.
            if (convertView==null){
                convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_answer,null);
            }
            TextView textView=(TextView)convertView.findViewById(R.id.tv_name);
            GridView gridView=(GridView)convertView.findViewById(R.id.grid_list);
            textView.setText(titles.get(0));
            QuestionCardAdapter cardAdapter=new QuestionCardAdapter(parent.getContext(),questions);
            gridView.setAdapter(cardAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // This position shadows the row position: it is the index of the tapped grid
                    // cell. It goes back under position, with type 试题, as result code 200.
                    Intent intent=new Intent();
                    intent.putExtra("position",position);
                    intent.putExtra("type","试题");
                    CardAnswerActivity.this.setResult(200,intent);
                    CardAnswerActivity.this.finish();
                }
            });
            return convertView;
        }


    }
}
