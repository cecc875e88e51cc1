/*
 * Collects a user name and a password twice, checks them locally, and posts them to
 * mobile/register/password. On success it opens RegisterUesrCardActivity. On failure it shows
 * either a network error inside errorView or the server message as a toast. A LoadingDialog covers
 * the request and is dismissed in both callbacks and in onDestroy.
 */
package com.main.edu.project.account.password;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.http.ApiCallback;
import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.account.bindaccount.RegisterUesrCardActivity;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.NetworkTipUtils;
import com.main.edu.project.utils.ToastUtils;

/**
 * Registration step after the account is verified: user name and password, then the ID card step.
 */
public class SetNamePassActivity extends BaseActivity {
    private Toolbar toolbar;
    private EditText userNameInput;
    private EditText passwordInput;
    private EditText passwordAgainInput;
    private Button submitButton;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_name_pass;
    }

    @Override
    protected void initViews() {
        // errorView belongs to BaseActivity and is where the offline error is drawn. It must be
        // assigned before any request can fail.
        errorView = findViewById(R.id.rl_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        userNameInput = (EditText) findViewById(R.id.et_user_name);
        passwordInput = (EditText) findViewById(R.id.et_login_password);
        passwordAgainInput = (EditText) findViewById(R.id.et_login_password_again);
        submitButton = (Button) findViewById(R.id.btn_login_submit);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The checks stop at the first failure, in this order: empty name, empty password, then
        // mismatch. For example, name "a", password "" and confirmation "" gives the
        // empty-password toast, even though the two empty strings would pass the mismatch check.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(userNameInput.getText().toString())) {
                    ToastUtils.showToast(SetNamePassActivity.this, "用户名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    ToastUtils.showToast(SetNamePassActivity.this, "密码不能为空");
                    return;
                }
                // A confirmation of "" against a password of "x" fails here, so the confirmation
                // needs no separate empty check.
                if (!passwordAgainInput.getText().toString().equals(passwordInput.getText().toString())) {
                    ToastUtils.showToast(SetNamePassActivity.this, "两次密码不一致");
                    return;
                }
                submitNamePassword();
            }
        });
    }

    /**
     * Builds and sends the request in one chain, with request code 1002. The field values are read
     * when the chain runs, which is right after the checks pass.
     */
    private void submitNamePassword() {
        loadingDialog.show();
        // No result class is given, and the success callback never reads the result object.
        new ApiRequest(this).setResultClass(null)
                .setRequestCode(1002)
                .setCallback(new ApiCallback() {
                    @Override
                    public void setOnSuccessCallback(int requestCode, Object result) {
                        loadingDialog.dismiss();
                        // This activity is not finished here, so it stays on the back stack under
                        // the ID card screen.
                        startActivity(new Intent(SetNamePassActivity.this, RegisterUesrCardActivity.class));
                    }

                    @Override
                    public void setOnErrorCallback(int requestCode, int code, String message) {
                        loadingDialog.dismiss();
                        // Connectivity is checked when the error arrives. Offline shows the
                        // network error in errorView; online shows the server message.
                        if (!NetworkTipUtils.isNetworkAvailable(SetNamePassActivity.this)) {
                            NetworkTipUtils.showNetworkError(SetNamePassActivity.this, errorView);
                        } else {
                            ToastUtils.showToast(SetNamePassActivity.this, message);
                        }
                    }
                })
                .setUrl("mobile/register/password")
                .addParam("user_name", userNameInput.getText().toString())
                .addParam("password", passwordInput.getText().toString())
                .addParam("repassword", passwordAgainInput.getText().toString())
                .execute();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a dialog that is still showing, for example when
        // the screen closes mid-request, from staying attached to a destroyed window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
