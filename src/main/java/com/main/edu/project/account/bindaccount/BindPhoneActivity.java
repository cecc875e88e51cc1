/*
 * Binds a mobile number to the signed-in account in three server calls: a captcha image is loaded
 * during setup, a verification code is requested with the number and captcha text, and the number
 * and that code are submitted for binding. Buttons check their fields in order and stop at the
 * first empty one with a toast. A successful code request starts a one-minute countdown that locks
 * the get-code button. An error or onDestroy cancels it. The "type" intent extra decides whether a
 * link to BindEmailActivity is shown. Errors route the same way everywhere: code 2000 shows the
 * repeat-login tip, no network shows the network-error view, otherwise the server message is
 * toasted.
 */
package com.main.edu.project.account.bindaccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.http.ApiCallback;
import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.base.activity.BaseActivity;
import com.main.edu.project.login.beans.ImageCodeBean;
import com.main.edu.project.utils.ActivityTracker;
import com.main.edu.project.utils.ImageLoader;
import com.main.edu.project.utils.NetworkTipUtils;
import com.main.edu.project.utils.StatusBarUtils2;
import com.main.edu.project.utils.ToastUtils;
import com.main.edu.project.utils.UserPrefs;

public class BindPhoneActivity extends BaseActivity {

    /**
     * Filled through BindPhoneActivity_ViewBinding. initData sets its listener, so the binding has
     * to exist before then.
     */
    @BindView(R.id.image_back)
    ImageView image_back;

    private Toolbar toolbar;

    private EditText accountInput;
    private EditText captchaInput;
    private EditText authCodeInput;
    private ImageView captchaImage;
    private Button getCodeButton;
    private Button submitButton;
    /**
     * Null until the first successful code request. Each later success cancels the old timer
     * before starting a new one.
     */
    private BindPhoneCountDownTimer countDownTimer;
    /**
     * Created at the end of initViews and read only when binding succeeds, to save the number.
     */
    private UserPrefs userPrefs;
    private TextView titleView;
    /**
     * Read from the "type" intent extra and 0 when the extra is absent. Only the value 1 changes
     * the screen, by making emailLink visible.
     */
    private int bindType;
    private TextView emailLink;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Reapplied on each resume, including after returning from BindEmailActivity opened
        // through the link.
        StatusBarUtils2.setTranslucent(this, 0, null);
        ActivityTracker.onResume(this);
    }
    @Override
    protected void initViews() {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        // The title is cleared on the toolbar itself before it becomes the support action bar.
        toolbar.setTitle("");
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Inherited field. Each error callback passes it to NetworkTipUtils as the view for the
        // tip or network-error display.
        errorView = findViewById(R.id.rl_layout);
        titleView = (TextView) this.findViewById(R.id.title);
        // Read here and not kept anywhere else. For example, type 1 makes the email link visible,
        // and types 0 or 2 leave the link as the layout defines it.
        bindType = this.getIntent().getIntExtra("type", 0);
        emailLink = (TextView) this.findViewById(R.id.tv_email);
        if (bindType == 1) {
            emailLink.setVisibility(View.VISIBLE);
        }
        accountInput = (EditText) this.findViewById(R.id.et_login_account);
        captchaInput = (EditText) this.findViewById(R.id.et_image_code);
        authCodeInput = (EditText) this.findViewById(R.id.et_auth_code);
        captchaImage = (ImageView) this.findViewById(R.id.code_image);
        getCodeButton = (Button) this.findViewById(R.id.get_autn_code_button);
        submitButton = (Button) this.findViewById(R.id.btn_login_submit);

        // The captcha request is sent once the widgets are found. Its callback needs only
        // captchaImage, which is already set.
        loadCaptcha();

        userPrefs = new UserPrefs(this);
    }

    @Override
    protected void initData() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Requesting a code needs the number and the captcha text. If both are empty, only the
        // mobile-number toast appears.
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(accountInput.getText().toString())) {
                    ToastUtils.showToast(BindPhoneActivity.this, "手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(captchaInput.getText().toString())) {
                    ToastUtils.showToast(BindPhoneActivity.this, "图形验证码不能为空");
                    return;
                }
                sendVerifyCode();
            }
        });

        // Submit checks the same two fields plus the auth code. It does not check whether a code
        // was requested during this visit.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(accountInput.getText().toString())) {
                    ToastUtils.showToast(BindPhoneActivity.this, "手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(captchaInput.getText().toString())) {
                    ToastUtils.showToast(BindPhoneActivity.this, "图形验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(authCodeInput.getText().toString())) {
                    ToastUtils.showToast(BindPhoneActivity.this, "验证码不能为空");
                    return;
                }
                submitBindMobile();
            }
        });

        // Opens BindEmailActivity without finishing this screen, so pressing back there returns
        // here.
        emailLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindPhoneActivity.this, BindEmailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the current account and captcha text to mobile/register/verify with request code 1000
     * and a null result class. The success callback ignores the payload.
     */
    private void sendVerifyCode() {
        new ApiRequest(this).setResultClass(null).setRequestCode(1000).setCallback(new ApiCallback() {
            @Override
            public void setOnSuccessCallback(int requestCode, Object t) {
                if (requestCode == 1000) {
                    // 60 * 1000 ms with a 1000 ms tick locks the button for about a minute and
                    // counts down in seconds. A countdown from an earlier answer is stopped first.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new BindPhoneCountDownTimer(60 * 1000, 1000);
                    countDownTimer.start();
                }
            }

            @Override
            public void setOnErrorCallback(int requestCode, int code, String message) {
                // Unlike the email screen, the button is reset before the tip is shown. onFinish
                // is called by hand because cancel() does not trigger it.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
                // Code 2000 is checked before network availability. The message toast is only the
                // last fallback.
                if (code == 2000) {
                    NetworkTipUtils.showRepeatLoginTip(BindPhoneActivity.this, errorView);
                } else {
                    if (!NetworkTipUtils.isNetworkAvailable(BindPhoneActivity.this)) {
                        NetworkTipUtils.showNetworkError(BindPhoneActivity.this, errorView);
                    } else {
                        ToastUtils.showToast(BindPhoneActivity.this, message);
                    }
                }
            }
        }).setUrl("mobile/register/verify").addParam("captcha", captchaInput.getText().toString()).addParam("account", accountInput.getText().toString()).execute();
    }

    /**
     * Requests mobile/user/captcha with request code 1001, parses the answer as ImageCodeBean and
     * loads its image URL into captchaImage.
     */
    private void loadCaptcha() {
        new ApiRequest(this).setResultClass(ImageCodeBean.class).setRequestCode(1001).setCallback(new ApiCallback() {
            @Override
            public void setOnSuccessCallback(int requestCode, Object t) {
                ImageCodeBean imageCodeBean = (ImageCodeBean) t;
                ImageLoader.loadImage(getApplicationContext(), imageCodeBean.getData().getImgUrl(), 0, captchaImage);
            }

            @Override
            public void setOnErrorCallback(int requestCode, int code, String message) {
                if (code == 2000) {
                    NetworkTipUtils.showRepeatLoginTip(BindPhoneActivity.this, errorView);
                } else {
                    if (!NetworkTipUtils.isNetworkAvailable(BindPhoneActivity.this)) {
                        NetworkTipUtils.showNetworkError(BindPhoneActivity.this, errorView);
                    } else {
                        ToastUtils.showToast(BindPhoneActivity.this, message);
                    }
                }
            }
        }).setUrl("mobile/user/captcha").execute();
    }

    /**
     * Reads the mobile number once, before the request, and posts it with the current auth code to
     * mobile/user/bindMobile under request code 1002.
     */
    private void submitBindMobile() {
        final String mobile = accountInput.getText().toString();
        new ApiRequest(this).setResultClass(null).setRequestCode(1002).setCallback(new ApiCallback() {
            @Override
            public void setOnSuccessCallback(int requestCode, Object t) {
                ToastUtils.showToast(BindPhoneActivity.this, "绑定成功");
                // Stores the number that was sent, even if the field was edited while waiting.
                userPrefs.setPhone(mobile);
                // Closes only after the number is saved. On error the screen stays open with the
                // typed values.
                finish();
            }

            @Override
            public void setOnErrorCallback(int requestCode, int code, String message) {
                if (code == 2000) {
                    NetworkTipUtils.showRepeatLoginTip(BindPhoneActivity.this, errorView);
                } else {
                    if (!NetworkTipUtils.isNetworkAvailable(BindPhoneActivity.this)) {
                        NetworkTipUtils.showNetworkError(BindPhoneActivity.this, errorView);
                    } else {
                        ToastUtils.showToast(BindPhoneActivity.this, message);
                    }
                }
            }
        }).setUrl("mobile/user/bindMobile").addParam("mobile", mobile).addParam("verify", authCodeInput.getText().toString()).execute();
    }

    /**
     * An inner, non-static class, so it can reach getCodeButton and the activity's resources. It
     * keeps the activity referenced until it finishes or is cancelled.
     */
    class BindPhoneCountDownTimer extends CountDownTimer {
        public BindPhoneCountDownTimer(long millisInFuture,
                                       long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the unlocked button: theme colour, the get-again text, the round_theme1
            // background and clickability.
            getCodeButton.setTextColor(getResources().getColor(R.color.first_theme));
            getCodeButton.setText(getResources().getString(R.string.get_auth_code_again));
            getCodeButton.setClickable(true);
            getCodeButton.setBackgroundResource(R.drawable.round_theme1);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Relocks the button on every tick and shows whole seconds left. Truncating division
            // turns 12800 ms into "重新发送  (12)".
            getCodeButton.setTextColor(getResources().getColor(R.color.font_white));
            getCodeButton.setBackgroundResource(R.drawable.round_getdynamic);
            getCodeButton.setClickable(false);
            getCodeButton.setText("重新发送  (" + millisUntilFinished / 1000 + ")");

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ticks that would otherwise keep writing to getCodeButton after the activity has
        // been destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must hold every id looked up in initViews, including title, tv_email and
        // rl_layout, or the later calls on those fields throw.
        return R.layout.activity_bind_phone;
    }
}
