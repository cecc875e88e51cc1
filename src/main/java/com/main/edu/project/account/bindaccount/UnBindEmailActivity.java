/*
 * Unbinds the e-mail address from the account through three server requests. initViews asks for a
 * captcha image and loads it into codeImage. The get-code button checks the address and captcha
 * text and asks the server to send a verification code; on success a ResendCountDown locks that
 * button for 60 seconds. Submit checks all three fields again and posts the received code to the
 * unbind endpoint, then clears the stored e-mail in UserPrefs and closes the screen. resendTimer
 * is the state shared by sendVerifyCode's callbacks and onDestroy.
 */
package com.main.edu.project.account.bindaccount;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.app.http.ApiCallback;
import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.login.beans.ImageCodeBean;
import com.main.edu.project.utils.ImageLoader;
import com.main.edu.project.utils.NetworkTipUtils;
import com.main.edu.project.utils.StatusBarUtils;
import com.main.edu.project.utils.StatusBarUtils2;
import com.main.edu.project.utils.ToastUtils;
import com.main.edu.project.utils.UserPrefs;

/**
 * 解绑邮箱
 */

public class UnBindEmailActivity extends BaseActivity {
    /**
     * Set by UnBindEmailActivity_ViewBinding, not by findViewById; initData dereferences it, so
     * the binding must already be in place when initData runs.
     */
    @BindView(R.id.image_back)
    ImageView image_back;

    private Toolbar toolbar;
    private EditText accountInput;
    private EditText imageCodeInput;
    private EditText authCodeInput;
    private ImageView codeImage;
    private Button getAuthCodeButton;
    private Button submitButton;
    /**
     * Null until the first successful code request. Each later success cancels the old timer and
     * replaces it, and onDestroy cancels whichever one is current.
     */
    private ResendCountDown resendTimer;
    /**
     * Created after loadImageCode has been started; it is read only in the unbind success
     * callback.
     */
    private UserPrefs userPrefs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_un_bind_email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status bar styling is applied again on every resume, not only once at creation.
        StatusBarUtils2.setTransparent(this, 0, null);
        StatusBarUtils.setStatusBarMode(this);
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar id is looked up a second time here; it is the same view already kept in the
        // toolbar field, whose navigation listener initData sets.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        errorView = findViewById(R.id.rl_layout);
        accountInput = (EditText) findViewById(R.id.et_login_account);
        imageCodeInput = (EditText) findViewById(R.id.et_image_code);
        authCodeInput = (EditText) findViewById(R.id.et_auth_code);
        codeImage = (ImageView) findViewById(R.id.code_image);
        getAuthCodeButton = (Button) findViewById(R.id.get_autn_code_button);
        submitButton = (Button) findViewById(R.id.btn_login_submit);
        // The captcha is requested only after codeImage has been assigned, so the success callback
        // always has an ImageView to load into.
        loadImageCode();
        userPrefs = new UserPrefs(this);
    }

    @Override
    protected void initData() {
        // The layout's back image and the toolbar's up arrow both just close the screen.
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getAuthCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The account is checked before the captcha, and only the first empty field is
                // reported. The auth code is not checked here because this request is what sends
                // it.
                if (TextUtils.isEmpty(accountInput.getText().toString())) {
                    ToastUtils.showToast(UnBindEmailActivity.this, "邮箱号不能为空");
                    return;
                }

                if (TextUtils.isEmpty(imageCodeInput.getText().toString())) {
                    ToastUtils.showToast(UnBindEmailActivity.this, "图形验证码不能为空");
                    return;
                }
                sendVerifyCode();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit repeats the two earlier checks and adds the auth code, although
                // unbindEmail sends only the auth code.
                if (TextUtils.isEmpty(accountInput.getText().toString())) {
                    ToastUtils.showToast(UnBindEmailActivity.this, "邮箱号不能为空");
                    return;
                }

                if (TextUtils.isEmpty(imageCodeInput.getText().toString())) {
                    ToastUtils.showToast(UnBindEmailActivity.this, "图形验证码不能为空");
                    return;
                }

                if (TextUtils.isEmpty(authCodeInput.getText().toString())) {
                    ToastUtils.showToast(UnBindEmailActivity.this, "验证码不能为空");
                    return;
                }
                unbindEmail();
            }
        });
    }


    /**
     * 发送电子邮箱验证码
     */
    private void sendVerifyCode() {
        new ApiRequest(this).setResultClass(null)
                .setRequestCode(1000)
                .setCallback(new ApiCallback() {
                    @Override
                    public void setOnSuccessCallback(int flag, Object response) {
                        // Only a success whose flag is 1000 starts the countdown; any other flag
                        // leaves the button as it is.
                        if (flag == 1000) {
                            // 60 000 ms in 1 000 ms steps; with 42 500 ms left the button reads
                            // "重新发送  (42)" after integer division. A countdown from an earlier
                            // answer is stopped first.
                            if (resendTimer != null) {
                                resendTimer.cancel();
                            }
                            resendTimer = new ResendCountDown(60000, 1000);
                            resendTimer.start();
                        }
                    }

                    @Override
                    public void setOnErrorCallback(int flag, int code, String msg) {
                        // This branch uses else-if rather than an early return, so the timer reset
                        // below runs after every kind of error.
                        if (code == 2000) {
                            NetworkTipUtils.showRepeatLoginTip(UnBindEmailActivity.this, errorView);
                        } else if (!NetworkTipUtils.isNetworkAvailable(UnBindEmailActivity.this)) {
                            NetworkTipUtils.showNetworkError(UnBindEmailActivity.this, errorView);
                        } else {
                            ToastUtils.showToast(UnBindEmailActivity.this, msg);
                        }
                        // cancel stops further ticks, and the direct onFinish call restores the
                        // button's colour, text, background and clickability at once, so a new
                        // code can be requested after a failed send. If no timer exists yet, the
                        // button was never locked.
                        if (resendTimer != null) {
                            resendTimer.cancel();
                            resendTimer.onFinish();
                        }
                    }
                })
                .setUrl("mobile/user/verify")
                .addParam("captcha", new String[]{imageCodeInput.getText().toString()})
                .addParam("account", new String[]{accountInput.getText().toString()}).execute();
    }

    /**
     * 加载验证码图片
     */
    private void loadImageCode() {
        // Typed with ImageCodeBean so the success response can be cast to it. It uses request code
        // 1001, distinct from 1000 and 1002 used by the other two requests here.
        new ApiRequest(this).setResultClass(ImageCodeBean.class)
                .setRequestCode(1001)
                .setCallback(new ApiCallback() {
                    @Override
                    public void setOnSuccessCallback(int flag, Object response) {
                        ImageCodeBean bean = (ImageCodeBean) response;
                        // The image is loaded with the application context rather than the
                        // activity.
                        ImageLoader.loadImage(getApplicationContext(), bean.getData().getImgUrl(), 0, codeImage);
                    }

                    @Override
                    public void setOnErrorCallback(int flag, int code, String msg) {
                        if (code == 2000) {
                            NetworkTipUtils.showRepeatLoginTip(UnBindEmailActivity.this, errorView);
                        } else {
                            if (!NetworkTipUtils.isNetworkAvailable(UnBindEmailActivity.this)) {
                                NetworkTipUtils.showNetworkError(UnBindEmailActivity.this, errorView);
                                return;
                            }
                            ToastUtils.showToast(UnBindEmailActivity.this, msg);
                        }
                    }
                }).setUrl("mobile/user/captcha").execute();
    }

    /**
     * 解绑操作
     */
    private void unbindEmail() {
        new ApiRequest(this).setResultClass(null)
                .setRequestCode(1002)
                .setCallback(new ApiCallback() {
                    @Override
                    public void setOnSuccessCallback(int flag, Object response) {

                        ToastUtils.showToast(UnBindEmailActivity.this, "解绑成功");
                        // The stored e-mail is overwritten with an empty string before the screen
                        // closes.
                        userPrefs.setEmail("");
                        finish();
                    }

                    @Override
                    public void setOnErrorCallback(int flag, int code, String msg) {
                        if (code == 2000) {
                            NetworkTipUtils.showRepeatLoginTip(UnBindEmailActivity.this, errorView);
                        } else {
                            if (!NetworkTipUtils.isNetworkAvailable(UnBindEmailActivity.this)) {
                                NetworkTipUtils.showNetworkError(UnBindEmailActivity.this, errorView);
                                return;
                            }
                            ToastUtils.showToast(UnBindEmailActivity.this, msg);
                        }
                    }
                })
                .setUrl("mobile/user/unbind")
                .addParam("verify", new String[]{authCodeInput.getText().toString()}).execute();
    }

    /**
     * An inner, non-static class, so its callbacks can reach getAuthCodeButton and getResources of
     * the enclosing activity.
     */
    class ResendCountDown extends CountDownTimer {
        public ResendCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            getAuthCodeButton.setTextColor(getResources().getColor(R.color.font_white));
            getAuthCodeButton.setBackgroundResource(R.drawable.round_getdynamic);
            getAuthCodeButton.setClickable(false);
            getAuthCodeButton.setText("重新发送  (" + (millisUntilFinished / 1000) + ")");
        }

        @Override
        public void onFinish() {
            getAuthCodeButton.setTextColor(getResources().getColor(R.color.first_theme));
            getAuthCodeButton.setText(getResources().getString(R.string.get_auth_code_again));
            getAuthCodeButton.setClickable(true);
            getAuthCodeButton.setBackgroundResource(R.drawable.round_theme1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, so onTick cannot update the button after the activity is
        // destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }
}
