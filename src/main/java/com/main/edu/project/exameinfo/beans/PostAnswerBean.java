/*
 * Submits one answer to the mobile/exam/submitQuestion endpoint, identifying the question by the
 * part_id and sheet_id taken from its QuestionBean. On failure it shows a re-login prompt, a
 * network error or the server message.
 */
package com.main.edu.project.exameinfo.beans;

import android.content.Context;
import android.view.View;

import com.app.http.request.ApiRequest;
import com.app.http.ApiCallback;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.utils.NetworkTipUtils;
import com.main.edu.project.utils.ToastUtils;

/**
 * 提交答案接口
 */

public class PostAnswerBean {
    /**
     * Must be a BaseActivity when the server returns code 2000, since the error path casts it.
     */
    private Context context;
    private String part_id;
    private String sheet_id;
    private String answer;
    public PostAnswerBean(Context context){
        this.context = context;
    }
    public void postData(final ExamQuestionBean.DataBean.QuestionBean questionBean, String ans, final View rootView){
        part_id = questionBean.getPart_id();
        sheet_id = questionBean.getSheet_id();
        new ApiRequest(context)
                .setUrl("mobile/exam/submitQuestion")
                .setResultClass(null)
                .setCallback(new ApiCallback() {
                    @Override
                    public void setOnSuccessCallback(int i, Object o) {

                    }

                    @Override
                    public void setOnErrorCallback(int i, int code, String msg) {
                        // Code 2000 brings up the repeat-login tip, but the checks below still
                        // run, so a toast or network error can appear as well.
                        if (code == 2000) {
                            NetworkTipUtils.showRepeatLoginTip(((BaseActivity) context), rootView);
                        }
                        // With no connection, the network error view is shown instead of the
                        // server message.
                        if (!NetworkTipUtils.isNetworkAvailable(context)) {
                            NetworkTipUtils.showNetworkError(context, rootView);
                        } else {
                            ToastUtils.showToast(context, msg);
                        }
                    }
                }).addParam("part_id",part_id).addParam("sheet_id",sheet_id).addParam("answer",ans).execute();
        
    }

}
