/*
 * Collects a name and an ID card number, optionally checks them with the server, then finishes
 * registration. Submit checks both fields locally and calls verifyIdCard, whose success goes
 * straight into createAccount. The ignore text calls createAccount directly, so it skips both the
 * local checks and the server check. Both requests share one LoadingDialog, which stays open
 * across that chain and closes on the final success or on any error. Both also sort failures the
 * same way: code 2000, then no network, then the server message.
 */
package com.main.edu.project.account.bindaccount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.http.ApiCallback;
import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.login.activity.LoginActivity;
import com.main.edu.project.main.activity.MainActivity;
import com.main.edu.project.utils.ActivityStack;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.NetworkTipUtils;
import com.main.edu.project.utils.ToastUtils;

/**
 * 身份验证界面
 */

public class RegisterUesrCardActivity extends BaseActivity {

    private Toolbar toolbar;
    private EditText etCardName;
    private EditText etCardAccount;
    private Button submitButton;
    private TextView ignoreText;
    /**
     * Shown when each request starts and dismissed only in the callbacks; verifyIdCard's success
     * path leaves it open because createAccount shows it again and closes it itself.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_uesr_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // errorView is inherited, not declared here; the callbacks pass it to NetworkTipUtils as
        // the place to show repeat-login and network-error tips.
        errorView = findViewById(R.id.rl_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran on the line above;
        // clicks on the up arrow go to the navigation listener set in initData.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        etCardName = (EditText) findViewById(R.id.et_card_name);
        etCardAccount = (EditText) findViewById(R.id.et_card_account);
        submitButton = (Button) findViewById(R.id.btn_submit);
        ignoreText = (TextView) findViewById(R.id.tv_ignore);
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

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID number is checked before the name, so with both empty only the ID-number
                // toast appears. TextUtils.isEmpty tests only for null or zero length, so text
                // made only of spaces passes.
                if (TextUtils.isEmpty(etCardAccount.getText().toString())) {
                    ToastUtils.showToast(RegisterUesrCardActivity.this, "身份证号码不能为空");
                    return;
                }

                if (TextUtils.isEmpty(etCardName.getText().toString())) {
                    ToastUtils.showToast(RegisterUesrCardActivity.this, "姓名不能为空");
                    return;
                }

                verifyIdCard();
            }
        });

        ignoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes straight to createAccount with no empty-field checks and no verifyIdCard
                // call.
                createAccount();
            }
        });
    }


    /**
     * 验证身份证号码
     */
    private void verifyIdCard() {
        // On success the dialog is not dismissed here, because createAccount is called next and
        // dismisses it in its own callbacks.
        loadingDialog.show();
        new ApiRequest(this).setResultClass(null)
                .setRequestCode(1002)
                .setCallback(new ApiCallback() {
                    @Override
                    public void setOnSuccessCallback(int flag, Object response) {
                        createAccount();
                    }

                    @Override
                    public void setOnErrorCallback(int flag, int code, String msg) {
                        loadingDialog.dismiss();
                        // Code 2000 shows the repeat-login tip. Otherwise, with no network the
                        // network-error tip replaces the server message, and only with a network
                        // is msg shown as a toast.
                        if (code == 2000) {
                            NetworkTipUtils.showRepeatLoginTip(RegisterUesrCardActivity.this, errorView);
                        } else {
                            if (!NetworkTipUtils.isNetworkAvailable(RegisterUesrCardActivity.this)) {
                                NetworkTipUtils.showNetworkError(RegisterUesrCardActivity.this, errorView);
                                return;
                            }
                            ToastUtils.showToast(RegisterUesrCardActivity.this, msg);
                        }
                    }
                })
                .setUrl("mobile/register/idcard")
                .addParam("id_card", new String[]{etCardAccount.getText().toString()})
                .addParam("user_name", new String[]{etCardName.getText().toString()}).execute();
    }

    /**
     * 完成注册
     */
    public void createAccount() {
        // Shown again even when called from verifyIdCard's success, where the dialog is already
        // visible.
        loadingDialog.show();
        // Sends no parameters, only the URL and request code 1002, which is the same code
        // verifyIdCard uses.
        new ApiRequest(this).setResultClass(null)
                .setRequestCode(1002)
                .setCallback(new ApiCallback() {
                    @Override
                    public void setOnSuccessCallback(int flag, Object response) {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(RegisterUesrCardActivity.this, "注册成功");
                        // Other activities are finished through ActivityStack with MainActivity
                        // passed in, then the login screen is started; no finish() is called on
                        // this screen here.
                        ActivityStack.finishOthersActivities(MainActivity.class);
                        Intent intent = new Intent(RegisterUesrCardActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void setOnErrorCallback(int flag, int code, String msg) {
                        loadingDialog.dismiss();
                        if (code == 2000) {
                            NetworkTipUtils.showRepeatLoginTip(RegisterUesrCardActivity.this, errorView);
                        } else {
                            if (!NetworkTipUtils.isNetworkAvailable(RegisterUesrCardActivity.this)) {
                                NetworkTipUtils.showNetworkError(RegisterUesrCardActivity.this, errorView);
                                return;
                            }
                            ToastUtils.showToast(RegisterUesrCardActivity.this, msg);
                        }
                    }
                })
                .setUrl("mobile/register/create").execute();
    }

}
