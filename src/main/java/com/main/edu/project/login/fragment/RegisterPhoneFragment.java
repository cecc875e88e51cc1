/*
 * Registers a phone account in three steps. initViews loads an image captcha (request 1001),
 * stores its URL on the host and shows it. The get-code button checks the phone and image code,
 * then posts mobile/user/verify (1000), and success starts a 60-second countdown on that button.
 * The submit button checks every field and posts mobile/user/register (1002), and success finishes
 * the host. onDestroy stops the countdown and the dialog.
 */
package com.main.edu.project.login.fragment;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.http.ApiCallback;
import com.app.http.request.ApiRequest;
import com.main.edu.project.R;
import com.main.edu.project.base.fragment.BaseFragment;
import com.main.edu.project.login.activity.RegisterAccountActivity;
import com.main.edu.project.login.beans.ImageCodeBean;
import com.main.edu.project.utils.ImageLoader;
import com.main.edu.project.utils.LoadingDialog;
import com.main.edu.project.utils.NetworkTipUtils;
import com.main.edu.project.utils.ToastUtils;

/**
 * Phone registration page. It loads the captcha and keeps its URL in the host's captchaUrl, which
 * the email page shows; then an SMS code is requested and the account is submitted with a password.
 */
public class RegisterPhoneFragment extends BaseFragment {
    private EditText authCodeInput;
    private EditText accountInput;
    private EditText imageCodeInput;
    private EditText passwordInput;
    private EditText passwordAgainInput;
    private Button getAuthCodeButton;
    private Button submitButton;
    private ImageView codeImage;
    /**
     * Assigned in onAttach, which runs before onCreateView, so it is set by the time initViews
     * calls loadCaptcha.
     */
    private RegisterAccountActivity hostActivity;
    /**
     * Null until the first code request succeeds. At most one timer drives the button, because an
     * older one is cancelled first.
     */
    private ResendCodeTimer resendTimer;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_regist;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        hostActivity = (RegisterAccountActivity) activity;
    }

    @Override
    protected void initViews() {
        loadingDialog = new LoadingDialog(getContext());
        accountInput = (EditText) rootView.findViewById(R.id.et_login_account);
        imageCodeInput = (EditText) rootView.findViewById(R.id.et_image_code);
        authCodeInput = (EditText) rootView.findViewById(R.id.et_auth_code);
        passwordInput = (EditText) rootView.findViewById(R.id.et_login_password);
        passwordAgainInput = (EditText) rootView.findViewById(R.id.et_login_password_again);
        codeImage = (ImageView) rootView.findViewById(R.id.code_image);
        getAuthCodeButton = (Button) rootView.findViewById(R.id.get_autn_code_button);
        submitButton = (Button) rootView.findViewById(R.id.btn_login_submit);
        // Runs on every onCreateView, so a recreated view fetches a new captcha.
        loadCaptcha();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        getAuthCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code request needs only the phone number and the image code.
                if (TextUtils.isEmpty(accountInput.getText().toString())) {
                    Toast.makeText(getContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(imageCodeInput.getText().toString())) {
                    Toast.makeText(getContext(), "图形验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestVerifyCode();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: phone, image code, password, SMS code, then match. The
                // image code is checked here but is sent only with the verify request.
                if (TextUtils.isEmpty(accountInput.getText().toString())) {
                    Toast.makeText(getContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(imageCodeInput.getText().toString())) {
                    Toast.makeText(getContext(), "图形验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(authCodeInput.getText().toString())) {
                    Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!passwordAgainInput.getText().toString().equals(passwordInput.getText().toString())) {
                    ToastUtils.showToast(getContext(), "两次密码不一致");
                    return;
                }
                submitRegister();
            }
        });
    }

    /**
     * Declared as an inner, non-static class so it can reach getAuthCodeButton and getResources.
     */
    class ResendCodeTimer extends CountDownTimer {
        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getAuthCodeButton.setTextColor(getResources().getColor(R.color.font_white));
            getAuthCodeButton.setBackgroundResource(R.drawable.round_getdynamic);
            // Keeps the button from sending a second request while the countdown runs.
            getAuthCodeButton.setClickable(false);
            // Integer division floors the seconds: 59400 ms left shows 59.
            getAuthCodeButton.setText("重新发送  (" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // Restores the normal look. The error path also calls this directly to reset the
            // button without waiting.
            getAuthCodeButton.setTextColor(getResources().getColor(R.color.first_theme));
            getAuthCodeButton.setText(getResources().getString(R.string.get_auth_code_again));
            getAuthCodeButton.setClickable(true);
            getAuthCodeButton.setBackgroundResource(R.drawable.round_theme1);
        }
    }

    private void loadCaptcha() {
        new ApiRequest(getContext()).setResultClass(ImageCodeBean.class).setRequestCode(1001).setCallback(new ApiCallback() {
            @Override
            public void setOnSuccessCallback(int requestCode, Object response) {
                // getContext() is null once the fragment is detached, and the reply is then
                // dropped.
                if (getContext() == null) {
                    return;
                }
                // The URL is written to the host before the image load, so the host holds it even
                // if loading fails.
                hostActivity.captchaUrl = ((ImageCodeBean) response).getData().getImgUrl();
                // The application context keeps the image load from holding this fragment's
                // context.
                ImageLoader.loadImage(getContext().getApplicationContext(), hostActivity.captchaUrl, 0, codeImage);
            }

            @Override
            public void setOnErrorCallback(int requestCode, int resultCode, String errorMsg) {
                showError(errorMsg);
            }
        }).setUrl("mobile/user/captcha").execute();
    }

    private void requestVerifyCode() {
        new ApiRequest(getContext()).setResultClass(null).setRequestCode(1000).setCallback(new ApiCallback() {
            @Override
            public void setOnSuccessCallback(int requestCode, Object response) {
                if (getContext() == null) {
                    return;
                }
                // This request always uses code 1000, so every success that reaches here starts
                // the countdown.
                if (requestCode == 1000) {
                    // Cancelling first stops two timers from writing to the same button.
                    if (resendTimer != null) {
                        resendTimer.cancel();
                    }
                    // 60000 ms in total with 1000 ms ticks gives about 60 one-second updates.
                    resendTimer = new ResendCodeTimer(60000, 1000);
                    resendTimer.start();
                }
            }

            @Override
            public void setOnErrorCallback(int requestCode, int resultCode, String errorMsg) {
                // Stops the countdown and applies the finished look at once, so the user can retry
                // immediately.
                if (resendTimer != null) {
                    resendTimer.cancel();
                    resendTimer.onFinish();
                }
                // A new captcha is fetched, so the next attempt uses a fresh image.
                loadCaptcha();
                showError(errorMsg);
            }
        }).setUrl("mobile/user/verify")
                .addParam("captcha", imageCodeInput.getText().toString())
                .addParam("account", accountInput.getText().toString())
                .execute();
    }

    private void submitRegister() {
        // Shown here and dismissed in both callbacks and in onDestroy.
        loadingDialog.show();
        new ApiRequest(getContext()).setResultClass(null).setRequestCode(1002).setCallback(new ApiCallback() {
            @Override
            public void setOnSuccessCallback(int requestCode, Object response) {
                loadingDialog.dismiss();
                ToastUtils.showToast(getContext(), "注册成功");
                // Finishing the host closes both registration pages together.
                hostActivity.finish();
            }

            @Override
            public void setOnErrorCallback(int requestCode, int resultCode, String errorMsg) {
                loadingDialog.dismiss();
                showError(errorMsg);
            }
        }).setUrl("mobile/user/register")
                .addParam("mobile", accountInput.getText().toString())
                .addParam("password", passwordInput.getText().toString())
                .addParam("verify", authCodeInput.getText().toString())
                .addParam("scene", "mobile")
                .execute();
    }

    /**
     * Online shows the server's message as a toast; offline draws the network error into rootView.
     */
    private void showError(String errorMsg) {
        if (NetworkTipUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getContext(), errorMsg);
        } else {
            NetworkTipUtils.showNetworkError(getContext(), rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from touching the button after the fragment is gone.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
