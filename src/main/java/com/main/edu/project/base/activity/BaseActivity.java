/*
 * Gives every activity the same start: register in ActivityStack, set the layout from getLayoutId,
 * bind ButterKnife, then run initViews, initData and initListeners in that order. onDestroy
 * removes the activity from the stack again. The shared callback forwards request results to
 * onRequestSuccess and onRequestError, so a subclass can pass callback to a request and override
 * just those hooks.
 */
package com.main.edu.project.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.app.http.ApiCallback;
import com.main.edu.project.utils.ActivityStack;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null unless a subclass assigns it; subclasses use it as the container for network error
     * views.
     */
    protected View errorView;

    protected ApiCallback callback = new ApiCallback() {
        @Override
        public void setOnSuccessCallback(int requestCode, Object result) {
            onRequestSuccess(requestCode, result);
        }

        @Override
        public void setOnErrorCallback(int requestCode, int code, String message) {
            onRequestError(requestCode, code, message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
        // setContentView must come before bind and the init hooks, because view lookups need the
        // inflated layout.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    public void onRequestSuccess(int requestCode, Object result) {
    }

    public void onRequestError(int requestCode, int code, String message) {
    }
}
