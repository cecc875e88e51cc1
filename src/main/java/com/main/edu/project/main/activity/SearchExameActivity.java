/*
 * Lets the user search exam subjects by keyword and lists the matches. Both the keyboard's search
 * action and a tap on the search area show the loading dialog and call search. search posts the
 * keyword as page 1 to the subject index endpoint, and onRequestSuccess or onRequestError closes
 * the dialog. Results live in one list that the adapter was built with, so each success empties
 * and refills that list and then notifies the adapter.
 */
package com.main.edu.project.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.http.request.ApiRequest;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.exame.beans.BottomExameBean;
import com.main.edu.project.main.adapter.SearchAdapter;
import com.main.edu.project.utils.LoadingDialog;

import java.util.ArrayList;

public class SearchExameActivity extends BaseActivity {
    @BindView(R.id.leftImage)
    ImageView leftImage;
    @BindView(R.id.searchText)
    TextView searchText;
    @BindView(R.id.edit)
    EditText edit;
    @BindView(R.id.searchLy)
    RelativeLayout searchLy;
    @BindView(R.id.recycleview_home)
    XRecyclerView recycleviewHome;
    private SearchAdapter searchAdapter;
    /**
     * Handed to the adapter in initViews and only ever cleared and refilled, never reassigned, so
     * it stays the same instance the adapter was given.
     */
    private ArrayList<BottomExameBean.DataBeanX.DataBean> searchResults = new ArrayList<>();
    private LoadingDialog progressHelper;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_exame;
    }

    @Override
    protected void initViews() {
        progressHelper = new LoadingDialog(this);

        searchAdapter = new SearchAdapter(this, searchResults);
        recycleviewHome.setAdapter(searchAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recycleviewHome.setLayoutManager(manager);
        // Pull-to-refresh and load-more are both off, and search always asks for page 1, so only
        // one page of results is ever shown.
        recycleviewHome.setPullRefreshEnabled(false);
        recycleviewHome.setLoadingMoreEnabled(false);
    }

    @Override
    protected void initData() {
        //软键盘监听
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for any other action lets the
                // editor's default behaviour run. An empty keyword is consumed with no request, so
                // no dialog appears.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        if (TextUtils.isEmpty(edit.getText().toString())) {
                            return true;
                        }else {
                            progressHelper.show();
                            search();
                        }
                        return true;

                    default:
                        return false;
                }
            }
        });
    }

    @OnClick({R.id.leftImage, R.id.searchLy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftImage:
                finish();
                break;
            // A tap on the search area searches without checking whether the keyword is empty.
            case R.id.searchLy:
                progressHelper.show();
                search();
                break;
        }
    }

    /**
     * Sends page 1 with the edit's current text, request code 1000 and the callback field from
     * BaseActivity.
     */
    private void search(){
        new ApiRequest(this).setRequestCode(1000)
                .setUrl("mobile/subject/index")
                .setResultClass(BottomExameBean.class)
                .setCallback(callback)
                .addParam("page", "1")
                .addParam("keyWord",edit.getText().toString())
                .execute();
    }

    @Override
    public void onRequestSuccess(int apiId, Object result) {
        super.onRequestSuccess(apiId, result);
        progressHelper.dismiss();
        // Replaces the old results with the inner data list of the response; an empty list in the
        // response leaves searchResults empty.
        BottomExameBean bottomExameBean = (BottomExameBean)result;
        searchResults.clear();
        searchResults.addAll(bottomExameBean.getData().getData());
        searchAdapter.notifyDataSetChanged();
        recycleviewHome.refreshComplete();
    }

    @Override
    public void onRequestError(int apiId, int statusCode, String message) {
        super.onRequestError(apiId, statusCode, message);
        // Only closes the dialog, so the results from the previous search stay in the list.
        progressHelper.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen started from here that returns result code 101 makes this screen search again
        // with whatever keyword is in the edit.
        if(resultCode == 101){
            search();
        }
    }
}
