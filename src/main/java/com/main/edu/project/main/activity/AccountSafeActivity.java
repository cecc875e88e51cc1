/*
 * Lets the user reach the bind or unbind screen for the phone number and the email. initViews
 * finds the two rows and their value texts, initData wires the row clicks, and onResume refills
 * the texts from UserPrefs. Because the bind screens are separate activities, coming back from one
 * passes through onResume, so a newly bound value shows at once. Each click reads UserPrefs again
 * instead of the shown text, so the screen it opens always matches the stored state.
 */
package com.main.edu.project.main.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.main.edu.project.R;
import com.main.edu.project.account.bindaccount.BindEmailActivity;
import com.main.edu.project.account.bindaccount.BindPhoneActivity;
import com.main.edu.project.account.bindaccount.UnBindEmailActivity;
import com.main.edu.project.account.bindaccount.UnBindPhoneActivity;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.utils.StatusBarUtils;
import com.main.edu.project.utils.StatusBarUtils2;
import com.main.edu.project.utils.UserPrefs;

/**
 * Account and security: shows the stored phone and email. A missing one opens its bind screen,
 * a present one its unbind screen. The texts are re-read on every return.
 */
public class AccountSafeActivity extends BaseActivity {

    private TextView phoneText;
    private TextView emailText;
    private RelativeLayout phoneLayout;
    private RelativeLayout emailLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void initViews() {
        errorView = findViewById(R.id.activity_account_safe);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phoneText = (TextView) findViewById(R.id.tv_phone);
        emailText = (TextView) findViewById(R.id.tv_email);
        phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
        emailLayout = (RelativeLayout) findViewById(R.id.email_layout);
    }

    @Override
    protected void initData() {
        // The listeners use phoneLayout and emailLayout, so initViews must have run before this.
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty stored phone counts as not bound and opens BindPhoneActivity;
                // any other value opens UnBindPhoneActivity.
                boolean bound = !TextUtils.isEmpty(new UserPrefs(AccountSafeActivity.this).getPhone());
                startActivity(new Intent(AccountSafeActivity.this, bound ? UnBindPhoneActivity.class : BindPhoneActivity.class));
            }
        });
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bound = !TextUtils.isEmpty(new UserPrefs(AccountSafeActivity.this).getEmail());
                startActivity(new Intent(AccountSafeActivity.this, bound ? UnBindEmailActivity.class : BindEmailActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils2.setStatusBarColor(this, 0, null);
        StatusBarUtils.setStatusBarMode(this);
        // A fresh UserPrefs is read on each resume, so values changed by the bind or unbind
        // screens appear when the user comes back.
        UserPrefs userPrefs = new UserPrefs(this);
        // An empty or null value shows "未绑定" (not bound); otherwise the stored text is shown as it
        // is.
        phoneText.setText(TextUtils.isEmpty(userPrefs.getPhone()) ? "未绑定" : userPrefs.getPhone());
        emailText.setText(TextUtils.isEmpty(userPrefs.getEmail()) ? "未绑定" : userPrefs.getEmail());
    }
}
