/*
 * Runs a registration screen where the user enters an account, an image captcha and a verification
 * code. The captcha image is fetched as soon as the views are bound and again whenever sending the
 * code fails. Sending the code posts the account and captcha to "mobile/register/verify". On
 * success it starts a 60-second AuthCodeTimer that locks the send button. Submitting posts the
 * account and code to "mobile/register/account" and opens SetNamePassActivity. All methods share
 * the view fields, loadingDialog and authCodeTimer, so initViews must assign them before initData
 * attaches listeners or any callback fires.
 */
package com.main.edu.project.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.http.request.ApiRequest;
import com.app.http.ApiCallback;
import com.main.edu.project.R;
import com.main.edu.project.account.password.SetNamePassActivity;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.login.beans.ImageCodeBean;
import com.main.edu.project.utils.ImageLoader;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.NetworkTipUtils;
import com.main.edu.project.utils.StatusBarUtils;
import com.main.edu.project.utils.ToastUtils;
import com.main.edu.project.utils.StatusBarUtils2;

public class AccountRegisterActivity extends BaseActivity {

    /**
     * Assigned in initViews; onResume pads it below the status bar, and its navigation click
     * closes the screen.
     */
    private Toolbar toolbar;
    /**
     * 账号输入框
     */
    private EditText accountInput;
    /**
     * 图形验证码输入框
     */
    private EditText imageCodeInput;
    /**
     * 验证码输入框
     */
    private EditText authCodeInput;
    /**
     * 图形验证码图片
     */
    private ImageView codeImage;
    /**
     * 获取验证码
     */
    private Button getAuthCodeButton;
    /**
     * 提交
     */
    private Button submitButton;
    /**
     * 倒计时
     */
    private AuthCodeTimer authCodeTimer;
    /**
     * 加载动画
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_register;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so toolbar must already be bound by initViews
        // when this first executes.
        StatusBarUtils2.applyToolbarPadding(this,toolbar);
        StatusBarUtils.setStatusBarDarkText
                (AccountRegisterActivity.this, true);
    }

    @Override
    protected void initViews() {
        // errorView is the inherited view that NetworkTipUtils.showNetworkError uses in every
        // error callback, so it has to be set before loadCaptcha sends its first request.
        errorView = findViewById(R.id.rl_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Created once here; onDestroy dismisses it without a null check, so it relies on this
        // assignment having run.
        loadingDialog = new LoadingDialog(this);

        accountInput = (EditText) findViewById(R.id.et_login_account);
        imageCodeInput = (EditText) findViewById(R.id.et_image_code);
        authCodeInput = (EditText) findViewById(R.id.et_auth_code);
        codeImage = (ImageView) findViewById(R.id.code_image);
        getAuthCodeButton = (Button) findViewById(R.id.get_autn_code_button);
        submitButton = (Button) findViewById(R.id.btn_login_submit);

        // Started only after codeImage is bound, because the success callback loads the image
        // straight into it.
        loadCaptcha();
    }

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getAuthCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks fields in order and shows a toast only for the first empty one, e.g. both
                // empty gives just the account message; the verification code is not required
                // because this button is what requests it.
                if(TextUtils.isEmpty(accountInput.getText().toString()))
                    Toast.makeText(AccountRegisterActivity.this,"账号不能为空",Toast.LENGTH_SHORT).show();
                else if(TextUtils.isEmpty(imageCodeInput.getText().toString()))
                    Toast.makeText(AccountRegisterActivity.this,"图形验证码不能为空",Toast.LENGTH_SHORT).show();
                else
                    sendAuthCode();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields must be non-empty, but the request sends only account and
                // verification code; the captcha was already used when the code was requested.
                if(TextUtils.isEmpty(accountInput.getText().toString()))
                    Toast.makeText(AccountRegisterActivity.this,"账号不能为空",Toast.LENGTH_SHORT).show();
                else if(TextUtils.isEmpty(imageCodeInput.getText().toString()))
                    Toast.makeText(AccountRegisterActivity.this,"图形验证码不能为空",Toast.LENGTH_SHORT).show();
                else if(TextUtils.isEmpty(authCodeInput.getText().toString()))
                    Toast.makeText(AccountRegisterActivity.this,"验证码不能为空",Toast.LENGTH_SHORT).show();
                else
                    submitRegistration();
            }
        });

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Alpha is only a visual hint: 1.0 when all three fields have text, 0.6 otherwise
                // (account "a", captcha "x", code empty gives 0.6). The button stays clickable
                // either way, and the click handler does the real check.
                if(!TextUtils.isEmpty(accountInput.getText().toString())
                        &&!TextUtils.isEmpty(imageCodeInput.getText().toString())
                        &&!TextUtils.isEmpty(authCodeInput.getText().toString()))
                {
                    submitButton.setAlpha(1.0f);
                }
                else
                {
                    submitButton.setAlpha(0.6f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same rule as the account watcher, repeated so that typing in this field also
        // re-evaluates the button.
        imageCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(accountInput.getText().toString())
                        &&!TextUtils.isEmpty(imageCodeInput.getText().toString())
                        &&!TextUtils.isEmpty(authCodeInput.getText().toString()))
                {
                    submitButton.setAlpha(1.0f);
                }
                else
                {
                    submitButton.setAlpha(0.6f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Third copy of the same rule, covering edits to the verification code field.
        authCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(accountInput.getText().toString())
                        &&!TextUtils.isEmpty(imageCodeInput.getText().toString())
                        &&!TextUtils.isEmpty(authCodeInput.getText().toString()))
                {
                    submitButton.setAlpha(1.0f);
                }
                else
                {
                    submitButton.setAlpha(0.6f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 发送验证码
     */
    private void sendAuthCode() {

        // Shown before the request; both callbacks dismiss it, so it closes whether the call
        // succeeds or fails.
        loadingDialog.show();
        new ApiRequest(this)
                .setResultClass(null)
                .setRequestCode(1000)
                .setCallback(new ApiCallback() {

                    @Override
                    public void setOnSuccessCallback(int responseId, Object data) {
                        loadingDialog.dismiss();
                        // The request code 1000 set below is handed back as responseId, so the
                        // countdown starts only for this request's own success. 60000 ms with 1000
                        // ms ticks gives 60 one-second updates.
                        if(responseId == 1000)
                        {
                            authCodeTimer = new AuthCodeTimer(60000L,1000L);
                            authCodeTimer.start();
                        }
                    }

                    @Override
                    public void setOnErrorCallback(int responseId, int code, String msg) {
                        loadingDialog.dismiss();
                        // A failed send fetches a fresh captcha, so the user has to enter the new
                        // image text before trying again.
                        loadCaptcha();
                        // With no connectivity, the network error view is shown; otherwise the
                        // server message appears as a toast.
                        if (!NetworkTipUtils.isNetworkAvailable(AccountRegisterActivity.this)) {
                            NetworkTipUtils.showNetworkError(AccountRegisterActivity.this, errorView);
                        } else {
                            ToastUtils.showToast(AccountRegisterActivity.this, msg);
                        }

                        // Stops further ticks if a countdown is running; the null check is needed
                        // because the timer only exists after a successful send.
                        if(authCodeTimer!=null)
                            authCodeTimer.cancel();
                    }
                }).setUrl("mobile/register/verify")
                .addParam("captcha", new String[]{imageCodeInput.getText().toString()})
                .addParam("account", new String[]{accountInput.getText().toString()})
                .execute();
    }

    /**
     * 加载验证码
     */
    private void loadCaptcha() {
        // Unlike the other requests, this one shows no loading dialog. The response is parsed into
        // ImageCodeBean under request code 1001.
        new ApiRequest(this)
                .setResultClass(ImageCodeBean.class)
                .setRequestCode(1001)
                .setCallback(new ApiCallback() {
                    @Override
                    public void setOnSuccessCallback(int responseId, Object data) {
                        // The cast depends on setResultClass(ImageCodeBean.class) above. The image
                        // URL is read from the bean's nested data object.
                        ImageLoader.loadImage(getApplicationContext(),((ImageCodeBean) data).getData().getImgUrl(), 0, codeImage);
                    }

                    @Override
                    public void setOnErrorCallback(int responseId, int code, String msg) {
                        if (!NetworkTipUtils.isNetworkAvailable(AccountRegisterActivity.this)) {
                            NetworkTipUtils.showNetworkError(AccountRegisterActivity.this, errorView);
                        } else {
                            ToastUtils.showToast(AccountRegisterActivity.this, msg);
                        }
                    }
                }).setUrl("mobile/user/captcha").execute();

    }

    /**
     * 提交
     */
    private void submitRegistration() {
        // Follows the same pattern as sendAuthCode: show the dialog, then dismiss it in both
        // callbacks.
        loadingDialog.show();
        new ApiRequest(this)
                .setResultClass(null).setRequestCode(1002)
                .setCallback(new ApiCallback() {

                    @Override
                    public void setOnSuccessCallback(int responseId, Object data) {
                        loadingDialog.dismiss();
                        // Opens the next step without finishing this activity and without passing
                        // any extras, so back navigation returns here.
                        startActivity(new Intent(AccountRegisterActivity.this, SetNamePassActivity.class));
                    }

                    @Override
                    public void setOnErrorCallback(int responseId, int code, String msg) {
                        loadingDialog.dismiss();
                        if (!NetworkTipUtils.isNetworkAvailable(AccountRegisterActivity.this)) {
                            NetworkTipUtils.showNetworkError(AccountRegisterActivity.this, errorView);
                        } else {
                            ToastUtils.showToast(AccountRegisterActivity.this, msg);
                        }
                    }
                }).setUrl("mobile/register/account")
                .addParam("account", new String[]{accountInput.getText().toString()})
                .addParam("verify", new String[]{authCodeInput.getText().toString()})
                .execute();
    }

    /**
     * A non-static inner class, so it can reach getAuthCodeButton and resources of the enclosing
     * activity directly.
     */
    class AuthCodeTimer extends CountDownTimer{

        public AuthCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getAuthCodeButton.setTextColor(getResources().getColor(R.color.font_white));
            getAuthCodeButton.setBackgroundResource(R.drawable.round_getdynamic);
            // Reapplied on every tick, which keeps the button unclickable and stops repeat sends
            // for the whole countdown.
            getAuthCodeButton.setClickable(false);
            // Integer division truncates the remaining time, e.g. 59400 ms shows as 59.
            getAuthCodeButton.setText("重新发送"+"  (" + millisUntilFinished / 1000L + ")");
        }

        @Override
        public void onFinish() {
            // Restores the theme color, the "send again" text, clickability and background, so
            // another code can be requested.
            getAuthCodeButton.setTextColor(getResources().getColor(R.color.first_theme));
            getAuthCodeButton.setText(getResources().getString(R.string.get_auth_code_again));
            getAuthCodeButton.setClickable(true);
            getAuthCodeButton.setBackgroundResource(R.drawable.round_theme1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending countdown so later ticks do not update views of a destroyed activity;
        // the timer is null if no code was ever sent.
        if(authCodeTimer!=null)
            authCodeTimer.cancel();
        loadingDialog.dismiss();
    }
}
