/*
 * Shows a list in which the user picks a subject name, a category and a version, then hands the
 * three picks back to the calling screen. Loading is a chain: loadSubjectNames, then
 * loadSubjectTypes, then loadSubjectVersions, each started from the success callback of the one
 * before, all sharing the same callback and told apart by request code 1000, 1001 or 1002. The
 * list typeBeans is shared with ExameTypeAdapter. The adapter reports taps through onSelected,
 * which stores them in three fields. The sure button returns those fields as intent extras.
 */
package com.main.edu.project.exame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.exame.adapter.ExameTypeAdapter;
import com.main.edu.project.exame.beans.ExameTypeBean;
import com.main.edu.project.exame.beans.SubjectNameBean;
import com.main.edu.project.exame.beans.SubjectTypeBean;
import com.main.edu.project.exame.beans.SubjectVisionBean;
import com.main.edu.project.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ExameTypeActivity extends BaseActivity implements ExameTypeAdapter.OnSelectListener {
    private ListView typeListView;
    private Toolbar toolbar;
    /**
     * The adapter holds this same list, not a copy. It reads index 0 as the name row, 1 as the
     * type row and 2 as the version row, which matches only because the requests are issued
     * strictly in that order.
     */
    private List<ExameTypeBean> typeBeans = new ArrayList<>();
    private ExameTypeAdapter adapter;
    private TextView sureButton;
    /**
     * These three picks stay null until the user taps a grid cell, so the result intent can carry
     * null extras if the user confirms without choosing.
     */
    private String subjectName;
    private String subjectTypeName;
    private String version;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exame_type;
    }

    @Override
    protected void initViews() {
        sureButton = (TextView) findViewById(R.id.tv_sure);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        errorView = findViewById(R.id.rl_layout);
        loadingDialog = new LoadingDialog(this);

        typeListView = (ListView) findViewById(R.id.list_type);
        // Passing this as the listener is what routes grid taps into onSelected.
        adapter = new ExameTypeAdapter(this, typeBeans, this);
        typeListView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This starts the request chain. It must run after initViews, because it uses
        // loadingDialog and the adapter created there.
        loadSubjectNames();
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever picks have been stored so far are sent, even if some are still null.
                Intent intent = new Intent().putExtra("subject_name", subjectName);
                intent.putExtra("subject_type_name", subjectTypeName).putExtra("version", version);
                // The result code is the literal 200, not RESULT_OK (which is -1), so the
                // receiving screen has to test for 200.
                setResult(200, intent);
                finish();
            }
        });
    }

    private void loadSubjectNames() {
        // The dialog is shown once for the whole chain. It is dismissed either when the version
        // list arrives or when any of the three requests fails.
        loadingDialog.show();
        new ApiRequest(this).setResultClass(SubjectNameBean.class).setRequestCode(1000)
                .setCallback(callback).setUrl("mobile/subject/subjectlist")
                .execute();

    }

    private void loadSubjectTypes() {
        new ApiRequest(this).setResultClass(SubjectTypeBean.class).setRequestCode(1001)
                .setCallback(callback).setUrl("mobile/subject_category/index")
                .execute();
    }

    private void loadSubjectVersions() {
        new ApiRequest(this).setResultClass(SubjectVisionBean.class).setRequestCode(1002)
                .setCallback(callback).setUrl("mobile/subject_version/index")
                .execute();
    }

    // Names, types and versions are requested one after another; each result adds a row.
    @Override
    public void onRequestSuccess(int requestCode, Object result) {
        super.onRequestSuccess(requestCode, result);
        // A new row bean is created on every success and only one of its three parts is set. A
        // result with an unknown request code leaves the bean unused.
        ExameTypeBean typeBean = new ExameTypeBean();
        if (requestCode == 1000) {
            typeBean.setNameBean((SubjectNameBean) result);
            typeBeans.add(typeBean);
            loadSubjectTypes();
        } else if (requestCode == 1001) {
            typeBean.setTypeBean((SubjectTypeBean) result);
            typeBeans.add(typeBean);
            loadSubjectVersions();
        } else if (requestCode == 1002) {
            // Only the last step of the chain closes the dialog. Earlier steps leave it up while
            // the next request runs.
            loadingDialog.dismiss();
            typeBean.setVisionBean((SubjectVisionBean) result);
            typeBeans.add(typeBean);
        }
        // The refresh runs after every step, so rows appear one at a time as each response
        // arrives.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestError(int requestCode, int returnCode, String msg) {
        super.onRequestError(requestCode, returnCode, msg);
        // The next request is only issued from onRequestSuccess, so a failure at any step ends the
        // chain. Rows already added stay in the list.
        loadingDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSelected(String subjectName, String subjectTypeName, String version) {
        // Each adapter tap fills only one argument and passes "" for the other two. The empty
        // checks keep earlier picks: a version tap arrives as ("", "", v) and leaves subjectName
        // and subjectTypeName unchanged.
        if (!TextUtils.isEmpty(subjectName))
            this.subjectName = subjectName;
        if (!TextUtils.isEmpty(subjectTypeName))
            this.subjectTypeName = subjectTypeName;
        if (!TextUtils.isEmpty(version))
            this.version = version;

    }
}
