/*
 * Inflates getLayoutId into rootView, caches the context, and runs initViews, initData and
 * initListeners before returning the view. Because these hooks run inside onCreateView, getView()
 * is still null there, so subclasses look up views through rootView. The fragment is itself an
 * ApiCallback with empty handlers that subclasses may override.
 */
package com.main.edu.project.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.http.ApiCallback;

public abstract class BaseFragment extends Fragment implements ApiCallback {

    protected View rootView;
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        initData();
        initListeners();
        return rootView;
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    @Override
    public void setOnSuccessCallback(int requestCode, Object result) {
    }

    @Override
    public void setOnErrorCallback(int requestCode, int code, String message) {
    }
}
