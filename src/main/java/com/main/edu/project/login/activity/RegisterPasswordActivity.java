/*
 * Screen that only supplies the activity_register_password layout to the base class; its view and
 * data setup hooks are empty, so it adds no listeners and sends no requests.
 */
package com.main.edu.project.login.activity;

import android.os.Bundle;

import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;

public class RegisterPasswordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_password;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
}
